/*
 * Base type for the type-beat list item layout. It holds thirteen views as final fields and seven
 * bindable variables: the item wrapper, its adapter view holder, the loaded and rewarded product
 * IDs, the subscription flag, the installing flag and the click callback. Each variable has an
 * abstract setter and a getter that returns the stored field. The static inflate and bind
 * overloads all end in ViewDataBinding.inflateInternal or bind with R.layout.typebeat_item, and
 * the component-less forms use DataBindingUtil's default component.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.binding.TypeBeatClickCallback;
import com.evlevan.rapmaker.fragments.TypeBeatAdapter;
import com.evlevan.rapmaker.fragments.TypeBeatWrapper;
import com.skyfishjy.library.RippleBackground;

public abstract class TypebeatItemBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundDark;

  /**
   * Guideline and Barrier are ConstraintLayout helpers that only position other views and draw
   * nothing themselves.
   */
  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final ProgressBar packDownloadProgress;

  @NonNull
  public final TextView packSubgenre;

  @NonNull
  public final Barrier premiumBarrier;

  @NonNull
  public final ImageView premiumLogo;

  @NonNull
  public final ImageButton previewPlay;

  @NonNull
  public final ImageView rewardedLogo;

  @NonNull
  public final RippleBackground ripplePreviewPlay;

  @NonNull
  public final View selectedBackground;

  @NonNull
  public final ImageView typebeatArtworkBackground;

  @NonNull
  public final TextView typebeatName;

  @NonNull
  public final ProgressBar typebeatPreviewProgress;

  /**
   * The item being shown. Subclass setters assign it, and the getter returns it without checks.
   */
  @Bindable
  protected TypeBeatWrapper mTypeBeatRef;

  /**
   * The TypeBeatAdapter holder that owns this row, made available to the layout as a variable.
   */
  @Bindable
  protected TypeBeatAdapter.TypeBeatViewHolder mViewHolder;

  /**
   * A product id held as a plain string. The getter returns null until a value is set.
   */
  @Bindable
  protected String mLoadedProductID;

  /**
   * A boxed Boolean, so it can be null as well as true or false.
   */
  @Bindable
  protected Boolean mHasUserSubscribed;

  @Bindable
  protected String mRewardedProductID;

  /**
   * A primitive, so it starts false and its getter can never return null.
   */
  @Bindable
  protected boolean mIsInstalling;

  /**
   * Receives the item's clicks. The getter returns null until one is set.
   */
  @Bindable
  protected TypeBeatClickCallback mClickCallback;

  /**
   * The views are matched by position, so a subclass must pass them in exactly this order.
   */
  protected TypebeatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundDark, Guideline middleGuideline, ProgressBar packDownloadProgress,
      TextView packSubgenre, Barrier premiumBarrier, ImageView premiumLogo, ImageButton previewPlay,
      ImageView rewardedLogo, RippleBackground ripplePreviewPlay, View selectedBackground,
      ImageView typebeatArtworkBackground, TextView typebeatName,
      ProgressBar typebeatPreviewProgress) {
    // Passes the binding component, root and observed-field count up to ViewDataBinding before the
    // view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundDark = backgroundDark;
    this.middleGuideline = middleGuideline;
    this.packDownloadProgress = packDownloadProgress;
    this.packSubgenre = packSubgenre;
    this.premiumBarrier = premiumBarrier;
    this.premiumLogo = premiumLogo;
    this.previewPlay = previewPlay;
    this.rewardedLogo = rewardedLogo;
    this.ripplePreviewPlay = ripplePreviewPlay;
    this.selectedBackground = selectedBackground;
    this.typebeatArtworkBackground = typebeatArtworkBackground;
    this.typebeatName = typebeatName;
    this.typebeatPreviewProgress = typebeatPreviewProgress;
  }

  /**
   * Left abstract so that the implementation can mark the change dirty and request a rebind.
   */
  public abstract void setTypeBeatRef(@Nullable TypeBeatWrapper typeBeatRef);

  @Nullable
  public TypeBeatWrapper getTypeBeatRef() {
    return mTypeBeatRef;
  }

  public abstract void setViewHolder(@Nullable TypeBeatAdapter.TypeBeatViewHolder viewHolder);

  @Nullable
  public TypeBeatAdapter.TypeBeatViewHolder getViewHolder() {
    return mViewHolder;
  }

  public abstract void setLoadedProductID(@Nullable String loadedProductID);

  @Nullable
  public String getLoadedProductID() {
    return mLoadedProductID;
  }

  /**
   * Accepts null, which then stays distinct from false when read back through the getter.
   */
  public abstract void setHasUserSubscribed(@Nullable Boolean hasUserSubscribed);

  @Nullable
  public Boolean getHasUserSubscribed() {
    return mHasUserSubscribed;
  }

  public abstract void setRewardedProductID(@Nullable String rewardedProductID);

  @Nullable
  public String getRewardedProductID() {
    return mRewardedProductID;
  }

  /**
   * Takes a primitive, so callers holding a Boolean must unbox it first and cannot pass null.
   */
  public abstract void setIsInstalling(boolean isInstalling);

  public boolean getIsInstalling() {
    return mIsInstalling;
  }

  public abstract void setClickCallback(@Nullable TypeBeatClickCallback clickCallback);

  @Nullable
  public TypeBeatClickCallback getClickCallback() {
    return mClickCallback;
  }

  @NonNull
  public static TypebeatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TypebeatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on this layout id resolving to a binding of this type.
    return (TypebeatItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.typebeat_item, root, attachToRoot, component);
  }

  @NonNull
  public static TypebeatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TypebeatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against a parent.
    return (TypebeatItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.typebeat_item, null, false, component);
  }

  public static TypebeatItemBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TypebeatItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the view is bound to this layout's binding.
    return (TypebeatItemBinding)bind(component, view, R.layout.typebeat_item);
  }
}
