/*
 * Base binding for the select_amount layout, exposing its single RecyclerView as mlList. The
 * static inflate and bind methods route through the data binding library with the default
 * component, and the library supplies the concrete subclass for the layout. It declares no bound
 * variables.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtevex.mymedela.live.R;

public abstract class SelectAmountBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView mlList;

    /**
     * The subclass passes in the RecyclerView it located in the inflated layout.
     */
    protected SelectAmountBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView mlList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mlList = mlList;
    }

    @NonNull
    public static SelectAmountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SelectAmountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.select_amount, attaching the result to root only when attachToRoot is
        // true.
        return ViewDataBinding.<SelectAmountBinding>inflateInternal(inflater, R.layout.select_amount, root, attachToRoot, component);
    }
    @NonNull
    public static SelectAmountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SelectAmountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent and left unattached.
        return ViewDataBinding.<SelectAmountBinding>inflateInternal(inflater, R.layout.select_amount, null, false, component);
    }
    public static SelectAmountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SelectAmountBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from select_amount; the library looks up or creates its
        // binding.
        return (SelectAmountBinding)bind(component, view, R.layout.select_amount);
    }
}
