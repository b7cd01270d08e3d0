/*
 * Drives the visibility of the custom project list screen from two booleans, isLoading and
 * isEmpty. Each setter stores its value, sets a dirty bit under the object's lock and requests a
 * rebind; executeBindings later takes and clears the bits and shows or hides the progress bar, the
 * list and the empty-state group through BindingToolsKt.showHide. The constructor clears the bound
 * views' tags and queues a full refresh, so the first pass sets every view.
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

/**
 * mDirtyFlags bits: 0x1 means isLoading changed, 0x2 means isEmpty changed, and 0x4 means a full
 * refresh. While loading, the progress bar shows and the list and the empty state are hidden.
 */
public class FragmentCustomProjectListBindingImpl extends FragmentCustomProjectListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The empty image and description are listed by ID so that mapBindings places them in
        // slots 4 and 5; they carry no binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_image, 4);
        sViewsWithIds.put(R.id.empty_description, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCustomProjectListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is indexed as the private constructor casts it: 0 root layout, 1 progress bar,
        // 2 list, 3 empty group, 4 image, 5 description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCustomProjectListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, which is why onFieldChange never has anything to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.emptyGroup.setTag(null);
        this.loadingProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR: the full-refresh bit 0x4 falls inside
                // both the 0x7 and 0x5 masks, so every view is updated on the next pass.
                mDirtyFlags = 0x4L;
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
        // A null variable fails on unboxing with a NullPointerException.
        if (BR.isEmpty == variableId) {
            setIsEmpty((boolean) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((boolean) variable);
        }
        else {
            // Any other variable id returns false, so the caller knows this binding has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLoading(boolean IsLoading) {
        // Only the flags are guarded by the lock; the value itself is written before it.
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }
    @Override
    public void setIsEmpty(boolean IsEmpty) {
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isEmpty);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together means a setter that runs during this pass marks
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoading = mIsLoading;
        boolean isEmpty = mIsEmpty;
        boolean isListVisible = false;
        boolean emptyGroupIsVisible = false;

        // Example: isLoading false and isEmpty true give a visible list and a visible empty group;
        // isLoading true hides both, whatever isEmpty is, and shows the progress bar.
        if ((dirtyFlags & 0x7L) != 0) {
                // read !isLoading
                isListVisible = !isLoading;
                // read isEmpty ? isListVisible : false
                emptyGroupIsVisible = isEmpty ? isListVisible : false;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            BindingToolsKt.showHide(this.emptyGroup, emptyGroupIsVisible);
        }
        // The progress bar and the list depend only on isLoading. A change to isEmpty alone (0x2)
        // leaves them untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            BindingToolsKt.showHide(this.loadingProgress, isLoading);
            BindingToolsKt.showHide(this.recyclerView, isListVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLoading
        flag 1 (0x2L): isEmpty
        flag 2 (0x4L): null
    flag mapping end*/
}
