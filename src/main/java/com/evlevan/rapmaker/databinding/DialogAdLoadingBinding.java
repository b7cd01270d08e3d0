/*
 * Wraps the dialog_ad_loading layout, whose root is a FrameLayout with no child views to expose.
 * The factories inflate the layout or wrap an existing root, and getRoot hands that FrameLayout
 * back.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevan.rapmaker.R;

public final class DialogAdLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogAdLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false and added by hand, so the root is returned directly
    // rather than the parent. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_ad_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdLoadingBinding bind(@NonNull View rootView) {
    // The explicit check gives a named exception even when a caller ignores the annotation; the
    // cast below assumes the view is the layout's FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogAdLoadingBinding((FrameLayout) rootView);
  }
}
