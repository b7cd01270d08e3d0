/*
 * Holds typed references to the views of the main activity layout. inflate builds the view tree
 * from that layout, bind looks up each required child by ID and fails fast if one is missing, and
 * the private constructor only stores what bind found. Callers either use inflate, or call bind on
 * a tree already inflated from the same layout. All fields are final, so a binding stays tied to
 * one view tree, and getRoot exposes its root ConstraintLayout through the ViewBinding interface.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.widgets.TrackVumeter;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Backs getRoot. bind passes the same root object here and to the public rootView field, so both
   * always refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final Space bottomBarAlign;

  @NonNull
  public final View bottomBarBg;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final LottieAnimationView loopBtn;

  @NonNull
  public final FrameLayout mainFragmentContainer;

  @NonNull
  public final LottieAnimationView playBtn;

  @NonNull
  public final Group precountGroup;

  @NonNull
  public final ImageButton recordBtn;

  @NonNull
  public final TextView recordPrecountIndicator;

  @NonNull
  public final ProgressBar recordPrecountProgress;

  @NonNull
  public final TrackVumeter recordVumeter;

  /**
   * Unlike the other fields, this one is not looked up by ID: bind fills it with the cast root
   * view itself, so it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView seekBtn;

  @NonNull
  public final FrameLayout settingsFragmentContainer;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView_, @NonNull Space bottomBarAlign,
      @NonNull View bottomBarBg, @NonNull ImageButton clearBtn,
      @NonNull LottieAnimationView loopBtn, @NonNull FrameLayout mainFragmentContainer,
      @NonNull LottieAnimationView playBtn, @NonNull Group precountGroup,
      @NonNull ImageButton recordBtn, @NonNull TextView recordPrecountIndicator,
      @NonNull ProgressBar recordPrecountProgress, @NonNull TrackVumeter recordVumeter,
      @NonNull ConstraintLayout rootView, @NonNull LottieAnimationView seekBtn,
      @NonNull FrameLayout settingsFragmentContainer) {
    this.rootView_ = rootView_;
    this.bottomBarAlign = bottomBarAlign;
    this.bottomBarBg = bottomBarBg;
    this.clearBtn = clearBtn;
    this.loopBtn = loopBtn;
    this.mainFragmentContainer = mainFragmentContainer;
    this.playBtn = playBtn;
    this.precountGroup = precountGroup;
    this.recordBtn = recordBtn;
    this.recordPrecountIndicator = recordPrecountIndicator;
    this.recordPrecountProgress = recordPrecountProgress;
    this.recordVumeter = recordVumeter;
    this.rootView = rootView;
    this.seekBtn = seekBtn;
    this.settingsFragmentContainer = settingsFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false even when attachToParent is true, and the root
   * is added afterwards with addView. Passing parent still lets the inflater build layout params
   * for it. If attachToParent is true and parent is null, addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every lookup stores its ID in id before searching. A break from any failed
    // lookup therefore leaves id naming the first missing view in this order, and control drops to
    // the throw below the block. Only the path where every lookup succeeds returns from inside.
    missingId: {
      id = R.id.bottom_bar_align;
      // findChildViewById searches the root's descendants, not the root itself, so a null here
      // means no view in the tree carries this ID.
      Space bottomBarAlign = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarAlign == null) {
        break missingId;
      }

      id = R.id.bottom_bar_bg;
      View bottomBarBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarBg == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      ImageButton clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.loop_btn;
      LottieAnimationView loopBtn = ViewBindings.findChildViewById(rootView, id);
      if (loopBtn == null) {
        break missingId;
      }

      id = R.id.main_fragment_container;
      FrameLayout mainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.play_btn;
      LottieAnimationView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.precount_group;
      Group precountGroup = ViewBindings.findChildViewById(rootView, id);
      if (precountGroup == null) {
        break missingId;
      }

      id = R.id.record_btn;
      ImageButton recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.record_precount_indicator;
      TextView recordPrecountIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordPrecountIndicator == null) {
        break missingId;
      }

      id = R.id.record_precount_progress;
      ProgressBar recordPrecountProgress = ViewBindings.findChildViewById(rootView, id);
      if (recordPrecountProgress == null) {
        break missingId;
      }

      id = R.id.record_vumeter;
      TrackVumeter recordVumeter = ViewBindings.findChildViewById(rootView, id);
      if (recordVumeter == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound view is not a ConstraintLayout, and it
      // runs before the last two lookups.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.seek_btn;
      LottieAnimationView seekBtn = ViewBindings.findChildViewById(rootView, id);
      if (seekBtn == null) {
        break missingId;
      }

      id = R.id.settings_fragment_container;
      FrameLayout settingsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsFragmentContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomBarAlign, bottomBarBg,
          clearBtn, loopBtn, mainFragmentContainer, playBtn, precountGroup, recordBtn,
          recordPrecountIndicator, recordPrecountProgress, recordVumeter, rootView1, seekBtn,
          settingsFragmentContainer);
    }
    // Reached only by a break. id holds the last ID assigned: for example, if record_btn is
    // absent, the message carries record_btn's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
