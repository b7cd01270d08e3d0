/*
 * Holds typed references to the views of the about screen, each found once by ID so callers need
 * no lookups of their own. Both inflate overloads create the layout and pass its top view to bind.
 * bind resolves each required child in turn, then either builds the immutable binding or throws an
 * exception naming the first view it could not find. getRoot returns the CoordinatorLayout at the
 * top of the layout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evlevan.rapmaker.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the given view to CoordinatorLayout before storing it here.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView aboutCopyright;

  @NonNull
  public final TextView aboutDescription;

  @NonNull
  public final ImageView aboutHeader;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of searching for a
   * child by ID.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Button goPremiumBtn;

  @NonNull
  public final Button personalizedAd;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so instances come only from bind, after every child lookup has returned non-null.
   */
  private ActivityAboutBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView aboutCopyright,
      @NonNull TextView aboutDescription, @NonNull ImageView aboutHeader,
      @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout coordinator,
      @NonNull Button goPremiumBtn, @NonNull Button personalizedAd, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.aboutCopyright = aboutCopyright;
    this.aboutDescription = aboutDescription;
    this.aboutHeader = aboutHeader;
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.goPremiumBtn = goPremiumBtn;
    this.personalizedAd = personalizedAd;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's top view gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added afterwards, so root is always the layout's own
    // top view, not the parent; passing attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this labeled block leaves
    // id at the first view that was not found.
    missingId: {
      id = R.id.about_copyright;
      TextView aboutCopyright = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = R.id.about_description;
      TextView aboutDescription = ViewBindings.findChildViewById(rootView, id);
      if (aboutDescription == null) {
        break missingId;
      }

      id = R.id.about_header;
      ImageView aboutHeader = ViewBindings.findChildViewById(rootView, id);
      if (aboutHeader == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // No lookup here: the root itself is the coordinator, and the cast throws ClassCastException
      // if the layout's top view is another type.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.go_premium_btn;
      Button goPremiumBtn = ViewBindings.findChildViewById(rootView, id);
      if (goPremiumBtn == null) {
        break missingId;
      }

      id = R.id.personalized_ad;
      Button personalizedAd = ViewBindings.findChildViewById(rootView, id);
      if (personalizedAd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new ActivityAboutBinding((CoordinatorLayout) rootView, aboutCopyright,
          aboutDescription, aboutHeader, appBar, coordinator, goPremiumBtn, personalizedAd,
          toolbar, toolbarLayout);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name, so the message names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
