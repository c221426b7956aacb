/*
 * Base binding for the select_amount_normal layout, holding its RelativeLayout lay, the ImageView
 * select and the TextView tvName. It declares no bound variables. The inflate and bind factories
 * pass the default component and layout id to the data binding library, which builds the concrete
 * subclass and supplies the three views through the constructor.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.R;

public abstract class SelectAmountNormalBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout lay;
    @NonNull
    public final ImageView select;
    @NonNull
    public final TextView tvName;

    /**
     * Views arrive from the subclass in the order lay, select, tvName.
     */
    protected SelectAmountNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout lay, ImageView select, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lay = lay;
        this.select = select;
        this.tvName = tvName;
    }

    @NonNull
    public static SelectAmountNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SelectAmountNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.select_amount_normal; attachToRoot decides whether the result is added
        // to root.
        return ViewDataBinding.<SelectAmountNormalBinding>inflateInternal(inflater, R.layout.select_amount_normal, root, attachToRoot, component);
    }
    @NonNull
    public static SelectAmountNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SelectAmountNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view is inflated on its own and not attached.
        return ViewDataBinding.<SelectAmountNormalBinding>inflateInternal(inflater, R.layout.select_amount_normal, null, false, component);
    }
    public static SelectAmountNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SelectAmountNormalBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from select_amount_normal for this cast to hold.
        return (SelectAmountNormalBinding)bind(component, view, R.layout.select_amount_normal);
    }
}
