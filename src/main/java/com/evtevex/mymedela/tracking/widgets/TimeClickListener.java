package com.evtevex.mymedela.tracking.widgets;

import android.view.View;

/**
 * Opens the time dialog of a {@link DateTimePicker} when its field is clicked or gains focus.
 */
public class TimeClickListener implements View.OnClickListener, View.OnFocusChangeListener {
    private final DateTimePicker picker;

    public TimeClickListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.pickTime();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            picker.pickTime();
        }
    }
}
