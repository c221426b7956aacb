/*
 * Typed access to fragment_pumping's views and its PumpingViewModel variable. Eight view
 * references, namely leftButton, buttonSave, the leftTimer, mlTimer and tilWeight text views, the
 * layout_2 scroll view, and loading with its progress image, are fixed at construction; the view
 * model sits in mViewmodel, set only by subclasses through setViewmodel.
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
 * Binding of fragment_pumping: the timer, the amount and the save button.
 */
public abstract class FragmentPumpingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button buttonSave;

  /**
   * The constructor's layout parameter is stored under this name, layout_2.
   */
  @NonNull
  public final android.widget.ScrollView layout_2;

  @NonNull
  public final android.widget.Button leftButton;

  @NonNull
  public final android.widget.TextView leftTimer;

  @NonNull
  public final android.widget.RelativeLayout loading;

  @NonNull
  public final android.widget.TextView mlTimer;

  @NonNull
  public final android.widget.TextView tilWeight;

  @NonNull
  public final android.widget.ImageView updateProgressBar;

  @Bindable
  protected com.evtevex.mymedela.live.ui.pumping.PumpingViewModel mViewmodel;

  /**
   * Takes the views in field order and stores them unchecked; the NonNull on the fields holds only
   * if callers pass real views.
   */
  protected FragmentPumpingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button buttonSave, android.widget.ScrollView layout, android.widget.Button leftButton, android.widget.TextView leftTimer, android.widget.RelativeLayout loading, android.widget.TextView mlTimer, android.widget.TextView tilWeight, android.widget.ImageView updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.layout_2 = layout;
    this.leftButton = leftButton;
    this.leftTimer = leftTimer;
    this.loading = loading;
    this.mlTimer = mlTimer;
    this.tilWeight = tilWeight;
    this.updateProgressBar = updateProgressBar;
  }

  public abstract void setViewmodel(@Nullable com.evtevex.mymedela.live.ui.pumping.PumpingViewModel viewmodel);

  @Nullable
  public com.evtevex.mymedela.live.ui.pumping.PumpingViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentPumpingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false lends only layout parameters; the root view stays
    // detached.
    return ViewDataBinding.<FragmentPumpingBinding>inflateInternal(inflater, R.layout.fragment_pumping, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
