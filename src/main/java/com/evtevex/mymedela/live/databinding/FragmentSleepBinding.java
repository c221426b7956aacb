/*
 * Holds typed references to the views of fragment_sleep and to the SleepViewModel they show.
 * inflate inflates the layout through the data-binding library, which builds the concrete
 * subclass. That subclass's constructor call fills each final field, and its setViewmodel stores
 * the model that getViewmodel returns.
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
 * Binding of fragment_sleep: the timer and the save button.
 */
public abstract class FragmentSleepBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button buttonSave;

  @NonNull
  public final android.widget.ScrollView layout_2;

  @NonNull
  public final android.widget.Button leftButton;

  @NonNull
  public final android.widget.TextView leftTimer;

  @NonNull
  public final android.widget.RelativeLayout loading;

  @NonNull
  public final android.widget.ImageView updateProgressBar;

  @Bindable
  protected com.evtevex.mymedela.live.ui.sleep.SleepViewModel mViewmodel;

  /**
   * The ScrollView parameter layout is kept as layout_2, and every other view goes to the field of
   * its own name, so a subclass must pass the views in this order.
   */
  protected FragmentSleepBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button buttonSave, android.widget.ScrollView layout, android.widget.Button leftButton, android.widget.TextView leftTimer, android.widget.RelativeLayout loading, android.widget.ImageView updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.layout_2 = layout;
    this.leftButton = leftButton;
    this.leftTimer = leftTimer;
    this.loading = loading;
    this.updateProgressBar = updateProgressBar;
  }

  public abstract void setViewmodel(@Nullable com.evtevex.mymedela.live.ui.sleep.SleepViewModel viewmodel);

  @Nullable
  public com.evtevex.mymedela.live.ui.sleep.SleepViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.fragment_sleep with DataBindingUtil's default component, attaching it to
    // root only when attachToRoot is true.
    return ViewDataBinding.<FragmentSleepBinding>inflateInternal(inflater, R.layout.fragment_sleep, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
