/*
 * Wraps the fragment_lyrics views in a typed object. inflate inflates the layout, then bind looks
 * up the close button, the editor and the focus view by ID among the root's children and builds
 * the holder, or throws NullPointerException naming the first view not found.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;

/**
 * Typed holder for fragment_lyrics: the lyrics editor, its close button and the view whose click
 * takes the focus away from the editor. Instances come only from bind, so every field is non-null
 * and the root is always a ConstraintLayout.
 */
public final class FragmentLyricsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton lyricsCloseBtn;

  @NonNull
  public final EditText lyricsEditView;

  @NonNull
  public final View workaroundFocus;

  private FragmentLyricsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton lyricsCloseBtn, @NonNull EditText lyricsEditView,
      @NonNull View workaroundFocus) {
    this.rootView = rootView;
    this.lyricsCloseBtn = lyricsCloseBtn;
    this.lyricsEditView = lyricsEditView;
    this.workaroundFocus = workaroundFocus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to build matching layout params, then attaches by hand.
    View root = inflater.inflate(R.layout.fragment_lyrics, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLyricsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to that view's ID, so
    // the error names it; lookups run in the order close button, editor, focus view.
    missingId: {
      id = R.id.lyrics_close_btn;
      ImageButton lyricsCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (lyricsCloseBtn == null) {
        break missingId;
      }

      id = R.id.lyrics_edit_view;
      EditText lyricsEditView = ViewBindings.findChildViewById(rootView, id);
      if (lyricsEditView == null) {
        break missingId;
      }

      id = R.id.workaround_focus;
      View workaroundFocus = ViewBindings.findChildViewById(rootView, id);
      if (workaroundFocus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a ConstraintLayout.
      return new FragmentLyricsBinding((ConstraintLayout) rootView, lyricsCloseBtn, lyricsEditView,
          workaroundFocus);
    }
    // getResourceName gives the full resource name, with package, type and entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
