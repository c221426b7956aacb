package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Maps the Arabic timer_number_picker, whose views and slots are those of the default layout.
 */
public class TimerNumberPickerBindingArImpl extends TimerNumberPickerBindingImpl {
    public TimerNumberPickerBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
