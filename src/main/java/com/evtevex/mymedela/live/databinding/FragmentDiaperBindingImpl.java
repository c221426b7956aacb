package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the default fragment_diaper, whose views and slots are those of the Arabic layout.
 */
public class FragmentDiaperBindingImpl extends FragmentDiaperBindingArImpl {
    public FragmentDiaperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
