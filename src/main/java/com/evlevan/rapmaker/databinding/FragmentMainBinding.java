/*
 * Declares the views of fragment_main as final public fields, so fragments reach each one without
 * a lookup, and holds the two layout variables for the concrete subclass. All inflate overloads
 * end in inflateInternal with R.layout.fragment_main, and both bind overloads end in
 * ViewDataBinding.bind; each returns the subclass instance typed as this base class. A caller
 * hands over the session model and the mute listener through the abstract setters, and the
 * subclass reflects them in the views on its next binding pass. The view fields never change after
 * construction; only the two variables do.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.viewModels.SessionViewModel;
import com.evlevan.rapmaker.widgets.ListenedHorizontalScrollView;
import com.evlevan.rapmaker.widgets.MuteButton;
import com.evlevan.rapmaker.widgets.StemsView;
import com.evlevan.rapmaker.widgets.TrackRecordCursorView;
import com.evlevan.rapmaker.widgets.TypeBeatPeakView;
import com.evlevan.rapmaker.widgets.TypeBeatSeekWindow;
import com.evlevan.rapmaker.widgets.VoicePeakView;
import com.evlevan.rapmaker.widgets.VolumeSlider;

/**
 * Base type for the data-bound fragment_main layout: the session screen with its four channel
 * strips, the voice track, the seek window and the project header. The two variables are the
 * session model and the click listener shared by the mute icons; the concrete subclass decides
 * which views they drive.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, so code outside this class can
   * keep a reference to it for the binding's whole life.
   */
  @NonNull
  public final ImageButton addBacktrackBtn;

  @NonNull
  public final ProgressBar analyzeBacktrackProgress;

  @NonNull
  public final Button cancelAnalysis;

  /**
   * Icons and sliders pair up by prefix, channel1 to channel4 plus channelTrack, so code that
   * walks the channels must keep each MuteButton with its VolumeSlider.
   */
  @NonNull
  public final MuteButton channel1Icon;

  @NonNull
  public final VolumeSlider channel1Slider;

  @NonNull
  public final MuteButton channel2Icon;

  @NonNull
  public final VolumeSlider channel2Slider;

  @NonNull
  public final MuteButton channel3Icon;

  @NonNull
  public final VolumeSlider channel3Slider;

  @NonNull
  public final MuteButton channel4Icon;

  @NonNull
  public final VolumeSlider channel4Slider;

  @NonNull
  public final MuteButton channelTrackIcon;

  @NonNull
  public final VolumeSlider channelTrackSlider;

  @NonNull
  public final TrackRecordCursorView cursorView;

  /**
   * startGuideline and endGuideline are ConstraintLayout Guidelines: invisible helpers that only
   * position other views.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TypeBeatPeakView globalPeak;

  @NonNull
  public final ImageButton goToLibraryBtn;

  /**
   * Unlike the plain ProgressBar of analyzeBacktrackProgress, a ContentLoadingProgressBar delays
   * its show() and hide() so that a short load does not flash the bar.
   */
  @NonNull
  public final ContentLoadingProgressBar loadBacktrackProgress;

  @NonNull
  public final View loopOverlay;

  @NonNull
  public final ImageButton lyricsBtn;

  @NonNull
  public final TextView packDetails;

  @NonNull
  public final ImageView packViewBg;

  @NonNull
  public final TextView projectTitle;

  @NonNull
  public final ImageButton settingsBtn;

  @NonNull
  public final ImageButton shareTrackBtn;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ListenedHorizontalScrollView stemAndTrackContainer;

  @NonNull
  public final StemsView stemsView;

  @NonNull
  public final FrameLayout subFragmentContainer;

  @NonNull
  public final VoicePeakView trackRecordPeakView;

  @NonNull
  public final TypeBeatSeekWindow typebeatSeekWindow;

  /**
   * Starts null. Written only by the subclass setter.
   */
  @Bindable
  protected SessionViewModel mSessionModel;

  /**
   * Starts null, so getMuteClickCallback returns null until a listener has been set.
   */
  protected View.OnClickListener mMuteClickCallback;

  /**
   * Stores views that the subclass has already found; this class looks nothing up. The parameter
   * order must match the subclass call exactly, because several neighbours share a type: swapping
   * channel1Icon and channel2Icon, both MuteButton, would still compile and silently cross the
   * fields.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton addBacktrackBtn, ProgressBar analyzeBacktrackProgress, Button cancelAnalysis,
      MuteButton channel1Icon, VolumeSlider channel1Slider, MuteButton channel2Icon,
      VolumeSlider channel2Slider, MuteButton channel3Icon, VolumeSlider channel3Slider,
      MuteButton channel4Icon, VolumeSlider channel4Slider, MuteButton channelTrackIcon,
      VolumeSlider channelTrackSlider, TrackRecordCursorView cursorView, Guideline endGuideline,
      TypeBeatPeakView globalPeak, ImageButton goToLibraryBtn,
      ContentLoadingProgressBar loadBacktrackProgress, View loopOverlay, ImageButton lyricsBtn,
      TextView packDetails, ImageView packViewBg, TextView projectTitle, ImageButton settingsBtn,
      ImageButton shareTrackBtn, Guideline startGuideline,
      ListenedHorizontalScrollView stemAndTrackContainer, StemsView stemsView,
      FrameLayout subFragmentContainer, VoicePeakView trackRecordPeakView,
      TypeBeatSeekWindow typebeatSeekWindow) {
    // _localFieldCount is passed to ViewDataBinding untouched; it tells the base class how many
    // observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.addBacktrackBtn = addBacktrackBtn;
    this.analyzeBacktrackProgress = analyzeBacktrackProgress;
    this.cancelAnalysis = cancelAnalysis;
    this.channel1Icon = channel1Icon;
    this.channel1Slider = channel1Slider;
    this.channel2Icon = channel2Icon;
    this.channel2Slider = channel2Slider;
    this.channel3Icon = channel3Icon;
    this.channel3Slider = channel3Slider;
    this.channel4Icon = channel4Icon;
    this.channel4Slider = channel4Slider;
    this.channelTrackIcon = channelTrackIcon;
    this.channelTrackSlider = channelTrackSlider;
    this.cursorView = cursorView;
    this.endGuideline = endGuideline;
    this.globalPeak = globalPeak;
    this.goToLibraryBtn = goToLibraryBtn;
    this.loadBacktrackProgress = loadBacktrackProgress;
    this.loopOverlay = loopOverlay;
    this.lyricsBtn = lyricsBtn;
    this.packDetails = packDetails;
    this.packViewBg = packViewBg;
    this.projectTitle = projectTitle;
    this.settingsBtn = settingsBtn;
    this.shareTrackBtn = shareTrackBtn;
    this.startGuideline = startGuideline;
    this.stemAndTrackContainer = stemAndTrackContainer;
    this.stemsView = stemsView;
    this.subFragmentContainer = subFragmentContainer;
    this.trackRecordPeakView = trackRecordPeakView;
    this.typebeatSeekWindow = typebeatSeekWindow;
  }

  /**
   * Marks the binding dirty. The views update on the next binding pass, not during this call.
   */
  public abstract void setSessionModel(@Nullable SessionViewModel sessionModel);

  /**
   * Returns the stored variable directly; it is null until setSessionModel has been called and
   * then holds whatever was last set.
   */
  @Nullable
  public SessionViewModel getSessionModel() {
    return mSessionModel;
  }

  /**
   * The one listener set on all five mute icons; it tells them apart by the view it receives.
   */
  public abstract void setMuteClickCallback(@Nullable View.OnClickListener muteClickCallback);

  @Nullable
  public View.OnClickListener getMuteClickCallback() {
    return mMuteClickCallback;
  }

  /**
   * root supplies the layout params for the inflated root view; with attachToRoot set, that view
   * is already added to root when the binding is returned.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  /**
   * Without a parent, the root view's layout attributes have no container to build params from, so
   * the caller must add the view with params of its own.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  /**
   * Wraps a view tree that is already inflated from fragment_main instead of inflating a new one.
   */
  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_main, or the cast fails.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
