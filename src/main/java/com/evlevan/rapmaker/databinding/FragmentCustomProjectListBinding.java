/*
 * Binds the custom project list screen: the list, a loading progress bar and an empty-state group
 * with image and description. Two bindable flags, isLoading and isEmpty, hold the screen state;
 * their setters are abstract and left to a subclass that updates these views. The static inflate
 * and bind factories build the binding from the fragment_custom_project_list layout and fall back
 * to the default binding component.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevan.rapmaker.R;

public abstract class FragmentCustomProjectListBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyDescription;
    @NonNull
    public final Group emptyGroup;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final ContentLoadingProgressBar loadingProgress;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Defaults to false until setIsLoading stores a value. The same holds for mIsEmpty.
     */
    @Bindable
    protected boolean mIsLoading;
    @Bindable
    protected boolean mIsEmpty;

    /**
     * The five views are handed in by the subclass after it maps them from the inflated layout.
     */
    protected FragmentCustomProjectListBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView emptyDescription, Group emptyGroup, ImageView emptyImage,
            ContentLoadingProgressBar loadingProgress, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyDescription = emptyDescription;
        this.emptyGroup = emptyGroup;
        this.emptyImage = emptyImage;
        this.loadingProgress = loadingProgress;
        this.recyclerView = recyclerView;
    }

    /**
     * Implementations are expected to store the flag and schedule a rebind; the getters below only
     * return what was stored.
     */
    public abstract void setIsLoading(boolean isLoading);

    public abstract void setIsEmpty(boolean isEmpty);

    /**
     * Returns the last stored flag, or false if no value was ever set.
     */
    public boolean getIsLoading() {
        return mIsLoading;
    }

    public boolean getIsEmpty() {
        return mIsEmpty;
    }

    /**
     * Delegates with the default binding component, so both inflate paths produce the same binding
     * type.
     */
    @NonNull
    public static FragmentCustomProjectListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCustomProjectListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Inflates R.layout.fragment_custom_project_list under root, attaching it only when
        // attachToRoot is true.
        return ViewDataBinding.<FragmentCustomProjectListBinding>inflateInternal(inflater, R.layout.fragment_custom_project_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCustomProjectListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCustomProjectListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The view is left without a parent, so the caller must attach binding.getRoot() itself.
        return ViewDataBinding.<FragmentCustomProjectListBinding>inflateInternal(inflater, R.layout.fragment_custom_project_list, null, false, component);
    }

    public static FragmentCustomProjectListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCustomProjectListBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Attaches to a view that is already inflated; the view is expected to come from
        // fragment_custom_project_list.
        return (FragmentCustomProjectListBinding)bind(component, view, R.layout.fragment_custom_project_list);
    }
}
