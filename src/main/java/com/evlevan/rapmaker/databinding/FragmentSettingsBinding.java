/*
 * Binds the fragment_settings layout, a ConstraintLayout containing a HorizontalScrollView, a
 * FrameLayout container and several FxTabButton views, to typed final fields. Either inflate
 * overload builds the tree and passes its root to bind. bind looks up every required child ID in
 * turn and calls the private constructor only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID. A built instance holds only these references
 * and returns the root from getRoot.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.widgets.FxTabButton;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as ConstraintLayout rather than the View declared by
   * ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FxTabButton chorusBtn;

  @NonNull
  public final FxTabButton compBtn;

  @NonNull
  public final FxTabButton delayBtn;

  @NonNull
  public final FxTabButton distortionBtn;

  @NonNull
  public final FxTabButton eqBtn;

  @NonNull
  public final HorizontalScrollView fxTabsScrollView;

  @NonNull
  public final FxTabButton micMonitorBtn;

  /**
   * Exposed only as a FrameLayout; this binding adds nothing to it, so anything shown inside must
   * be added by the caller.
   */
  @NonNull
  public final FrameLayout micSettingsTabContainer;

  @NonNull
  public final FxTabButton phaserBtn;

  @NonNull
  public final FxTabButton reverbBtn;

  @NonNull
  public final FxTabButton tuneBtn;

  @NonNull
  public final FxTabButton vocoderBtn;

  /**
   * Reachable only from bind, so every argument has already been checked for null before it is
   * stored.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FxTabButton chorusBtn, @NonNull FxTabButton compBtn, @NonNull FxTabButton delayBtn,
      @NonNull FxTabButton distortionBtn, @NonNull FxTabButton eqBtn,
      @NonNull HorizontalScrollView fxTabsScrollView, @NonNull FxTabButton micMonitorBtn,
      @NonNull FrameLayout micSettingsTabContainer, @NonNull FxTabButton phaserBtn,
      @NonNull FxTabButton reverbBtn, @NonNull FxTabButton tuneBtn,
      @NonNull FxTabButton vocoderBtn) {
    this.rootView = rootView;
    this.chorusBtn = chorusBtn;
    this.compBtn = compBtn;
    this.delayBtn = delayBtn;
    this.distortionBtn = distortionBtn;
    this.eqBtn = eqBtn;
    this.fxTabsScrollView = fxTabsScrollView;
    this.micMonitorBtn = micMonitorBtn;
    this.micSettingsTabContainer = micSettingsTabContainer;
    this.phaserBtn = phaserBtn;
    this.reverbBtn = reverbBtn;
    this.tuneBtn = tuneBtn;
    this.vocoderBtn = vocoderBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout params are not resolved against a container, and the
   * caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, which bind
    // needs. Passing the real parent still lets its layout params be generated.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first absent view, so only one missing ID is ever
   * reported even if several are gone.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is overwritten just before each search, breaking out of this block leaves it set
    // to the view that was not found; success returns from inside the block.
    missingId: {
      id = R.id.chorus_btn;
      FxTabButton chorusBtn = ViewBindings.findChildViewById(rootView, id);
      if (chorusBtn == null) {
        break missingId;
      }

      id = R.id.comp_btn;
      FxTabButton compBtn = ViewBindings.findChildViewById(rootView, id);
      if (compBtn == null) {
        break missingId;
      }

      id = R.id.delay_btn;
      FxTabButton delayBtn = ViewBindings.findChildViewById(rootView, id);
      if (delayBtn == null) {
        break missingId;
      }

      id = R.id.distortion_btn;
      FxTabButton distortionBtn = ViewBindings.findChildViewById(rootView, id);
      if (distortionBtn == null) {
        break missingId;
      }

      id = R.id.eq_btn;
      FxTabButton eqBtn = ViewBindings.findChildViewById(rootView, id);
      if (eqBtn == null) {
        break missingId;
      }

      id = R.id.fx_tabs_scroll_view;
      HorizontalScrollView fxTabsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fxTabsScrollView == null) {
        break missingId;
      }

      id = R.id.mic_monitor_btn;
      FxTabButton micMonitorBtn = ViewBindings.findChildViewById(rootView, id);
      if (micMonitorBtn == null) {
        break missingId;
      }

      id = R.id.mic_settings_tab_container;
      FrameLayout micSettingsTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (micSettingsTabContainer == null) {
        break missingId;
      }

      id = R.id.phaser_btn;
      FxTabButton phaserBtn = ViewBindings.findChildViewById(rootView, id);
      if (phaserBtn == null) {
        break missingId;
      }

      id = R.id.reverb_btn;
      FxTabButton reverbBtn = ViewBindings.findChildViewById(rootView, id);
      if (reverbBtn == null) {
        break missingId;
      }

      id = R.id.tune_btn;
      FxTabButton tuneBtn = ViewBindings.findChildViewById(rootView, id);
      if (tuneBtn == null) {
        break missingId;
      }

      id = R.id.vocoder_btn;
      FxTabButton vocoderBtn = ViewBindings.findChildViewById(rootView, id);
      if (vocoderBtn == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout and throws ClassCastException
      // otherwise, even after every child lookup has succeeded.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, chorusBtn, compBtn, delayBtn,
          distortionBtn, eqBtn, fxTabsScrollView, micMonitorBtn, micSettingsTabContainer, phaserBtn,
          reverbBtn, tuneBtn, vocoderBtn);
    }
    // For example, a layout lacking eq_btn yields a message ending in id/eq_btn, because
    // getResourceName maps the stored ID back to its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
