package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the Arabic fragment_sleep, whose views and slots are those of the default layout.
 */
public class FragmentSleepBindingArImpl extends FragmentSleepBindingImpl {
    public FragmentSleepBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
