/*
 * Declares the data-binding class for the project export screen. It holds sixteen views plus two
 * bindable variables: a ProjectExportViewModel and a default artist string. The static inflate and
 * bind overloads all go through ViewDataBinding with the activity_project_export layout and,
 * unless a component is passed, the default binding component. The class is abstract: setting the
 * variables is left to a subclass, while the getters here return the stored values.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.viewModels.ProjectExportViewModel;
import com.evlevan.rapmaker.widgets.CursorView;
import com.evlevan.rapmaker.widgets.TypeBeatPeakView;

public abstract class ActivityProjectExportBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final TextView exportArtistLabel;

  @NonNull
  public final EditText exportArtistValue;

  @NonNull
  public final ImageView exportArtwork;

  @NonNull
  public final CursorView exportCursorPeak;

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
  public final TextView exportTrackNameLabel;

  @NonNull
  public final EditText exportTrackNameValue;

  @NonNull
  public final View peakOverlay;

  @NonNull
  public final ImageButton previewPlay;

  @NonNull
  public final Button replaceImageBtn;

  @NonNull
  public final Button shareTrackBtn;

  @Bindable
  protected ProjectExportViewModel mProjectExportModel;

  @Bindable
  protected String mDefaultArtist;

  /**
   * The binding component, root and _localFieldCount go straight to ViewDataBinding. The view
   * arguments are stored as given, with no null checks here.
   */
  protected ActivityProjectExportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backBtn, TextView exportArtistLabel, EditText exportArtistValue,
      ImageView exportArtwork, CursorView exportCursorPeak, TypeBeatPeakView exportPeaks,
      ProgressBar exportProgress, Group exportProgressGroup, TextView exportProgressIndicator,
      View exportProgressOverlay, TextView exportTrackNameLabel, EditText exportTrackNameValue,
      View peakOverlay, ImageButton previewPlay, Button replaceImageBtn, Button shareTrackBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.exportArtistLabel = exportArtistLabel;
    this.exportArtistValue = exportArtistValue;
    this.exportArtwork = exportArtwork;
    this.exportCursorPeak = exportCursorPeak;
    this.exportPeaks = exportPeaks;
    this.exportProgress = exportProgress;
    this.exportProgressGroup = exportProgressGroup;
    this.exportProgressIndicator = exportProgressIndicator;
    this.exportProgressOverlay = exportProgressOverlay;
    this.exportTrackNameLabel = exportTrackNameLabel;
    this.exportTrackNameValue = exportTrackNameValue;
    this.peakOverlay = peakOverlay;
    this.previewPlay = previewPlay;
    this.replaceImageBtn = replaceImageBtn;
    this.shareTrackBtn = shareTrackBtn;
  }

  /**
   * Abstract, so a subclass implements it; getProjectExportModel only reflects values that
   * implementation stored in mProjectExportModel.
   */
  public abstract void setProjectExportModel(@Nullable ProjectExportViewModel projectExportModel);

  @Nullable
  public ProjectExportViewModel getProjectExportModel() {
    return mProjectExportModel;
  }

  public abstract void setDefaultArtist(@Nullable String defaultArtist);

  @Nullable
  public String getDefaultArtist() {
    return mDefaultArtist;
  }

  @NonNull
  public static ActivityProjectExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload, supplying the component from
    // DataBindingUtil.getDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_project_export into root, attaching it when attachToRoot
    // is true, and returns the binding typed by the explicit type argument.
    return ViewDataBinding.<ActivityProjectExportBinding>inflateInternal(inflater, R.layout.activity_project_export, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProjectExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with no parent and no attach.
    return ViewDataBinding.<ActivityProjectExportBinding>inflateInternal(inflater, R.layout.activity_project_export, null, false, component);
  }

  @NonNull
  public static ActivityProjectExportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProjectExportBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited three-argument bind resolves the binding for this layout ID and returns the
    // general ViewDataBinding type, hence the cast.
    return (ActivityProjectExportBinding)bind(component, view, R.layout.activity_project_export);
  }
}
