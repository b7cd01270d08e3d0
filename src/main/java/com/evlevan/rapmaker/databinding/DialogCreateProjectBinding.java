/*
 * Wraps the dialog_create_project layout, whose root view is itself an EditText, so getRoot
 * returns the text field directly and there are no children to look up. The factories inflate the
 * layout or wrap an existing view.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevan.rapmaker.R;

public final class DialogCreateProjectBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  private DialogCreateProjectBinding(@NonNull EditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added manually when asked; passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_create_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateProjectBinding bind(@NonNull View rootView) {
    // A null view fails here with a named exception before the cast; the cast requires the view to
    // be the EditText root of this layout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogCreateProjectBinding((EditText) rootView);
  }
}
