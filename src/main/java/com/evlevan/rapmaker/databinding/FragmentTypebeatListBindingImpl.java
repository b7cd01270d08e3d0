/*
 * Binds one boolean loading flag to four views of the type-beat list screen. setIsLoading stores
 * the flag, marks a dirty bit and requests a rebind. executeBindings later takes and clears the
 * pending bits under a lock and calls showHide with the flag for the progress bar and loading
 * text, and with its inverse for the swipe-refresh layout and the list. invalidateAll sets a
 * separate bit so that a full pass also runs before any variable is set.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevan.rapmaker.BR;

public class FragmentTypebeatListBindingImpl extends FragmentTypebeatListBinding  {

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

    public FragmentTypebeatListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the five views of this layout into an array, which the private
        // constructor reads by index: 0 is the root ConstraintLayout, 1 the progress bar, 2 the
        // text, 3 the refresh layout and 4 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentTypebeatListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields; none are observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Clears the tags the views carried for binding lookup once each view has been mapped.
        this.loadingProgress.setTag(null);
        this.loadingTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.swipeToRefresh.setTag(null);
        this.typebeatRv.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so that the default mIsLoading of false shows the list
        // and refresh layout and hides the progress views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops any pending bits; that is harmless
                // because 0x2 alone already satisfies the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change that executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only isLoading is recognised, and other ids return false. The value must be a non-null
        // Boolean, since it is unboxed into the primitive parameter.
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
            // ORs the bit in, so a pending full-refresh bit is kept.
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            // Copying and clearing under the same lock the setters use means a change made while
            // this pass runs sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoading = mIsLoading;
        boolean isLoadingInverted = false;

        // 0x3 covers both an isLoading change and a full refresh. For example, after
        // setIsLoading(true) the flags are 0x1, and 0x1 & 0x3 is nonzero, so the progress bar and
        // text get true while the refresh layout and list get false.
        if ((dirtyFlags & 0x3L) != 0) {
            isLoadingInverted = !isLoading;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.loadingProgress, isLoading);
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.loadingTv, isLoading);
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.swipeToRefresh, isLoadingInverted);
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.typebeatRv, isLoadingInverted);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLoading
        flag 1 (0x2L): null
    flag mapping end*/
}
