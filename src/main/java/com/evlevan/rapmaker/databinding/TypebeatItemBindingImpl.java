/*
 * Binds one type-beat list item's views to seven variables: the item wrapper, subscription state,
 * install state, the loaded and rewarded product IDs, a click callback and the owning view holder.
 * Each setter stores its value, sets its own bit in mDirtyFlags under a lock on this object and
 * asks for a rebind. executeBindings later takes and clears that mask, works out only the values
 * whose input bits are set, and pushes them into the views. Clicks on the root layout and on the
 * preview button arrive in _internalCallbackOnClick, which passes the current view holder and item
 * to the click callback.
 */
package com.evlevan.rapmaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.binding.BindingToolsKt;
import com.evlevan.rapmaker.generated.callback.OnClickListener;

/**
 * Implements the click Listener so that both click listeners built in the constructor report back
 * here, each with its own source id.
 */
public class TypebeatItemBindingImpl extends TypebeatItemBinding implements OnClickListener.Listener {

    /**
     * Null because this layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Gives the views that only need an ID lookup their array slots, 8 to 15. They have no
        // bindings here and are only handed to the parent constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background_dark, 8);
        sViewsWithIds.put(R.id.middle_guideline, 9);
        sViewsWithIds.put(R.id.selected_background, 10);
        sViewsWithIds.put(R.id.ripple_preview_play, 11);
        sViewsWithIds.put(R.id.typebeat_preview_progress, 12);
        sViewsWithIds.put(R.id.premium_barrier, 13);
        sViewsWithIds.put(R.id.rewarded_logo, 14);
        sViewsWithIds.put(R.id.pack_download_progress, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView installingText;
    @NonNull
    private final android.view.View selectedOverlay;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener previewClickListener;
    @Nullable
    private final android.view.View.OnClickListener rootClickListener;

    public TypebeatItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindings, @NonNull View root) {
        // The 16 is the size of the mapped view array, slots 0 to 15. Slots 0 to 7 hold the root
        // and the views that carry bindings.
        this(bindings, root, mapBindings(bindings, root, 16, sIncludes, sViewsWithIds));
    }
    private TypebeatItemBindingImpl(androidx.databinding.DataBindingComponent bindings, View root, Object[] bindingComponents) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange always returns false.
        super(bindings, root, 0
            , (android.view.View) bindingComponents[8]
            , (androidx.constraintlayout.widget.Guideline) bindingComponents[9]
            , (android.widget.ProgressBar) bindingComponents[15]
            , (android.widget.TextView) bindingComponents[4]
            , (androidx.constraintlayout.widget.Barrier) bindingComponents[13]
            , (android.widget.ImageView) bindingComponents[5]
            , (android.widget.ImageButton) bindingComponents[2]
            , (android.widget.ImageView) bindingComponents[14]
            , (com.skyfishjy.library.RippleBackground) bindingComponents[11]
            , (android.view.View) bindingComponents[10]
            , (android.widget.ImageView) bindingComponents[1]
            , (android.widget.TextView) bindingComponents[3]
            , (android.widget.ProgressBar) bindingComponents[12]
            );
        // Slots 0, 6 and 7 are kept only in this class because the parent binding has no fields
        // for them.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[0];
        // Each bound view's tag is cleared once the view has been mapped, so the view no longer
        // carries a value in its tag.
        this.rootLayout.setTag(null);
        this.installingText = (android.widget.TextView) bindingComponents[6];
        this.installingText.setTag(null);
        this.selectedOverlay = (android.view.View) bindingComponents[7];
        this.selectedOverlay.setTag(null);
        this.packSubgenre.setTag(null);
        this.premiumLogo.setTag(null);
        this.previewPlay.setTag(null);
        this.typebeatArtworkBackground.setTag(null);
        this.typebeatName.setTag(null);
        setRootTag(root);
        // listeners
        previewClickListener = new OnClickListener(this, 2);
        rootClickListener = new OnClickListener(this, 1);
        // Runs last, after the listeners exist, so that the first executeBindings sees the
        // full-invalidate bit and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask instead of OR-ing into it. Every mask tested in
                // executeBindings includes 0x80, so this one bit re-runs all binding groups.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own mask is checked, since there are no included layouts whose
            // pending state could also count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so the caller can tell
        // that nothing was set.
        boolean variableSet = true;
        if (BR.typeBeatRef == variableId) {
            setTypeBeatRef((com.evlevan.rapmaker.fragments.TypeBeatWrapper) variable);
        }
        else if (BR.hasUserSubscribed == variableId) {
            setHasUserSubscribed((java.lang.Boolean) variable);
        }
        else if (BR.isInstalling == variableId) {
            setIsInstalling((java.lang.Boolean) variable);
        }
        else if (BR.loadedProductID == variableId) {
            setLoadedProductID((java.lang.String) variable);
        }
        else if (BR.rewardedProductID == variableId) {
            setRewardedProductID((java.lang.String) variable);
        }
        else if (BR.clickCallback == variableId) {
            setClickCallback((com.evlevan.rapmaker.binding.TypeBeatClickCallback) variable);
        }
        else if (BR.viewHolder == variableId) {
            setViewHolder((com.evlevan.rapmaker.fragments.TypeBeatAdapter.TypeBeatViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTypeBeatRef(@Nullable com.evlevan.rapmaker.fragments.TypeBeatWrapper TypeBeatRef) {
        // Each setter follows the same steps with its own bit: 0x1 item, 0x2 subscribed, 0x4
        // installing, 0x8 loaded ID, 0x10 rewarded ID, 0x20 callback, 0x40 view holder.
        this.mTypeBeatRef = TypeBeatRef;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.typeBeatRef);
        super.requestRebind();
    }
    @Override
    public void setHasUserSubscribed(@Nullable java.lang.Boolean HasUserSubscribed) {
        this.mHasUserSubscribed = HasUserSubscribed;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hasUserSubscribed);
        super.requestRebind();
    }
    @Override
    public void setIsInstalling(boolean IsInstalling) {
        this.mIsInstalling = IsInstalling;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isInstalling);
        super.requestRebind();
    }
    @Override
    public void setLoadedProductID(@Nullable java.lang.String LoadedProductID) {
        this.mLoadedProductID = LoadedProductID;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.loadedProductID);
        super.requestRebind();
    }
    @Override
    public void setRewardedProductID(@Nullable java.lang.String RewardedProductID) {
        this.mRewardedProductID = RewardedProductID;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.rewardedProductID);
        super.requestRebind();
    }
    @Override
    public void setClickCallback(@Nullable com.evlevan.rapmaker.binding.TypeBeatClickCallback ClickCallback) {
        // Bits 0x20 and 0x40 appear in no mask in executeBindings. The callback and view holder
        // are read only when a click happens, so changing them updates no view.
        this.mClickCallback = ClickCallback;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickCallback);
        super.requestRebind();
    }
    @Override
    public void setViewHolder(@Nullable com.evlevan.rapmaker.fragments.TypeBeatAdapter.TypeBeatViewHolder ViewHolder) {
        this.mViewHolder = ViewHolder;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewHolder);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and reset inside the lock. A setter that runs during binding then
            // sets a fresh bit and causes another pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String typeBeatRefSubtitle = null;
        com.evlevan.rapmaker.fragments.TypeBeatWrapper typeBeatRef = mTypeBeatRef;
        java.lang.String typeBeatRefCellArtworkUrl = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxHasUserSubscribed = false;
        java.lang.Boolean hasUserSubscribed = mHasUserSubscribed;
        boolean isInstalling = mIsInstalling;
        java.lang.String loadedProductID = mLoadedProductID;
        boolean typeBeatRefProductIdAndLoadedProductIDEqualsTypeBeatRefProductId = false;
        java.lang.String rewardedProductID = mRewardedProductID;
        com.evlevan.rapmaker.binding.TypeBeatClickCallback clickCallback = mClickCallback;
        com.evlevan.rapmaker.fragments.TypeBeatAdapter.TypeBeatViewHolder viewHolder = mViewHolder;
        java.lang.String typeBeatRefName = null;
        boolean hasUserSubscribedRewardedProductIDTypeBeatRefProductIdAndTypeBeatRefIsPremium = false;
        boolean typeBeatRefIsPremium = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxHasUserSubscribed10 = false;
        java.lang.String typeBeatRefProductId = null;
        boolean typeBeatRefProductIdEqualsRewardedProductID = false;
        boolean typeBeatRefProductIdEqualsRewardedProductIDBooleanFalseBooleanTrue = false;

        // 0x89 means the item, the loaded ID or a full invalidate changed. Those are the inputs to
        // the selected overlay, while 0x81 narrows this to the item's text and artwork.
        if (((dirtyFlags & 0x89L) != 0)) {
            if (((dirtyFlags & 0x81L) != 0)) {
                if (typeBeatRef != null) {
                    // read typeBeatRef.subtitle
                    typeBeatRefSubtitle = typeBeatRef.getSubtitle();
                    // read typeBeatRef.cellArtworkUrl
                    typeBeatRefCellArtworkUrl = typeBeatRef.getCellArtworkUrl();
                    // read typeBeatRef.name
                    typeBeatRefName = typeBeatRef.getName();
                }
            }
            if ((typeBeatRef) != null) {
                // read typeBeatRef.productId
                typeBeatRefProductId = typeBeatRef.getProductId();
            }
            // With a null item or a null productId the comparison is skipped and stays false, so
            // the overlay is hidden.
            if ((typeBeatRefProductId) != null) {
                // read typeBeatRef.productId.equals(loadedProductID)
                typeBeatRefProductIdAndLoadedProductIDEqualsTypeBeatRefProductId = typeBeatRefProductId.equals(loadedProductID);
            }
        }
        // 0x93 covers the item, the subscribed flag, the rewarded ID and a full invalidate, which
        // are the inputs to the premium logo. A null subscribed value unboxes to false.
        if ((dirtyFlags & 0x93L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(hasUserSubscribed)
            androidxDatabindingViewDataBindingSafeUnboxHasUserSubscribed = androidx.databinding.ViewDataBinding.safeUnbox(hasUserSubscribed);
            if ((dirtyFlags & 0x93L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxHasUserSubscribed) {
                        // Bits 0x400 and 0x800 are branch markers set only during this pass. 0x800
                        // means the user is not subscribed, so the item's premium flag has to be
                        // read.
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // When the user is subscribed, isPremium is never called and typeBeatRefIsPremium stays
        // false.
        if (((dirtyFlags & 0x800L) != 0)) {
            if ((typeBeatRef) != null) {
                // read typeBeatRef.premium
                typeBeatRefIsPremium = typeBeatRef.isPremium();
            }
        }
        // Works out "not subscribed and premium". Bit 0x200 marks that case and 0x100 marks the
        // opposite one.
        if ((dirtyFlags & 0x93L) != 0) {
            // read hasUserSubscribed ? false : typeBeatRef.premium
            if (!androidxDatabindingViewDataBindingSafeUnboxHasUserSubscribed) {
                androidxDatabindingViewDataBindingSafeUnboxHasUserSubscribed10 = typeBeatRefIsPremium;
            }
            if ((dirtyFlags & 0x93L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxHasUserSubscribed10) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // productId is read again here because a change that touched only the rewarded ID (0x10)
        // skips the 0x89 block above, leaving productId null.
        if (((dirtyFlags & 0x200L) != 0)) {
            if ((typeBeatRef) != null) {
                // read typeBeatRef.productId
                typeBeatRefProductId = typeBeatRef.getProductId();
            }
            if ((typeBeatRefProductId) != null) {
                // read typeBeatRef.productId.equals(rewardedProductID)
                typeBeatRefProductIdEqualsRewardedProductID = typeBeatRefProductId.equals(rewardedProductID);
            }
            // read typeBeatRef.productId.equals(rewardedProductID) ? false : true
            typeBeatRefProductIdEqualsRewardedProductIDBooleanFalseBooleanTrue = ((typeBeatRefProductIdEqualsRewardedProductID) ? (false) : (true));
        }
        // For example, with subscribed null, premium true and productId "x": if the rewarded ID is
        // "x" the logo is hidden, and if it is "y" the logo is shown.
        if ((dirtyFlags & 0x93L) != 0) {
            if (androidxDatabindingViewDataBindingSafeUnboxHasUserSubscribed10) {
                    if (typeBeatRefProductIdEqualsRewardedProductIDBooleanFalseBooleanTrue) {
                            hasUserSubscribedRewardedProductIDTypeBeatRefProductIdAndTypeBeatRefIsPremium = true;
                    }
            }
        }

        // The listeners are final and never change, so they are attached only on a full
        // invalidate.
        if (((dirtyFlags & 0x80L) != 0)) {
            this.rootLayout.setOnClickListener(rootClickListener);
            this.previewPlay.setOnClickListener(previewClickListener);
        }
        // Runs when the install flag changed or on a full invalidate, and hands the flag to
        // showHide for the installing text.
        if (((dirtyFlags & 0x84L) != 0)) {
            BindingToolsKt.showHide(this.installingText, isInstalling);
        }
        // For example, productId "a" with loaded ID "a" gives true, while a null loaded ID gives
        // false, since equals(null) is false.
        if (((dirtyFlags & 0x89L) != 0)) {
            BindingToolsKt.showHide(this.selectedOverlay, typeBeatRefProductIdAndLoadedProductIDEqualsTypeBeatRefProductId);
        }
        if (((dirtyFlags & 0x81L) != 0)) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packSubgenre, typeBeatRefSubtitle);
            // The artwork URL may be null when the item is null, and it is passed through as is.
            com.evlevan.rapmaker.binding.BindingToolsKt.loadImageWithCache(this.typebeatArtworkBackground, typeBeatRefCellArtworkUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typebeatName, typeBeatRefName);
        }
        if ((dirtyFlags & 0x93L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.premiumLogo, hasUserSubscribedRewardedProductIDTypeBeatRefProductIdAndTypeBeatRefIsPremium);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickCallback
        com.evlevan.rapmaker.binding.TypeBeatClickCallback clickCallback = mClickCallback;
        // clickCallback != null
        boolean clickCallbackJavaLangObjectNull = false;
        // viewHolder
        com.evlevan.rapmaker.fragments.TypeBeatAdapter.TypeBeatViewHolder viewHolder = mViewHolder;
        // typeBeatRef
        com.evlevan.rapmaker.fragments.TypeBeatWrapper typeBeatRef = mTypeBeatRef;



        // Any sourceId other than 1 or 2 does nothing. Either case also does nothing when no
        // callback has been set, and the view holder and item it passes may be null.
        switch(sourceId) {
            case 1: {
                clickCallbackJavaLangObjectNull = (clickCallback) != (null);
                if (clickCallbackJavaLangObjectNull) {



                    clickCallback.onTypeBeatclick(viewHolder, typeBeatRef);
                }
                break;
            }
            case 2: {
                clickCallbackJavaLangObjectNull = (clickCallback) != (null);
                if (clickCallbackJavaLangObjectNull) {



                    clickCallback.onTypeBeatPreviewClick(viewHolder, typeBeatRef);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
