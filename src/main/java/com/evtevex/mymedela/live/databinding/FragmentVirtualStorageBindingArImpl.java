package com.evtevex.mymedela.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the Arabic fragment_virtual_storage, whose views and slots are those of the default layout.
 */
public class FragmentVirtualStorageBindingArImpl extends FragmentVirtualStorageBindingImpl {
    public FragmentVirtualStorageBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
