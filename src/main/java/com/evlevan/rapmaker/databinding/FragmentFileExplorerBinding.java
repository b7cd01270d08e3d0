/*
 * Typed binding for the file explorer layout, holding its RecyclerView and the isLoading value.
 * The static inflate and bind methods produce an instance of the concrete subclass; each overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() on to the deprecated
 * one that takes it.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevan.rapmaker.R;

/**
 * Base type for the data-bound fragment_file_explorer layout: the list of files of one folder.
 * isLoading is the only bindable variable, and the concrete subclass decides which views it drives.
 */
public abstract class FragmentFileExplorerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected boolean mIsLoading;

  /**
   * The subclass constructor passes the list it found in the inflated layout; the field is final,
   * so it stays fixed for the binding's life.
   */
  protected FragmentFileExplorerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setIsLoading(boolean isLoading);

  /**
   * Returns the stored value, which is false until setIsLoading is first called.
   */
  public boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static FragmentFileExplorerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileExplorerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_file_explorer and returns the binding that the
    // data binding runtime creates for it.
    return ViewDataBinding.<FragmentFileExplorerBinding>inflateInternal(inflater, R.layout.fragment_file_explorer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFileExplorerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileExplorerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no layout params from one and is not attached; the caller must
    // add it to a view.
    return ViewDataBinding.<FragmentFileExplorerBinding>inflateInternal(inflater, R.layout.fragment_file_explorer, null, false, component);
  }

  public static FragmentFileExplorerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFileExplorerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_file_explorer, or the cast fails.
    return (FragmentFileExplorerBinding)bind(component, view, R.layout.fragment_file_explorer);
  }
}
