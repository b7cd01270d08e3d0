/*
 * Wraps the dialog_rate_me layout: a LinearLayout root with a text view and three buttons (later,
 * like and not like). bind resolves the four children by id in a fixed order and constructs the
 * binding only if every one is found. The first one that is missing ends the search with an
 * exception naming that resource.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;

public final class DialogRateMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button later;

  @NonNull
  public final Button likeBtn;

  @NonNull
  public final Button notLikeBtn;

  @NonNull
  public final TextView textView1;

  private DialogRateMeBinding(@NonNull LinearLayout rootView, @NonNull Button later,
      @NonNull Button likeBtn, @NonNull Button notLikeBtn, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.later = later;
    this.likeBtn = likeBtn;
    this.notLikeBtn = notLikeBtn;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root by hand when attachToParent is true, so the
    // binding's root is the inflated LinearLayout, not the parent.
    View root = inflater.inflate(R.layout.dialog_rate_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateMeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to search for, so breaking out on a null lookup leaves
    // id pointing at the missing view. With textView1 absent, for instance, the three buttons are
    // found and the error names textView1.
    missingId: {
      id = R.id.later;
      Button later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.like_btn;
      Button likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.not_like_btn;
      Button notLikeBtn = ViewBindings.findChildViewById(rootView, id);
      if (notLikeBtn == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Reached only when all four lookups return a view; the cast assumes the root is this
      // layout's LinearLayout.
      return new DialogRateMeBinding((LinearLayout) rootView, later, likeBtn, notLikeBtn,
          textView1);
    }
    // getResourceName expands the id into its package-qualified name for the message; the
    // exception type stays NullPointerException, as with a null root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
