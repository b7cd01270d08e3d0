/*
 * Holds typed references to the views of the fragment_mic_settings layout, whose root must be a
 * ScrollView. Either inflate overload builds the view tree and hands it to bind. bind resolves
 * each required child by its resource ID and passes them all to the private constructor. The
 * resulting object keeps only those references and exposes the root through getRoot. Because bind
 * throws before construction if any view is absent, no field of a built instance is null.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.widgets.MvSlider;
import com.evlevan.rapmaker.widgets.TrackVumeter;

public final class FragmentMicSettingsBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which narrows the ViewBinding return type from View
   * to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView directMonitoringDesc;

  @NonNull
  public final TextView directMonitoringLabel;

  @NonNull
  public final Switch directMonitoringSwitch;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView recordingGateDesc;

  @NonNull
  public final TextView recordingGateLabel;

  @NonNull
  public final MvSlider recordingGateSlider;

  @NonNull
  public final TextView recordingGateValue;

  @NonNull
  public final TextView recordingLvlDesc;

  @NonNull
  public final TextView recordingLvlLabel;

  @NonNull
  public final MvSlider recordingLvlSlider;

  @NonNull
  public final TextView recordingLvlValue;

  @NonNull
  public final TrackVumeter recordingLvlVumeter;

  @NonNull
  public final TextView tabLabel;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor stores them without further checks.
   */
  private FragmentMicSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView directMonitoringDesc, @NonNull TextView directMonitoringLabel,
      @NonNull Switch directMonitoringSwitch, @NonNull View divider,
      @NonNull TextView recordingGateDesc, @NonNull TextView recordingGateLabel,
      @NonNull MvSlider recordingGateSlider, @NonNull TextView recordingGateValue,
      @NonNull TextView recordingLvlDesc, @NonNull TextView recordingLvlLabel,
      @NonNull MvSlider recordingLvlSlider, @NonNull TextView recordingLvlValue,
      @NonNull TrackVumeter recordingLvlVumeter, @NonNull TextView tabLabel) {
    this.rootView = rootView;
    this.directMonitoringDesc = directMonitoringDesc;
    this.directMonitoringLabel = directMonitoringLabel;
    this.directMonitoringSwitch = directMonitoringSwitch;
    this.divider = divider;
    this.recordingGateDesc = recordingGateDesc;
    this.recordingGateLabel = recordingGateLabel;
    this.recordingGateSlider = recordingGateSlider;
    this.recordingGateValue = recordingGateValue;
    this.recordingLvlDesc = recordingLvlDesc;
    this.recordingLvlLabel = recordingLvlLabel;
    this.recordingLvlSlider = recordingLvlSlider;
    this.recordingLvlValue = recordingLvlValue;
    this.recordingLvlVumeter = recordingLvlVumeter;
    this.tabLabel = tabLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout params are not resolved against any
   * container, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentMicSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMicSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attachment happens afterwards, so root is the layout's
    // own ScrollView rather than the parent, which is what bind must receive; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_mic_settings, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: each child is searched beneath it, and the final
   * cast throws ClassCastException if rootView is not a ScrollView.
   */
  @NonNull
  public static FragmentMicSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before searching, so a break leaves id holding exactly the
    // view that was not found; only the path where every lookup succeeds reaches the return inside
    // this block.
    missingId: {
      id = R.id.direct_monitoring_desc;
      TextView directMonitoringDesc = ViewBindings.findChildViewById(rootView, id);
      if (directMonitoringDesc == null) {
        break missingId;
      }

      id = R.id.direct_monitoring_label;
      TextView directMonitoringLabel = ViewBindings.findChildViewById(rootView, id);
      if (directMonitoringLabel == null) {
        break missingId;
      }

      id = R.id.direct_monitoring_switch;
      Switch directMonitoringSwitch = ViewBindings.findChildViewById(rootView, id);
      if (directMonitoringSwitch == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recording_gate_desc;
      TextView recordingGateDesc = ViewBindings.findChildViewById(rootView, id);
      if (recordingGateDesc == null) {
        break missingId;
      }

      id = R.id.recording_gate_label;
      TextView recordingGateLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingGateLabel == null) {
        break missingId;
      }

      id = R.id.recording_gate_slider;
      MvSlider recordingGateSlider = ViewBindings.findChildViewById(rootView, id);
      if (recordingGateSlider == null) {
        break missingId;
      }

      id = R.id.recording_gate_value;
      TextView recordingGateValue = ViewBindings.findChildViewById(rootView, id);
      if (recordingGateValue == null) {
        break missingId;
      }

      id = R.id.recording_lvl_desc;
      TextView recordingLvlDesc = ViewBindings.findChildViewById(rootView, id);
      if (recordingLvlDesc == null) {
        break missingId;
      }

      id = R.id.recording_lvl_label;
      TextView recordingLvlLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingLvlLabel == null) {
        break missingId;
      }

      id = R.id.recording_lvl_slider;
      MvSlider recordingLvlSlider = ViewBindings.findChildViewById(rootView, id);
      if (recordingLvlSlider == null) {
        break missingId;
      }

      id = R.id.recording_lvl_value;
      TextView recordingLvlValue = ViewBindings.findChildViewById(rootView, id);
      if (recordingLvlValue == null) {
        break missingId;
      }

      id = R.id.recording_lvl_vumeter;
      TrackVumeter recordingLvlVumeter = ViewBindings.findChildViewById(rootView, id);
      if (recordingLvlVumeter == null) {
        break missingId;
      }

      id = R.id.tab_label;
      TextView tabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabLabel == null) {
        break missingId;
      }

      return new FragmentMicSettingsBinding((ScrollView) rootView, directMonitoringDesc,
          directMonitoringLabel, directMonitoringSwitch, divider, recordingGateDesc,
          recordingGateLabel, recordingGateSlider, recordingGateValue, recordingLvlDesc,
          recordingLvlLabel, recordingLvlSlider, recordingLvlValue, recordingLvlVumeter, tabLabel);
    }
    // Converts the numeric ID into its resource name, so a missing direct_monitoring_switch
    // reports a name ending in id/direct_monitoring_switch rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
