/*
 * Keeps a file list and a progress bar in step with one boolean. setIsLoading stores the value,
 * sets dirty bit 0x1 and asks for a rebind. executeBindings later reads and clears the bits under
 * the object lock and applies the value to both views. The constructor calls invalidateAll, so the
 * first pass runs even if isLoading is never set, and it then applies the default false.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevan.rapmaker.BR;

/**
 * Drives visibility from the isLoading variable: the progress bar shows while loading, and the
 * list shows otherwise.
 */
public class FragmentFileExplorerBindingImpl extends FragmentFileExplorerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The progress bar has no id, so it has no field in the superclass.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public FragmentFileExplorerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 3 tagged views; index 0 is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[2] is the RecyclerView, which the superclass stores as recyclerView; slots 0 and 1
     * have no superclass field and are kept here as private fields.
     */
    private FragmentFileExplorerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find the bound views, once the views are stored
        // in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-binding bit; assigning rather than OR-ing replaces the all-ones
                // starting value of mDirtyFlags.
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
        // Any other variable id returns false, which tells the caller that this layout has no such
        // variable.
        if (BR.isLoading == variableId) {
            setIsLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLoading(boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the superclass got a local field count of 0, so
        // no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags inside the lock means a setter that runs during this pass
        // sets its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoading = mIsLoading;
        boolean isLoadingInverted = false;

        // Either bit triggers the update: 0x1 comes from setIsLoading and 0x2 from invalidateAll.
        // Example: after setIsLoading(true) the flags are 0x1, and 0x1 & 0x3 is 1, so the progress
        // bar gets true and the list gets false.
        if ((dirtyFlags & 0x3L) != 0) {
            // read !isLoading
            isLoadingInverted = !isLoading;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.mboundView1, isLoading);
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.recyclerView, isLoadingInverted);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLoading
        flag 1 (0x2L): null
    flag mapping end*/
}
