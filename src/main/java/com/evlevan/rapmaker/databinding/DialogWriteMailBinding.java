/*
 * Wraps the dialog_write_mail layout: a RelativeLayout root containing cancel and send buttons, a
 * label, a spacer and a multi-purpose EditText for the message. bind resolves the five children by
 * id in order and constructs the binding only when each lookup succeeds. The first missing id
 * stops the search and is reported by its resource name. The spacer is exposed as well, even
 * though it carries no content.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;

public final class DialogWriteMailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancelMail;

  @NonNull
  public final Button buttonSendMail;

  @NonNull
  public final TextView maillabel;

  @NonNull
  public final Space mailspacer;

  @NonNull
  public final EditText mailtext;

  private DialogWriteMailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancelMail, @NonNull Button buttonSendMail,
      @NonNull TextView maillabel, @NonNull Space mailspacer, @NonNull EditText mailtext) {
    this.rootView = rootView;
    this.buttonCancelMail = buttonCancelMail;
    this.buttonSendMail = buttonSendMail;
    this.maillabel = maillabel;
    this.mailspacer = mailspacer;
    this.mailtext = mailtext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWriteMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWriteMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root by hand, so the returned binding always
    // wraps the inflated RelativeLayout. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_write_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteMailBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id just before each lookup means that a break out of the block carries the failing
    // id to the error path. If mailtext is missing, the first four lookups succeed and the message
    // names mailtext.
    missingId: {
      id = R.id.buttonCancelMail;
      Button buttonCancelMail = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelMail == null) {
        break missingId;
      }

      id = R.id.buttonSendMail;
      Button buttonSendMail = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendMail == null) {
        break missingId;
      }

      id = R.id.maillabel;
      TextView maillabel = ViewBindings.findChildViewById(rootView, id);
      if (maillabel == null) {
        break missingId;
      }

      id = R.id.mailspacer;
      Space mailspacer = ViewBindings.findChildViewById(rootView, id);
      if (mailspacer == null) {
        break missingId;
      }

      id = R.id.mailtext;
      EditText mailtext = ViewBindings.findChildViewById(rootView, id);
      if (mailtext == null) {
        break missingId;
      }

      // Reached only after all five views are found; the cast assumes the root passed in is this
      // layout's RelativeLayout.
      return new DialogWriteMailBinding((RelativeLayout) rootView, buttonCancelMail, buttonSendMail,
          maillabel, mailspacer, mailtext);
    }
    // The numeric id is turned into its full resource name so the exception says which view the
    // inflated layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
