/*
 * Typed handle for the activity_main layout that adds only a factory to the base binding class;
 * ActivityMainBindingImpl supplies the behaviour.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.R;

/**
 * Binding of activity_main, the host of the navigation graph. It has no variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent null and attachToRoot false: the root view is left detached, so the caller must
    // install getRoot() itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, DataBindingUtil.getDefaultComponent());
  }
}
