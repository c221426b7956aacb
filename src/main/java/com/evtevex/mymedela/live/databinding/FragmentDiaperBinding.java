/*
 * Declares the shared binding type for the diaper screen. It holds the nine views other code
 * reaches by field, the view model slot, and static factories that inflate or attach
 * R.layout.fragment_diaper. The factories return whichever subclass the data binding library maps
 * to the layout, such as FragmentDiaperBindingArImpl, and that subclass implements setViewmodel.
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
import com.evtevex.mymedela.live.ui.diaper.DiaperViewModel;

public abstract class FragmentDiaperBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setViewmodel stores a value; getViewmodel returns it as is.
   */
  @Bindable
  protected DiaperViewModel mViewmodel;

  public final Button both;

  public final Button buttonSave;

  /**
   * Assigned from the constructor parameter named layout.
   */
  public final ScrollView layout_2;

  public final RelativeLayout loading;

  public final TextView logo;

  public final Button pee;

  public final Button poo;

  public final RelativeLayout topLayout;

  public final ImageView updateProgressBar;

  /**
   * The arguments must stay aligned with the order in which subclasses cast their bindings slots.
   * In FragmentDiaperBindingArImpl, both is slot 3 and pee is slot 1, even though both comes first
   * here.
   */
  protected FragmentDiaperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button both, Button buttonSave, ScrollView layout, RelativeLayout loading, TextView logo,
      Button pee, Button poo, RelativeLayout topLayout, ImageView updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.both = both;
    this.buttonSave = buttonSave;
    this.layout_2 = layout;
    this.loading = loading;
    this.logo = logo;
    this.pee = pee;
    this.poo = poo;
    this.topLayout = topLayout;
    this.updateProgressBar = updateProgressBar;
  }

  public abstract void setViewmodel(@Nullable DiaperViewModel viewmodel);

  @Nullable
  public DiaperViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the inflated view is added to
   * root.
   */
  @NonNull
  public static FragmentDiaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDiaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the library picks for it, typed
    // as this class.
    return ViewDataBinding.<FragmentDiaperBinding>inflateInternal(inflater, R.layout.fragment_diaper, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches.
   */
  @NonNull
  public static FragmentDiaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDiaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDiaperBinding>inflateInternal(inflater, R.layout.fragment_diaper, null, false, component);
  }

  /**
   * Binds a view that is already inflated from R.layout.fragment_diaper, using the default
   * component.
   */
  @NonNull
  public static FragmentDiaperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDiaperBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding made for this layout.
    return (FragmentDiaperBinding)bind(component, view, R.layout.fragment_diaper);
  }
}
