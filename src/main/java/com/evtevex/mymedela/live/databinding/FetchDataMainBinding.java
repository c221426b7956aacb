/*
 * Typed access to the fetch_data_main views, a loading block with its progress image and an error
 * block with title, text, description and button, plus the ConnectivityViewModel variable. The
 * view references are fixed at construction and exposed as final fields; the view model is held in
 * mViewmodel, which only subclasses write through setViewmodel.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.ui.connectivity.ConnectivityViewModel;

/**
 * Binding of fetch_data_main: the loader while the phone is asked, or the error panel with its
 * button.
 */
public abstract class FetchDataMainBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView updateProgressBar;

  /**
   * Null until setViewmodel is first called; getViewmodel returns whatever was stored last.
   */
  @Bindable
  protected ConnectivityViewModel mViewmodel;

  /**
   * Parameters arrive in field order and are stored without checks, so the NonNull on each field
   * rests on the caller passing real views.
   */
  protected FetchDataMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, TextView desc, LinearLayout error, TextView errorText, RelativeLayout loading,
      TextView title, ImageView updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.desc = desc;
    this.error = error;
    this.errorText = errorText;
    this.loading = loading;
    this.title = title;
    this.updateProgressBar = updateProgressBar;
  }

  public abstract void setViewmodel(@Nullable ConnectivityViewModel viewmodel);

  @Nullable
  public ConnectivityViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FetchDataMainBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FetchDataMainBinding>inflateInternal(inflater, R.layout.fetch_data_main, null, false, DataBindingUtil.getDefaultComponent());
  }
}
