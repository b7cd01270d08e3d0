/*
 * Wraps the dialog_reward_unlock layout: a CardView root with an artwork label, an export artwork
 * image, buttons to show a rewarded ad or to subscribe, and a terms restriction text. bind looks
 * up the five children by id in declaration order and constructs the binding only when all of them
 * exist. Otherwise the first id not found is reported by resource name in a NullPointerException.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;

public final class DialogRewardUnlockBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView artworkLabel;

  @NonNull
  public final ImageView exportArtwork;

  @NonNull
  public final Button showRewardedAdBtn;

  @NonNull
  public final Button subscribeBtn;

  @NonNull
  public final TextView termsRestriction;

  private DialogRewardUnlockBinding(@NonNull CardView rootView, @NonNull TextView artworkLabel,
      @NonNull ImageView exportArtwork, @NonNull Button showRewardedAdBtn,
      @NonNull Button subscribeBtn, @NonNull TextView termsRestriction) {
    this.rootView = rootView;
    this.artworkLabel = artworkLabel;
    this.exportArtwork = exportArtwork;
    this.showRewardedAdBtn = showRewardedAdBtn;
    this.subscribeBtn = subscribeBtn;
    this.termsRestriction = termsRestriction;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterward, so the inflated CardView is what bind
    // receives. A null parent together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_reward_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardUnlockBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every findChildViewById call, so a break leaves it holding the lookup
    // that failed. For example, if subscribe_btn is missing, artwork_label, export_artwork and
    // show_rewarded_ad_btn are found first and the message names subscribe_btn.
    missingId: {
      id = R.id.artwork_label;
      TextView artworkLabel = ViewBindings.findChildViewById(rootView, id);
      if (artworkLabel == null) {
        break missingId;
      }

      id = R.id.export_artwork;
      ImageView exportArtwork = ViewBindings.findChildViewById(rootView, id);
      if (exportArtwork == null) {
        break missingId;
      }

      id = R.id.show_rewarded_ad_btn;
      Button showRewardedAdBtn = ViewBindings.findChildViewById(rootView, id);
      if (showRewardedAdBtn == null) {
        break missingId;
      }

      id = R.id.subscribe_btn;
      Button subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      id = R.id.terms_restriction;
      TextView termsRestriction = ViewBindings.findChildViewById(rootView, id);
      if (termsRestriction == null) {
        break missingId;
      }

      // All five children were found at this point; the cast requires the passed view to be the
      // layout's CardView root.
      return new DialogRewardUnlockBinding((CardView) rootView, artworkLabel, exportArtwork,
          showRewardedAdBtn, subscribeBtn, termsRestriction);
    }
    // getResourceName converts the numeric id into its qualified resource name so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
