package com.evtevex.mymedela.tracking.widgets;

import com.evtevex.mymedela.live.R;

/**
 * Opens the picker of the field tracking_leftAmountOrDuration.
 */
public class AmountLeftClickListener extends PickerFieldListener {

    public AmountLeftClickListener(AmountPicker picker) {
        super(picker, R.id.tracking_leftAmountOrDuration);
    }
}
