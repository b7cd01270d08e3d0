/*
 * Binds the import-file screen's one variable, a nullable Boolean, to the visibility of the Flow
 * helper in slot 1. The setter sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings runs
 * the showHide update when either bit is set. No observables are registered, so onFieldChange
 * always returns false.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.R;

public class ActivityImportFileBindingImpl extends ActivityImportFileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 4 hold views found by id. Slot 0 is the root and slot 1 is the Flow.
        sViewsWithIds.put(R.id.back_to_parent, 2);
        sViewsWithIds.put(R.id.access_storage_desc, 3);
        sViewsWithIds.put(R.id.unlock_permission_btn, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.helper.widget.Flow mboundView1;

    public ActivityImportFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityImportFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since this layout observes nothing.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.helper.widget.Flow) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit, listed as flag 1 in the mapping at the end.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        if (BR.storagePermissionNotGrantedAndNeedRationale == variableId) {
            // A null value is accepted here, while a non-Boolean value fails the cast.
            setStoragePermissionNotGrantedAndNeedRationale((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStoragePermissionNotGrantedAndNeedRationale(@Nullable Boolean StoragePermissionNotGrantedAndNeedRationale) {
        this.mStoragePermissionNotGrantedAndNeedRationale = StoragePermissionNotGrantedAndNeedRationale;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.storagePermissionNotGrantedAndNeedRationale);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable was registered, so no field id can need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean storagePermissionNotGrantedAndNeedRationale = mStoragePermissionNotGrantedAndNeedRationale;
        boolean storagePermissionNotGrantedAndNeedRationaleJavaLangObjectNull = false;

        // safeUnbox turns null into false, so the Flow is hidden both when the value is null and
        // when it is false. It is shown only for true.
        if ((dirtyFlags & 0x3L) != 0) {

            storagePermissionNotGrantedAndNeedRationaleJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(storagePermissionNotGrantedAndNeedRationale);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.mboundView1, storagePermissionNotGrantedAndNeedRationaleJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): storagePermissionNotGrantedAndNeedRationale
        flag 1 (0x2L): null
    flag mapping end*/
}
