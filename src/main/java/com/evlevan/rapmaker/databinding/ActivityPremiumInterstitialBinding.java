/*
 * Holds typed references to the views of the premium interstitial layout. inflate creates the tree
 * from that layout and hands it to bind. bind resolves fifteen children by ID in a fixed order and
 * either returns a fully populated binding or throws, naming the first missing ID. Fields are
 * final and set once by the private constructor, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;

public final class ActivityPremiumInterstitialBinding implements ViewBinding {
  /**
   * The inflated root itself. bind casts the passed view to ConstraintLayout, so binding a tree
   * with another root type throws ClassCastException at the constructor call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final TextView cancelDesc;

  @NonNull
  public final TextView goPremiumTitle;

  /**
   * The Guideline and Space fields are required just like the visible views: bind throws if either
   * guideline or the spacer is missing from the tree.
   */
  @NonNull
  public final Guideline horizontalEndGuideline;

  @NonNull
  public final Guideline horizontalStartGuideline;

  @NonNull
  public final TextView importCustomProjects;

  @NonNull
  public final TextView largeCatalogueDesc;

  @NonNull
  public final Button monthSubsBtn;

  @NonNull
  public final TextView newPacksDesc;

  @NonNull
  public final ImageView premiumLogo;

  @NonNull
  public final TextView promoCircle;

  @NonNull
  public final TextView royaltyDesc;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView termsApply;

  @NonNull
  public final Button yearSubsBtn;

  private ActivityPremiumInterstitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull TextView cancelDesc, @NonNull TextView goPremiumTitle,
      @NonNull Guideline horizontalEndGuideline, @NonNull Guideline horizontalStartGuideline,
      @NonNull TextView importCustomProjects, @NonNull TextView largeCatalogueDesc,
      @NonNull Button monthSubsBtn, @NonNull TextView newPacksDesc, @NonNull ImageView premiumLogo,
      @NonNull TextView promoCircle, @NonNull TextView royaltyDesc, @NonNull Space spacer,
      @NonNull TextView termsApply, @NonNull Button yearSubsBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cancelDesc = cancelDesc;
    this.goPremiumTitle = goPremiumTitle;
    this.horizontalEndGuideline = horizontalEndGuideline;
    this.horizontalStartGuideline = horizontalStartGuideline;
    this.importCustomProjects = importCustomProjects;
    this.largeCatalogueDesc = largeCatalogueDesc;
    this.monthSubsBtn = monthSubsBtn;
    this.newPacksDesc = newPacksDesc;
    this.premiumLogo = premiumLogo;
    this.promoCircle = promoCircle;
    this.royaltyDesc = royaltyDesc;
    this.spacer = spacer;
    this.termsApply = termsApply;
    this.yearSubsBtn = yearSubsBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent: the view gets no layout params from a parent
   * and is not attached anywhere.
   */
  @NonNull
  public static ActivityPremiumInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true.
   * That case needs a non-null parent, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityPremiumInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_premium_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumInterstitialBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before the lookup, so breaking out of this block on the first
    // null leaves id pointing at the missing view. For example, if month_subs_btn is absent, the
    // seven earlier lookups succeed and the throw reports month_subs_btn.
    missingId: {
      id = R.id.back_btn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancel_desc;
      TextView cancelDesc = ViewBindings.findChildViewById(rootView, id);
      if (cancelDesc == null) {
        break missingId;
      }

      id = R.id.go_premium_title;
      TextView goPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (goPremiumTitle == null) {
        break missingId;
      }

      id = R.id.horizontal_end_guideline;
      Guideline horizontalEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalEndGuideline == null) {
        break missingId;
      }

      id = R.id.horizontal_start_guideline;
      Guideline horizontalStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalStartGuideline == null) {
        break missingId;
      }

      id = R.id.import_custom_projects;
      TextView importCustomProjects = ViewBindings.findChildViewById(rootView, id);
      if (importCustomProjects == null) {
        break missingId;
      }

      id = R.id.large_catalogue_desc;
      TextView largeCatalogueDesc = ViewBindings.findChildViewById(rootView, id);
      if (largeCatalogueDesc == null) {
        break missingId;
      }

      id = R.id.month_subs_btn;
      Button monthSubsBtn = ViewBindings.findChildViewById(rootView, id);
      if (monthSubsBtn == null) {
        break missingId;
      }

      id = R.id.new_packs_desc;
      TextView newPacksDesc = ViewBindings.findChildViewById(rootView, id);
      if (newPacksDesc == null) {
        break missingId;
      }

      id = R.id.premium_logo;
      ImageView premiumLogo = ViewBindings.findChildViewById(rootView, id);
      if (premiumLogo == null) {
        break missingId;
      }

      id = R.id.promo_circle;
      TextView promoCircle = ViewBindings.findChildViewById(rootView, id);
      if (promoCircle == null) {
        break missingId;
      }

      id = R.id.royalty_desc;
      TextView royaltyDesc = ViewBindings.findChildViewById(rootView, id);
      if (royaltyDesc == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.terms_apply;
      TextView termsApply = ViewBindings.findChildViewById(rootView, id);
      if (termsApply == null) {
        break missingId;
      }

      id = R.id.year_subs_btn;
      Button yearSubsBtn = ViewBindings.findChildViewById(rootView, id);
      if (yearSubsBtn == null) {
        break missingId;
      }

      // Reachable only after all fifteen lookups return non-null, so every @NonNull field holds a
      // real view.
      return new ActivityPremiumInterstitialBinding((ConstraintLayout) rootView, backBtn,
          cancelDesc, goPremiumTitle, horizontalEndGuideline, horizontalStartGuideline,
          importCustomProjects, largeCatalogueDesc, monthSubsBtn, newPacksDesc, premiumLogo,
          promoCircle, royaltyDesc, spacer, termsApply, yearSubsBtn);
    }
    // getResourceName turns the numeric ID into its full resource name so the message is readable.
    // The exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
