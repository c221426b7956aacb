package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Maps the Arabic amount row, whose views and slots are those of the default layout.
 */
public class SelectAmountNormalBindingArImpl extends SelectAmountNormalBindingImpl {
    public SelectAmountNormalBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
