package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Maps the Arabic select_amount, whose views and slots are those of the default layout.
 */
public class SelectAmountBindingArImpl extends SelectAmountBindingImpl {
    public SelectAmountBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
