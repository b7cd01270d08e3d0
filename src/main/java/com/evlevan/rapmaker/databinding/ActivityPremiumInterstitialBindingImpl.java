/*
 * Binds the premium interstitial layout's views for Android data binding. A static table assigns
 * fifteen view ids to slots in a sixteen-entry array. The public constructor fills that array by
 * walking the inflated root, and the private constructor passes the slots to the superclass as
 * typed view fields. The layout has no variables or observed fields, so the remaining methods only
 * set, clear or report bits in one dirty-flag word.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;

public class ActivityPremiumInterstitialBindingImpl extends ActivityPremiumInterstitialBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes cast in the private constructor; slot 0 is the
        // root ConstraintLayout, which has no entry and is read directly.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.horizontal_start_guideline, 1);
        sViewsWithIds.put(R.id.horizontal_end_guideline, 2);
        sViewsWithIds.put(R.id.back_btn, 3);
        sViewsWithIds.put(R.id.premium_logo, 4);
        sViewsWithIds.put(R.id.go_premium_title, 5);
        sViewsWithIds.put(R.id.import_custom_projects, 6);
        sViewsWithIds.put(R.id.large_catalogue_desc, 7);
        sViewsWithIds.put(R.id.royalty_desc, 8);
        sViewsWithIds.put(R.id.new_packs_desc, 9);
        sViewsWithIds.put(R.id.cancel_desc, 10);
        sViewsWithIds.put(R.id.year_subs_btn, 11);
        sViewsWithIds.put(R.id.promo_circle, 12);
        sViewsWithIds.put(R.id.spacer, 13);
        sViewsWithIds.put(R.id.month_subs_btn, 14);
        sViewsWithIds.put(R.id.terms_apply, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPremiumInterstitialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 covers slot 0 plus the fifteen mapped ids, 1 to 15; sIncludes is null
        // because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityPremiumInterstitialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Space) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Button) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared and then setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0 dirty and requests a rebind, so the first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock used to write mDirtyFlags, since a long write is not
        // guaranteed atomic across threads.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id yet stores nothing, as this layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means invalidations arriving during binding set bits
        // for the next pass; the copied value goes unused since there are no expressions.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
