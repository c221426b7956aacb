/*
 * Wraps the select_amount_header layout in a view binding that exposes its root LinearLayout and
 * its select_amount TextView. inflate builds the view tree and hands it to bind, which looks up
 * the child by id and throws if it is absent.
 */
package com.evtevex.mymedela.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtevex.mymedela.live.R;

public final class SelectAmountHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectAmount;

  private SelectAmountHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectAmount) {
    this.rootView = rootView;
    this.selectAmount = selectAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAmountHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectAmountHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout parameters.
    // Passing true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.select_amount_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAmountHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block to the exception below, which names the missing id.
    missingId: {
      id = R.id.select_amount;
      TextView selectAmount = ViewBindings.findChildViewById(rootView, id);
      if (selectAmount == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new SelectAmountHeaderBinding((LinearLayout) rootView, selectAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
