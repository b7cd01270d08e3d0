package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;

/**
 * Base type for the data-bound fragment_fx_parameters layout: one effect's tab, with its title,
 * its bypass switch and the container the fragment fills with one row per parameter. enableFx is
 * the only bindable variable.
 */
public abstract class FragmentFxParametersBinding extends ViewDataBinding {
  @NonNull
  public final Switch fxBypassSwitch;

  @NonNull
  public final LinearLayout fxParamsContainer;

  @NonNull
  public final TextView tabLabel;

  /**
   * Starts false. Written only by the subclass setter.
   */
  @Bindable
  protected boolean mEnableFx;

  protected FragmentFxParametersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch fxBypassSwitch, LinearLayout fxParamsContainer, TextView tabLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fxBypassSwitch = fxBypassSwitch;
    this.fxParamsContainer = fxParamsContainer;
    this.tabLabel = tabLabel;
  }

  /**
   * Marks the binding dirty. The switch updates on the next binding pass, not during this call.
   */
  public abstract void setEnableFx(boolean enableFx);

  public boolean getEnableFx() {
    return mEnableFx;
  }

  @NonNull
  public static FragmentFxParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFxParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFxParametersBinding>inflateInternal(inflater, R.layout.fragment_fx_parameters, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFxParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFxParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFxParametersBinding>inflateInternal(inflater, R.layout.fragment_fx_parameters, null, false, component);
  }

  public static FragmentFxParametersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFxParametersBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_fx_parameters, or the cast fails.
    return (FragmentFxParametersBinding)bind(component, view, R.layout.fragment_fx_parameters);
  }
}
