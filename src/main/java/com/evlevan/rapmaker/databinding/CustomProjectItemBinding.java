/*
 * Binds one project row of the custom_project_item layout. It holds three view references that are
 * fixed at construction and four bindable inputs: artwork path, typebeat entity, draft flag and
 * click callback. The setters for those inputs are abstract, so the concrete binding decides how a
 * change reaches the views, while the getters read the protected fields directly. Static inflate
 * and bind factories either inflate the layout or wrap an already inflated view, and the overloads
 * without a component fall back to DataBindingUtil's default component.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.binding.CustomTypebeatClickCallback;
import com.evlevan.rapmaker.database.entities.TypeBeatEntity;

public abstract class CustomProjectItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView exportTrackNameValue;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final ImageView projectArtwork;

  /**
   * These fields back the abstract setters, and the getters return them unchanged, so any setter
   * implementation must store its argument here or the getters will report stale values.
   */
  @Bindable
  protected String mArtworkPath;

  @Bindable
  protected TypeBeatEntity mCustomTypebeat;

  @Bindable
  protected Boolean mIsDraft;

  @Bindable
  protected CustomTypebeatClickCallback mClickCallback;

  /**
   * The three views arrive already resolved from the inflated layout and are never reassigned;
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected CustomProjectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView exportTrackNameValue, ImageButton menuBtn, ImageView projectArtwork) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exportTrackNameValue = exportTrackNameValue;
    this.menuBtn = menuBtn;
    this.projectArtwork = projectArtwork;
  }

  public abstract void setArtworkPath(@Nullable String artworkPath);

  @Nullable
  public String getArtworkPath() {
    return mArtworkPath;
  }

  public abstract void setCustomTypebeat(@Nullable TypeBeatEntity customTypebeat);

  @Nullable
  public TypeBeatEntity getCustomTypebeat() {
    return mCustomTypebeat;
  }

  public abstract void setIsDraft(@Nullable Boolean isDraft);

  @Nullable
  public Boolean getIsDraft() {
    return mIsDraft;
  }

  public abstract void setClickCallback(@Nullable CustomTypebeatClickCallback clickCallback);

  @Nullable
  public CustomTypebeatClickCallback getClickCallback() {
    return mClickCallback;
  }

  /**
   * Uses the default binding component; when attachToRoot is true the inflated row is added to
   * root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static CustomProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * ViewDataBinding.inflateInternal inflates R.layout.custom_project_item and returns the binding
   * type registered for that layout with the given component.
   */
  @NonNull
  @Deprecated
  public static CustomProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomProjectItemBinding>inflateInternal(inflater, R.layout.custom_project_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned row is detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static CustomProjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomProjectItemBinding>inflateInternal(inflater, R.layout.custom_project_item, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the cast in the component overload assumes the view
   * came from custom_project_item.
   */
  public static CustomProjectItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomProjectItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomProjectItemBinding)bind(component, view, R.layout.custom_project_item);
  }
}
