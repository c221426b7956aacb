/*
 * Typed access to the fragment_bottle_feeding views and its BottleFeedingViewModel variable. The
 * sixteen view references, among them three Button and LinearLayout pairs, the save button and a
 * loading layout with a progress image, are fixed at construction and exposed as final fields; the
 * view model lives in mViewmodel, which only subclasses write through setViewmodel.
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
 * Binding of fragment_bottle_feeding: the kind of milk, the amount and the save button.
 */
public abstract class FragmentBottleFeedingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button breastMilk;

  @NonNull
  public final android.widget.LinearLayout breastMilkButton;

  @NonNull
  public final android.widget.Button buttonSave;

  @NonNull
  public final android.widget.Button formula;

  @NonNull
  public final android.widget.LinearLayout formulaButton;

  /**
   * Named layout_2 rather than layout; the constructor stores its layout parameter here, so code
   * must use this name.
   */
  @NonNull
  public final android.widget.ScrollView layout_2;

  @NonNull
  public final android.widget.RelativeLayout leftLayout;

  @NonNull
  public final android.widget.RelativeLayout loading;

  @NonNull
  public final android.widget.TextView logo;

  @NonNull
  public final android.widget.Button mix;

  @NonNull
  public final android.widget.LinearLayout mixButton;

  @NonNull
  public final android.widget.TextView mli;

  @NonNull
  public final android.widget.TextView tilWeight;

  @NonNull
  public final android.widget.RelativeLayout topLayout;

  @NonNull
  public final android.widget.ImageView updateProgressBar;

  @NonNull
  public final android.widget.RelativeLayout volLayout;

  /**
   * Null until a subclass's setViewmodel stores one; getViewmodel returns the last value, possibly
   * null.
   */
  @Bindable
  protected com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel mViewmodel;

  /**
   * Arguments follow the field order and are stored as given, without null checks, so the NonNull
   * on each field depends on the caller.
   */
  protected FragmentBottleFeedingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button breastMilk, android.widget.LinearLayout breastMilkButton, android.widget.Button buttonSave, android.widget.Button formula, android.widget.LinearLayout formulaButton, android.widget.ScrollView layout, android.widget.RelativeLayout leftLayout, android.widget.RelativeLayout loading, android.widget.TextView logo, android.widget.Button mix, android.widget.LinearLayout mixButton, android.widget.TextView mli, android.widget.TextView tilWeight, android.widget.RelativeLayout topLayout, android.widget.ImageView updateProgressBar, android.widget.RelativeLayout volLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breastMilk = breastMilk;
    this.breastMilkButton = breastMilkButton;
    this.buttonSave = buttonSave;
    this.formula = formula;
    this.formulaButton = formulaButton;
    this.layout_2 = layout;
    this.leftLayout = leftLayout;
    this.loading = loading;
    this.logo = logo;
    this.mix = mix;
    this.mixButton = mixButton;
    this.mli = mli;
    this.tilWeight = tilWeight;
    this.topLayout = topLayout;
    this.updateProgressBar = updateProgressBar;
    this.volLayout = volLayout;
  }

  /**
   * Implementations must store the value in mViewmodel for getViewmodel to see it.
   */
  public abstract void setViewmodel(@Nullable com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel viewmodel);

  @Nullable
  public com.evtevex.mymedela.live.ui.bottlefeeding.BottleFeedingViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentBottleFeedingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentBottleFeedingBinding>inflateInternal(inflater, R.layout.fragment_bottle_feeding, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
