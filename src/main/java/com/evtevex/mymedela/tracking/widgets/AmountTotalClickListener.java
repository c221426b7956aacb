package com.evtevex.mymedela.tracking.widgets;

import com.evtevex.mymedela.live.R;

/**
 * Opens the picker of the field tracking_totalAmountOrDuration.
 */
public class AmountTotalClickListener extends PickerFieldListener {

    public AmountTotalClickListener(AmountPicker picker) {
        super(picker, R.id.tracking_totalAmountOrDuration);
    }
}
