package com.evtevex.mymedela.tracking.widgets;

import android.view.View;

/**
 * Opens the picker of a field when the field is clicked or gains focus.
 */
public class PickerFieldListener implements View.OnClickListener, View.OnFocusChangeListener {
    private final BasePickerFragment picker;
    private final int fieldId;

    PickerFieldListener(BasePickerFragment picker, int fieldId) {
        this.picker = picker;
        this.fieldId = fieldId;
    }

    @Override
    public void onClick(View view) {
        picker.openPicker(fieldId);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            picker.openPicker(fieldId);
        }
    }
}
