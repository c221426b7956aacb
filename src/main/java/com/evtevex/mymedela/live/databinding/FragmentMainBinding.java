/*
 * Typed access to fragment_main's three views: the RecyclerView rlList, the NestedScrollView
 * around it and the count text view. There is no bindable variable, so the view references and the
 * inflate factory are all it exposes.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtevex.mymedela.live.R;

/**
 * Binding of fragment_main: the menu list inside its scroll view.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView count;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rlList;

  @NonNull
  public final androidx.core.widget.NestedScrollView scroll;

  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView count, androidx.recyclerview.widget.RecyclerView rlList, androidx.core.widget.NestedScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.count = count;
    this.rlList = rlList;
    this.scroll = scroll;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root at once; false only borrows root's layout
    // parameters and leaves the caller to add it.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
