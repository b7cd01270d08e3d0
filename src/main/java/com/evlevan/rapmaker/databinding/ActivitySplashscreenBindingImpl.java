/*
 * Concrete binding for the splash screen layout. It maps the root and seven child views into eight
 * slots and passes the seven views to the base class. There are no observed objects and no bound
 * expressions, so executeBindings only clears the dirty flags. setShouldDownload stores its value
 * without setting a flag or requesting a rebind, so it never causes a view update here.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.R;

public class ActivitySplashscreenBindingImpl extends ActivitySplashscreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // All seven child views are found by id; slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.logo_splash_screen, 1);
        sViewsWithIds.put(R.id.import_text_view, 2);
        sViewsWithIds.put(R.id.message_cellular, 3);
        sViewsWithIds.put(R.id.unlock_cellular_btn, 4);
        sViewsWithIds.put(R.id.unlock_permission_btn, 5);
        sViewsWithIds.put(R.id.obb_download_progress, 6);
        sViewsWithIds.put(R.id.quit_app_btn, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySplashscreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size: the root plus seven views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySplashscreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed objects, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set, and nothing but hasPendingBindings reads it.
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

    /**
     * Only BR.shouldDownload belongs to this layout. Any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // A value of a type other than Boolean fails the cast below with ClassCastException.
        boolean variableSet = true;
        if (BR.shouldDownload == variableId) {
            setShouldDownload((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShouldDownload(@Nullable java.lang.Boolean ShouldDownload) {
        // Only stores the value for getShouldDownload; no flag, property notification or rebind
        // follows.
        this.mShouldDownload = ShouldDownload;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no callback can mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views; clearing the flags only makes hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
