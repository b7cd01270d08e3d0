/*
 * Declares the data-binding class for the custom project edit screen. Final fields reference its
 * views. Four bindable values, an edit view model, an artwork path and two note strings, live in
 * protected fields that the getters read back unchanged. The setters are abstract, so a subclass
 * decides how a new value reaches the views. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with the activity_edit_custom_project layout, and
 * fills in DataBindingUtil's default component when the caller gives none.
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
import com.evlevan.rapmaker.viewModels.CustomProjectEditViewModel;
import com.evlevan.rapmaker.widgets.CursorView;
import com.evlevan.rapmaker.widgets.TypeBeatPeakView;

public abstract class ActivityEditCustomProjectBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar analyzeBacktrackProgress;

  @NonNull
  public final ImageButton backBtn;

  /**
   * ConstraintLayout Group: changing its visibility applies the change to every view it references
   * in one step.
   */
  @NonNull
  public final Group backingTrackAvailableGroup;

  /**
   * Also a Group, so a single visibility change covers all of its member views together.
   */
  @NonNull
  public final Group backingTrackEmptyGroup;

  @NonNull
  public final Button cancelAnalysis;

  @NonNull
  public final CursorView cursorPreviewBackingTrack;

  @NonNull
  public final ImageView customArtwork;

  @NonNull
  public final TextView customProjectBacktrackNameLabel;

  @NonNull
  public final TextView customProjectBacktrackValue;

  @NonNull
  public final TextView customProjectBpmLabel;

  @NonNull
  public final TextView customProjectBpmValue;

  @NonNull
  public final TextView customProjectKeyLabel;

  @NonNull
  public final TextView customProjectKeyRootValue;

  @NonNull
  public final TextView customProjectKeyScaleValue;

  @NonNull
  public final EditText customProjectName;

  @NonNull
  public final TextView customProjectNameLabel;

  @NonNull
  public final Button customProjectOpenBtn;

  @NonNull
  public final ImageButton importBtn;

  @NonNull
  public final TypeBeatPeakView peakImport;

  @NonNull
  public final ImageButton previewPlay;

  @NonNull
  public final ImageButton reimportBtn;

  @NonNull
  public final Button replaceImageBtn;

  /**
   * Stays null until a setter stores a value; getEditModel returns this field directly and does no
   * lookup.
   */
  @Bindable
  protected CustomProjectEditViewModel mEditModel;

  /**
   * Read back as-is by getArtworkPath; it may be null before the first setArtworkPath call.
   */
  @Bindable
  protected String mArtworkPath;

  @Bindable
  protected String mRootNoteStr;

  @Bindable
  protected String mScaleNotStr;

  /**
   * The binding component, root view and _localFieldCount are forwarded unchanged to
   * ViewDataBinding; the views arrive already resolved, so this constructor only stores them.
   */
  protected ActivityEditCustomProjectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar analyzeBacktrackProgress, ImageButton backBtn,
      Group backingTrackAvailableGroup, Group backingTrackEmptyGroup, Button cancelAnalysis,
      CursorView cursorPreviewBackingTrack, ImageView customArtwork,
      TextView customProjectBacktrackNameLabel, TextView customProjectBacktrackValue,
      TextView customProjectBpmLabel, TextView customProjectBpmValue,
      TextView customProjectKeyLabel, TextView customProjectKeyRootValue,
      TextView customProjectKeyScaleValue, EditText customProjectName,
      TextView customProjectNameLabel, Button customProjectOpenBtn, ImageButton importBtn,
      TypeBeatPeakView peakImport, ImageButton previewPlay, ImageButton reimportBtn,
      Button replaceImageBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.analyzeBacktrackProgress = analyzeBacktrackProgress;
    this.backBtn = backBtn;
    this.backingTrackAvailableGroup = backingTrackAvailableGroup;
    this.backingTrackEmptyGroup = backingTrackEmptyGroup;
    this.cancelAnalysis = cancelAnalysis;
    this.cursorPreviewBackingTrack = cursorPreviewBackingTrack;
    this.customArtwork = customArtwork;
    this.customProjectBacktrackNameLabel = customProjectBacktrackNameLabel;
    this.customProjectBacktrackValue = customProjectBacktrackValue;
    this.customProjectBpmLabel = customProjectBpmLabel;
    this.customProjectBpmValue = customProjectBpmValue;
    this.customProjectKeyLabel = customProjectKeyLabel;
    this.customProjectKeyRootValue = customProjectKeyRootValue;
    this.customProjectKeyScaleValue = customProjectKeyScaleValue;
    this.customProjectName = customProjectName;
    this.customProjectNameLabel = customProjectNameLabel;
    this.customProjectOpenBtn = customProjectOpenBtn;
    this.importBtn = importBtn;
    this.peakImport = peakImport;
    this.previewPlay = previewPlay;
    this.reimportBtn = reimportBtn;
    this.replaceImageBtn = replaceImageBtn;
  }

  /**
   * Abstract: the subclass defines what storing the model does to the views, while getEditModel
   * only reads mEditModel.
   */
  public abstract void setEditModel(@Nullable CustomProjectEditViewModel editModel);

  @Nullable
  public CustomProjectEditViewModel getEditModel() {
    return mEditModel;
  }

  public abstract void setArtworkPath(@Nullable String artworkPath);

  @Nullable
  public String getArtworkPath() {
    return mArtworkPath;
  }

  public abstract void setRootNoteStr(@Nullable String rootNoteStr);

  @Nullable
  public String getRootNoteStr() {
    return mRootNoteStr;
  }

  /**
   * Same pattern as the other setters: the subclass implements it and getScaleNotStr reads
   * mScaleNotStr back.
   */
  public abstract void setScaleNotStr(@Nullable String scaleNotStr);

  @Nullable
  public String getScaleNotStr() {
    return mScaleNotStr;
  }

  @NonNull
  public static ActivityEditCustomProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component from DataBindingUtil and hands off to the component-taking
    // overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditCustomProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding typed to this class.
    return ViewDataBinding.<ActivityEditCustomProjectBinding>inflateInternal(inflater, R.layout.activity_edit_custom_project, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditCustomProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: the delegate passes a null root and false for attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditCustomProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation as the root-taking overload, with no parent and no attachment.
    return ViewDataBinding.<ActivityEditCustomProjectBinding>inflateInternal(inflater, R.layout.activity_edit_custom_project, null, false, component);
  }

  @NonNull
  public static ActivityEditCustomProjectBinding bind(@NonNull View view) {
    // Uses the default component; the view must come from the activity_edit_custom_project layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditCustomProjectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind returning a binding for this layout ID, so binding a
    // view from another layout fails here.
    return (ActivityEditCustomProjectBinding)bind(component, view, R.layout.activity_edit_custom_project);
  }
}
