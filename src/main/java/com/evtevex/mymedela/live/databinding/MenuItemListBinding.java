/*
 * Base binding for the menu_item_list layout: it holds the five child views and the bound
 * MenuItem. Its static factories either inflate the layout or attach to an existing view. Every
 * factory path ends in the data binding library, which picks the concrete subclass for the layout.
 * That subclass supplies the views through the constructor and implements setData, which stores
 * the item in mData and schedules a rebind.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.models.MenuItem;

public abstract class MenuItemListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView menuAdd;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final TextView menuTime;
    @NonNull
    public final TextView menuTitle;
    @NonNull
    public final RelativeLayout middleLayout;

    @Bindable
    protected MenuItem mData;

    /**
     * Subclasses pass the views they located, in this parameter order, before doing their own
     * setup.
     */
    protected MenuItemListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView menuAdd, ImageView menuIcon, TextView menuTime, TextView menuTitle,
        RelativeLayout middleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuAdd = menuAdd;
        this.menuIcon = menuIcon;
        this.menuTime = menuTime;
        this.menuTitle = menuTitle;
        this.middleLayout = middleLayout;
    }

    public abstract void setData(@Nullable MenuItem data);

    @Nullable
    public MenuItem getData() {
        return mData;
    }

    @NonNull
    public static MenuItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MenuItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.menu_item_list and returns the binding the library
        // creates for it. The result is attached to root only when attachToRoot is true.
        return ViewDataBinding.<MenuItemListBinding>inflateInternal(inflater, R.layout.menu_item_list, root, attachToRoot, component);
    }
    @NonNull
    public static MenuItemListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MenuItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the layout is inflated on its own and left unattached.
        return ViewDataBinding.<MenuItemListBinding>inflateInternal(inflater, R.layout.menu_item_list, null, false, component);
    }
    public static MenuItemListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MenuItemListBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the cast assumes the view came from menu_item_list.
        return (MenuItemListBinding)bind(component, view, R.layout.menu_item_list);
    }
}
