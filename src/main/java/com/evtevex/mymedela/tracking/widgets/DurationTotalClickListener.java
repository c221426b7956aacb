package com.evtevex.mymedela.tracking.widgets;

import com.evtevex.mymedela.live.R;

/**
 * Opens the picker of the field tracking_totalAmountOrDuration.
 */
public class DurationTotalClickListener extends PickerFieldListener {

    public DurationTotalClickListener(DurationPicker picker) {
        super(picker, R.id.tracking_totalAmountOrDuration);
    }
}
