/*
 * Implements the export-list binding by recording which bindable values changed in a bit mask and
 * applying visibility in executeBindings. Each setter stores its value, sets its dirty bit,
 * notifies property observers and schedules a rebind. executeBindings later snapshots and clears
 * the mask, derives list and empty-state visibility from isLoading and isEmpty, and updates only
 * the views whose inputs changed. The mask is read or changed only inside synchronized(this).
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

public class FragmentProjectExportListBindingImpl extends FragmentProjectExportListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // empty_image and empty_description are found by ID at indexes 4 and 5. The views at 0 to
        // 3 are those whose tags the constructor clears, which gives the six slots passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_image, 4);
        sViewsWithIds.put(R.id.empty_description, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentProjectExportListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProjectExportListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index map: 0 root ConstraintLayout, 1 progress bar, 2 RecyclerView, 3 empty Group, 4
        // empty image, 5 empty description. The 0 passed on means no observable fields are
        // tracked, which fits onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the layout tags on the views that carry bindings; the two views looked up by ID
        // keep theirs.
        this.emptyGroup.setTag(null);
        this.loadingProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Forces a first pass even if no setter is called. With both flags false, that pass shows
        // the list and hides the spinner and the empty group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 belongs to isEmpty, 0x2 to isLoading, and 0x4 marks everything. Plain
                // assignment is enough because 0x4 alone satisfies both the 0x7 and 0x6 guards in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until executeBindings zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false. A null variable fails on unboxing with a
        // NullPointerException.
        if (BR.isEmpty == variableId) {
            setIsEmpty((boolean) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsEmpty(boolean IsEmpty) {
        // Marks dirty and rebinds even when the value is unchanged; bit 0x1 alone refreshes only
        // emptyGroup, because the spinner and list guard tests 0x6.
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isEmpty);
        super.requestRebind();
    }
    @Override
    public void setIsLoading(boolean IsLoading) {
        // Bit 0x2 reaches all three views: isLoading drives the spinner and the list directly, and
        // the empty group through isListVisible.
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked step means a setter running during this pass sets
        // fresh bits and schedules another pass rather than being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isEmpty = mIsEmpty;
        boolean isLoading = mIsLoading;
        boolean emptyGroupIsVisible = false;
        boolean isListVisible = false;

        // Worked case: isEmpty true and isLoading false give isListVisible true and
        // emptyGroupIsVisible true, so the list and the empty group both show. Whenever isLoading
        // is true, both are false and only the spinner shows.
        if ((dirtyFlags & 0x7L) != 0) {


                if ((dirtyFlags & 0x7L) != 0) {
                    // read !isLoading
                    isListVisible = !isLoading;
                    if((dirtyFlags & 0x7L) != 0) {
                        if(isListVisible) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    // read isEmpty ? isListVisible
                    emptyGroupIsVisible = isEmpty ? isListVisible : false;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            BindingToolsKt.showHide(this.emptyGroup, emptyGroupIsVisible);
        }
        // The spinner and list depend only on isLoading, so a change to isEmpty alone (mask 0x1)
        // skips this block.
        if ((dirtyFlags & 0x6L) != 0) {

            BindingToolsKt.showHide(this.loadingProgress, isLoading);
            BindingToolsKt.showHide(this.recyclerView, isListVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
