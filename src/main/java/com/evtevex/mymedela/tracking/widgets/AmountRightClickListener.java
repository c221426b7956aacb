package com.evtevex.mymedela.tracking.widgets;

import com.evtevex.mymedela.live.R;

/**
 * Opens the picker of the field tracking_rightAmountOrDuration.
 */
public class AmountRightClickListener extends PickerFieldListener {

    public AmountRightClickListener(AmountPicker picker) {
        super(picker, R.id.tracking_rightAmountOrDuration);
    }
}
