/*
 * Puts one boolean on the bypass switch of an effect tab. setEnableFx stores the value, sets dirty
 * bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock and
 * then sets the switch. The constructor's invalidateAll sets bit 0x2, so the first pass sets the
 * switch even if enableFx is never given, and it then shows false.
 */
package com.evlevan.rapmaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.R;

/**
 * Shows enableFx on the bypass switch: checked while the effect is applied.
 */
public class FragmentFxParametersBindingImpl extends FragmentFxParametersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title and the parameter container are not bound; they take slots 2 and 3, after the
        // root in slot 0 and the switch in slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_label, 2);
        sViewsWithIds.put(R.id.fx_params_container, 3);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentFxParametersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array, slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFxParametersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order (switch, container, title), not the
        // slot order 1, 3, 2.
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The switch and the root were found by their tags, so only their tags are cleared; the
        // title and the container were found by id.
        this.fxBypassSwitch.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // setVariable receives an Object, and the cast unboxes it to boolean.
        if (BR.enableFx == variableId) {
            setEnableFx((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnableFx(boolean EnableFx) {
        this.mEnableFx = EnableFx;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.enableFx);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the local field count given to the superclass
        // is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out inside the lock means a setter that runs during the pass keeps
        // its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enableFx = mEnableFx;

        // Example: after setEnableFx(true) the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // switch is set checked. With no bit set, the switch is left alone. The adapter skips the
        // call when the switch already shows that state.
        if ((dirtyFlags & 0x3L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.fxBypassSwitch, enableFx);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): enableFx
        flag 1 (0x2L): null
    flag mapping end*/
}
