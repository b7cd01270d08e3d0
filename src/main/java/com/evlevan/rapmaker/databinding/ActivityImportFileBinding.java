package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;

/**
 * This class holds all the data binding variables of {@link ActivityImportFileBindingImpl}'s
 * layout.
 */
public abstract class ActivityImportFileBinding extends ViewDataBinding {

    /**
     * This is a boxed value and may be null. The implementation treats null as false when binding.
     */
    @Bindable
    protected Boolean mStoragePermissionNotGrantedAndNeedRationale;

    /**
     * localFieldCount is the number of observable fields the subclass watches. The three views are
     * kept as public fields and must not be null.
     */
    protected ActivityImportFileBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.TextView accessStorageDesc
            , android.widget.TextView backToParent
            , android.widget.Button unlockPermissionBtn
            ) {
        super(bindingComponent, root, localFieldCount);
        this.accessStorageDesc = accessStorageDesc;
        this.backToParent = backToParent;
        this.unlockPermissionBtn = unlockPermissionBtn;
    }
    /**
     * Setting the flag schedules a rebind of the views that depend on it.
     */
    public abstract void setStoragePermissionNotGrantedAndNeedRationale(Boolean StoragePermissionNotGrantedAndNeedRationale);
    public Boolean getStoragePermissionNotGrantedAndNeedRationale() {
        return mStoragePermissionNotGrantedAndNeedRationale;
    }

    @NonNull

    public final android.widget.TextView accessStorageDesc;

    @NonNull

    public final android.widget.TextView backToParent;

    @NonNull

    public final android.widget.Button unlockPermissionBtn;

    /**
     * Inflates and binds the layout for a type-safe generated view.
     */
    @NonNull
    public static ActivityImportFileBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates with no parent, so the root view gets no layout params from a
        // container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds the layout for a type-safe generated view.
     */
    @NonNull
    @Deprecated
    public static ActivityImportFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityImportFileBinding>inflateInternal(inflater, R.layout.activity_import_file, null, false, component);
    }

    /**
     * Inflates and binds the layout for a type-safe generated view.
     */
    @NonNull
    public static ActivityImportFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds the layout for a type-safe generated view.
     */
    @NonNull
    @Deprecated
    public static ActivityImportFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityImportFileBinding>inflateInternal(inflater, R.layout.activity_import_file, root, attachToRoot, component);
    }

    /**
     * Binds the given root view to a type-safe generated view.
     */
    @NonNull
    public static ActivityImportFileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root view to a type-safe generated view.
     */
    @Deprecated
    public static ActivityImportFileBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of activity_import_file, or the cast fails.
        return (ActivityImportFileBinding)bind(component, view, R.layout.activity_import_file);
    }
}
