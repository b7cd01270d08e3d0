/*
 * Holds direct references to the views of the activity_project_export_exporting layout, with no
 * data variables or observers. The inflate overloads inflate the layout detached, add it to the
 * parent if asked, and pass the root to bind. bind looks up 17 child views by id in a fixed order.
 * The first missing id ends the lookup with a NullPointerException naming that resource. Otherwise
 * the private constructor stores every view in a final field.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.widgets.TypeBeatPeakView;

/**
 * Only bind creates instances, and it does so only after every lookup has succeeded, so all fields
 * are non-null.
 */
public final class ActivityProjectExportExportingBinding implements ViewBinding {
  /**
   * The layout root; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final View exportArtistDivider;

  @NonNull
  public final TextView exportArtistLabel;

  @NonNull
  public final TextView exportArtistValue;

  @NonNull
  public final ImageView exportArtwork;

  @NonNull
  public final TypeBeatPeakView exportPeaks;

  @NonNull
  public final ProgressBar exportProgress;

  @NonNull
  public final Group exportProgressGroup;

  @NonNull
  public final TextView exportProgressIndicator;

  @NonNull
  public final View exportProgressOverlay;

  @NonNull
  public final View exportTrackNameDivider;

  @NonNull
  public final TextView exportTrackNameLabel;

  @NonNull
  public final TextView exportTrackNameValue;

  @NonNull
  public final View peakOverlay;

  @NonNull
  public final ImageButton previewPlay;

  @NonNull
  public final Button replaceImageBtn;

  @NonNull
  public final Button shareTrackBtn;

  /**
   * Private so every instance passes through bind's null checks.
   */
  private ActivityProjectExportExportingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull View exportArtistDivider,
      @NonNull TextView exportArtistLabel, @NonNull TextView exportArtistValue,
      @NonNull ImageView exportArtwork, @NonNull TypeBeatPeakView exportPeaks,
      @NonNull ProgressBar exportProgress, @NonNull Group exportProgressGroup,
      @NonNull TextView exportProgressIndicator, @NonNull View exportProgressOverlay,
      @NonNull View exportTrackNameDivider, @NonNull TextView exportTrackNameLabel,
      @NonNull TextView exportTrackNameValue, @NonNull View peakOverlay,
      @NonNull ImageButton previewPlay, @NonNull Button replaceImageBtn,
      @NonNull Button shareTrackBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.exportArtistDivider = exportArtistDivider;
    this.exportArtistLabel = exportArtistLabel;
    this.exportArtistValue = exportArtistValue;
    this.exportArtwork = exportArtwork;
    this.exportPeaks = exportPeaks;
    this.exportProgress = exportProgress;
    this.exportProgressGroup = exportProgressGroup;
    this.exportProgressIndicator = exportProgressIndicator;
    this.exportProgressOverlay = exportProgressOverlay;
    this.exportTrackNameDivider = exportTrackNameDivider;
    this.exportTrackNameLabel = exportTrackNameLabel;
    this.exportTrackNameValue = exportTrackNameValue;
    this.peakOverlay = peakOverlay;
    this.previewPlay = previewPlay;
    this.replaceImageBtn = replaceImageBtn;
    this.shareTrackBtn = shareTrackBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout root, not a parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static ActivityProjectExportExportingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectExportExportingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflate returns the layout root itself; with true, LayoutInflater would
    // return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_project_export_exporting, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectExportExportingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after a break it still holds the id whose lookup
    // failed.
    int id;
    // Each failed lookup breaks out of this block to the error path below; only a full run of
    // lookups reaches the return.
    missingId: {
      id = R.id.back_btn;
      // The result is cast to the declared variable type, so a view of a different class under
      // this id fails with ClassCastException.
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.export_artist_divider;
      View exportArtistDivider = ViewBindings.findChildViewById(rootView, id);
      if (exportArtistDivider == null) {
        break missingId;
      }

      id = R.id.export_artist_label;
      TextView exportArtistLabel = ViewBindings.findChildViewById(rootView, id);
      if (exportArtistLabel == null) {
        break missingId;
      }

      id = R.id.export_artist_value;
      TextView exportArtistValue = ViewBindings.findChildViewById(rootView, id);
      if (exportArtistValue == null) {
        break missingId;
      }

      id = R.id.export_artwork;
      ImageView exportArtwork = ViewBindings.findChildViewById(rootView, id);
      if (exportArtwork == null) {
        break missingId;
      }

      id = R.id.export_peaks;
      TypeBeatPeakView exportPeaks = ViewBindings.findChildViewById(rootView, id);
      if (exportPeaks == null) {
        break missingId;
      }

      id = R.id.export_progress;
      ProgressBar exportProgress = ViewBindings.findChildViewById(rootView, id);
      if (exportProgress == null) {
        break missingId;
      }

      id = R.id.export_progress_group;
      // A ConstraintLayout Group is a helper view found by id like the others.
      Group exportProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (exportProgressGroup == null) {
        break missingId;
      }

      id = R.id.export_progress_indicator;
      TextView exportProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (exportProgressIndicator == null) {
        break missingId;
      }

      id = R.id.export_progress_overlay;
      View exportProgressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exportProgressOverlay == null) {
        break missingId;
      }

      id = R.id.export_track_name_divider;
      View exportTrackNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (exportTrackNameDivider == null) {
        break missingId;
      }

      id = R.id.export_track_name_label;
      TextView exportTrackNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (exportTrackNameLabel == null) {
        break missingId;
      }

      id = R.id.export_track_name_value;
      TextView exportTrackNameValue = ViewBindings.findChildViewById(rootView, id);
      if (exportTrackNameValue == null) {
        break missingId;
      }

      id = R.id.peak_overlay;
      View peakOverlay = ViewBindings.findChildViewById(rootView, id);
      if (peakOverlay == null) {
        break missingId;
      }

      id = R.id.preview_play;
      ImageButton previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.replace_image_btn;
      Button replaceImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (replaceImageBtn == null) {
        break missingId;
      }

      id = R.id.share_track_btn;
      Button shareTrackBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareTrackBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityProjectExportExportingBinding((ConstraintLayout) rootView, backBtn,
          exportArtistDivider, exportArtistLabel, exportArtistValue, exportArtwork, exportPeaks,
          exportProgress, exportProgressGroup, exportProgressIndicator, exportProgressOverlay,
          exportTrackNameDivider, exportTrackNameLabel, exportTrackNameValue, peakOverlay,
          previewPlay, replaceImageBtn, shareTrackBtn);
    }
    // Resolves the failing numeric id to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
