package com.evtevex.mymedela.tracking.widgets;

import com.evtevex.mymedela.live.R;

/**
 * Opens the picker of the field tracking_height_picker.
 */
public class HeightClickListener extends PickerFieldListener {

    public HeightClickListener(HeightPicker picker) {
        super(picker, R.id.tracking_height_picker);
    }
}
