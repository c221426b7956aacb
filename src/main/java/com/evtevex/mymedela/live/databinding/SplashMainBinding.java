/*
 * Wraps the splash_main layout, whose root is a BoxInsetLayout with no child views exposed, in a
 * view binding.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.wear.widget.BoxInsetLayout;

import com.evtevex.mymedela.live.R;

public final class SplashMainBinding implements ViewBinding {
  @NonNull
  private final BoxInsetLayout rootView;

  private SplashMainBinding(@NonNull BoxInsetLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BoxInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent for layout parameters but added separately, so a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.splash_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashMainBinding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a BoxInsetLayout.
    return new SplashMainBinding((BoxInsetLayout) rootView);
  }
}
