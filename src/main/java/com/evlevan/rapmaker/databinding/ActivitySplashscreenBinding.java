/*
 * Abstract data-binding base for the splash screen layout. It holds seven child views and a
 * bindable Boolean shouldDownload, and a subclass must implement the setter for it. The static
 * inflate and bind factories return a binding for the activity_splashscreen layout. The overloads
 * without a component pass DataBindingUtil's default component to the deprecated ones that take
 * it.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;

public abstract class ActivitySplashscreenBinding extends ViewDataBinding {
  @NonNull
  public final TextView importTextView;

  @NonNull
  public final ImageView logoSplashScreen;

  @NonNull
  public final TextView messageCellular;

  @NonNull
  public final ProgressBar obbDownloadProgress;

  @NonNull
  public final Button quitAppBtn;

  @NonNull
  public final Button unlockCellularBtn;

  @NonNull
  public final Button unlockPermissionBtn;

  /**
   * Written by the subclass setter and read by getShouldDownload; null means not set.
   */
  @Bindable
  protected Boolean mShouldDownload;

  /**
   * _localFieldCount is the number of observed objects the binding tracks.
   */
  protected ActivitySplashscreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView importTextView, ImageView logoSplashScreen, TextView messageCellular,
      ProgressBar obbDownloadProgress, Button quitAppBtn, Button unlockCellularBtn,
      Button unlockPermissionBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.importTextView = importTextView;
    this.logoSplashScreen = logoSplashScreen;
    this.messageCellular = messageCellular;
    this.obbDownloadProgress = obbDownloadProgress;
    this.quitAppBtn = quitAppBtn;
    this.unlockCellularBtn = unlockCellularBtn;
    this.unlockPermissionBtn = unlockPermissionBtn;
  }

  public abstract void setShouldDownload(@Nullable Boolean shouldDownload);

  @Nullable
  public Boolean getShouldDownload() {
    return mShouldDownload;
  }

  @NonNull
  public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is cast to this type, so the binding for this layout id must be a subclass of it.
    return (ActivitySplashscreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_splashscreen, null, false, component);
  }

  @NonNull
  public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same path as the two-argument form, but with a parent and an attach flag.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySplashscreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_splashscreen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashscreenBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySplashscreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Ties the existing view to this layout id and casts the resulting binding to this type.
    return (ActivitySplashscreenBinding)bind(component, view, R.layout.activity_splashscreen);
  }
}
