/*
 * Abstract data binding for the fragment_breast_feeding layout, holding its views as public final
 * fields, a bindable BreastFeedingViewModel slot, and static factories that inflate or bind the
 * layout. The overloads without a component fetch DataBindingUtil's default component and delegate
 * to the deprecated ones, which ask ViewDataBinding to build the concrete binding. A subclass
 * supplies setViewmodel and passes the mapped views into the constructor.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel;

public abstract class FragmentBreastFeedingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bothLayout;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button centerBothButton;

  @NonNull
  public final ScrollView layout_2;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final TextView leftTimer;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView logo;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final RelativeLayout rightLv;

  @NonNull
  public final TextView rightTimer;

  @NonNull
  public final ImageView updateProgressBar;

  /**
   * Written by the subclass's setViewmodel and read through getViewmodel; null until a model is
   * set.
   */
  @Bindable
  protected BreastFeedingViewModel mViewmodel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the
   * views are stored as given, with layout2 kept under the field name layout_2.
   */
  protected FragmentBreastFeedingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bothLayout, Button buttonSave, Button centerBothButton, ScrollView layout2,
      Button leftButton, RelativeLayout leftLayout, TextView leftTimer, RelativeLayout loading,
      TextView logo, Button rightButton, RelativeLayout rightLv, TextView rightTimer,
      ImageView updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bothLayout = bothLayout;
    this.buttonSave = buttonSave;
    this.centerBothButton = centerBothButton;
    this.layout_2 = layout2;
    this.leftButton = leftButton;
    this.leftLayout = leftLayout;
    this.leftTimer = leftTimer;
    this.loading = loading;
    this.logo = logo;
    this.rightButton = rightButton;
    this.rightLv = rightLv;
    this.rightTimer = rightTimer;
    this.updateProgressBar = updateProgressBar;
  }

  public abstract void setViewmodel(@Nullable BreastFeedingViewModel viewmodel);

  @Nullable
  public BreastFeedingViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentBreastFeedingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the inflated view is not added to root, and the caller must attach
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBreastFeedingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_breast_feeding and returns the binding type registered for
    // that layout.
    return ViewDataBinding.<FragmentBreastFeedingBinding>inflateInternal(inflater, R.layout.fragment_breast_feeding, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBreastFeedingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBreastFeedingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root view is detached and must be added
    // by the caller.
    return ViewDataBinding.<FragmentBreastFeedingBinding>inflateInternal(inflater, R.layout.fragment_breast_feeding, null, false, component);
  }

  public static FragmentBreastFeedingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBreastFeedingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_breast_feeding, since the binding is
    // looked up for that layout id.
    return (FragmentBreastFeedingBinding)bind(component, view, R.layout.fragment_breast_feeding);
  }
}
