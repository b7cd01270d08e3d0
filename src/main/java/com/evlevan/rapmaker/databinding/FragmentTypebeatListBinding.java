/*
 * Declares the data-binding contract for the fragment_typebeat_list layout: references to a
 * progress bar, a text view, a SwipeRefreshLayout and a RecyclerView, plus one bindable boolean,
 * isLoading. setIsLoading is left abstract for a subclass. getIsLoading only returns mIsLoading.
 * The inflate and bind overloads all pass this layout's resource ID to ViewDataBinding, using the
 * default component when none is given.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlevan.rapmaker.R;

public abstract class FragmentTypebeatListBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final RecyclerView typebeatRv;

  @Bindable
  protected boolean mIsLoading;

  /**
   * Views are passed in already found in the inflated layout; the other arguments go unchanged to
   * ViewDataBinding.
   */
  protected FragmentTypebeatListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingProgress, TextView loadingTv, SwipeRefreshLayout swipeToRefresh,
      RecyclerView typebeatRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingProgress = loadingProgress;
    this.loadingTv = loadingTv;
    this.swipeToRefresh = swipeToRefresh;
    this.typebeatRv = typebeatRv;
  }

  public abstract void setIsLoading(boolean isLoading);

  public boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static FragmentTypebeatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTypebeatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTypebeatListBinding>inflateInternal(inflater, R.layout.fragment_typebeat_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTypebeatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTypebeatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTypebeatListBinding>inflateInternal(inflater, R.layout.fragment_typebeat_list, null, false, component);
  }

  public static FragmentTypebeatListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTypebeatListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTypebeatListBinding)bind(component, view, R.layout.fragment_typebeat_list);
  }
}
