/*
 * Declares the data-binding contract for the fragment_project_export_list layout: five view
 * references plus two bindable booleans, isEmpty and isLoading, that decide which views are shown.
 * The setters are abstract and implemented in FragmentProjectExportListBindingImpl, while the
 * getters only read the protected fields those setters write. Every inflate and bind overload
 * passes this layout's resource ID to ViewDataBinding, using the default binding component when
 * none is given.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevan.rapmaker.R;

public abstract class FragmentProjectExportListBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyDescription;

  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ContentLoadingProgressBar loadingProgress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stays false until setIsEmpty writes it; the rebind pass reads it to decide the empty group's
   * visibility.
   */
  @Bindable
  protected boolean mIsEmpty;

  @Bindable
  protected boolean mIsLoading;

  /**
   * The views arrive already resolved from the layout; _localFieldCount goes straight to
   * ViewDataBinding, and the Impl subclass passes 0.
   */
  protected FragmentProjectExportListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView emptyDescription, Group emptyGroup, ImageView emptyImage,
      ContentLoadingProgressBar loadingProgress, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyDescription = emptyDescription;
    this.emptyGroup = emptyGroup;
    this.emptyImage = emptyImage;
    this.loadingProgress = loadingProgress;
    this.recyclerView = recyclerView;
  }

  public abstract void setIsEmpty(boolean isEmpty);

  public boolean getIsEmpty() {
    return mIsEmpty;
  }

  public abstract void setIsLoading(boolean isLoading);

  public boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static FragmentProjectExportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless one was set with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectExportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProjectExportListBinding>inflateInternal(inflater, R.layout.fragment_project_export_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProjectExportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectExportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProjectExportListBinding>inflateInternal(inflater, R.layout.fragment_project_export_list, null, false, component);
  }

  /**
   * view must be the root of an inflated fragment_project_export_list, since the result is cast to
   * this binding type.
   */
  public static FragmentProjectExportListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProjectExportListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentProjectExportListBinding)bind(component, view, R.layout.fragment_project_export_list);
  }
}
