package com.evtevex.mymedela.tracking.widgets;

import com.evtevex.mymedela.live.R;

/**
 * Opens the picker of the field tracking_leftAmountOrDuration.
 */
public class DurationLeftClickListener extends PickerFieldListener {

    public DurationLeftClickListener(DurationPicker picker) {
        super(picker, R.id.tracking_leftAmountOrDuration);
    }
}
