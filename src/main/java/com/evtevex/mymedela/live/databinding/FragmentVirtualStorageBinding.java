/*
 * Holds typed references to ten views of fragment_virtual_storage and to the VirtualStorageModel
 * bound to them. inflate inflates the layout through the data-binding library, which builds the
 * concrete subclass. That subclass's constructor call fills each final field, and its setViewmodel
 * stores the model that getViewmodel returns.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.R;

/**
 * Binding of fragment_virtual_storage: the totals and the fridge and freezer choices.
 */
public abstract class FragmentVirtualStorageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView bags;

  @NonNull
  public final android.widget.TextView bottles;

  @NonNull
  public final android.widget.TextView freezer;

  @NonNull
  public final android.widget.TextView fridge;

  @NonNull
  public final android.widget.ScrollView layout_2;

  @NonNull
  public final android.widget.RelativeLayout leftLayout;

  @NonNull
  public final android.widget.RelativeLayout loading;

  @NonNull
  public final android.widget.TextView logo;

  @NonNull
  public final android.widget.TextView total;

  @NonNull
  public final android.widget.ImageView updateProgressBar;

  @Bindable
  protected com.evtevex.mymedela.live.ui.virtualstorage.VirtualStorageModel mViewmodel;

  /**
   * The ScrollView parameter layout is stored as layout_2, and all other views keep their
   * parameter names, so a subclass's call must keep this order.
   */
  protected FragmentVirtualStorageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView bags, android.widget.TextView bottles, android.widget.TextView freezer, android.widget.TextView fridge, android.widget.ScrollView layout, android.widget.RelativeLayout leftLayout, android.widget.RelativeLayout loading, android.widget.TextView logo, android.widget.TextView total, android.widget.ImageView updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bags = bags;
    this.bottles = bottles;
    this.freezer = freezer;
    this.fridge = fridge;
    this.layout_2 = layout;
    this.leftLayout = leftLayout;
    this.loading = loading;
    this.logo = logo;
    this.total = total;
    this.updateProgressBar = updateProgressBar;
  }

  public abstract void setViewmodel(@Nullable com.evtevex.mymedela.live.ui.virtualstorage.VirtualStorageModel viewmodel);

  @Nullable
  public com.evtevex.mymedela.live.ui.virtualstorage.VirtualStorageModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentVirtualStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.fragment_virtual_storage with DataBindingUtil's default component,
    // attaching it to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentVirtualStorageBinding>inflateInternal(inflater, R.layout.fragment_virtual_storage, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
