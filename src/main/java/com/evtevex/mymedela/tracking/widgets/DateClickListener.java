package com.evtevex.mymedela.tracking.widgets;

import android.view.View;

/**
 * Opens the date dialog of a {@link DateTimePicker} when its field is clicked or gains focus.
 */
public class DateClickListener implements View.OnClickListener, View.OnFocusChangeListener {
    private final DateTimePicker picker;

    public DateClickListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.pickDate();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            picker.pickDate();
        }
    }
}
