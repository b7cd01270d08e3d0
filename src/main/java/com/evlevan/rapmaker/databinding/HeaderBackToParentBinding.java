/*
 * Wraps a layout whose root is a single TextView. The two inflate overloads and bind all end in
 * bind, which casts the root view and keeps it as the value returned by getRoot.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevan.rapmaker.R;

public final class HeaderBackToParentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HeaderBackToParentBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBackToParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBackToParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so attachToParent being
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.header_back_to_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBackToParentBinding bind(@NonNull View rootView) {
    // Checks at run time, because the @NonNull annotation alone does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView.
    return new HeaderBackToParentBinding((TextView) rootView);
  }
}
