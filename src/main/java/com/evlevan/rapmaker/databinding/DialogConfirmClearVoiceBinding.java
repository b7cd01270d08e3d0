/*
 * Wraps the dialog_confirm_clear_voice layout: a ConstraintLayout root holding a message text and
 * cancel and ok buttons. bind looks up each child by id in turn and builds the binding only when
 * all three are present. Otherwise it throws with the resource name of the first missing id.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;

public final class DialogConfirmClearVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView confirmEraseMessage;

  @NonNull
  public final Button ok;

  private DialogConfirmClearVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull TextView confirmEraseMessage, @NonNull Button ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirmEraseMessage = confirmEraseMessage;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmClearVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmClearVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView returns the inflated root itself; a
    // null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.dialog_confirm_clear_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmClearVoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves the labeled block it still holds
    // the id that was not found. For example, if ok is absent, the message names the ok resource.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm_erase_message;
      TextView confirmEraseMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmEraseMessage == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast assumes the view passed in is this
      // layout's ConstraintLayout root.
      return new DialogConfirmClearVoiceBinding((ConstraintLayout) rootView, cancel,
          confirmEraseMessage, ok);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
