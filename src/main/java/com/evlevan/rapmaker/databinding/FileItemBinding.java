/*
 * Binds one file list row: it holds the row's two icon views and name text, plus a bindable File
 * and click callback whose setters a subclass implements to refresh the row. The static inflate
 * and bind factories all build or attach the row from the file_item layout, passing the default
 * binding component when none is given. They go through ViewDataBinding, which picks the concrete
 * binding for that layout.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.binding.FileClickCallback;

import java.io.File;

public abstract class FileItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView audioFileIcon;
    @NonNull
    public final TextView fileName;
    @NonNull
    public final ImageView folderIcon;
    /**
     * Read by the subclass when it rebinds the row and when it handles a click. Assign it through
     * setFile so the change is flagged and the views refresh.
     */
    @Bindable
    protected File mFile;
    @Bindable
    protected FileClickCallback mClickCallback;

    /**
     * The three views come from the subclass, which pulls them out of the inflated layout before
     * it calls this constructor.
     */
    protected FileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView audioFileIcon, TextView fileName, ImageView folderIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioFileIcon = audioFileIcon;
        this.fileName = fileName;
        this.folderIcon = folderIcon;
    }

    public abstract void setFile(@Nullable File file);

    public abstract void setClickCallback(@Nullable FileClickCallback clickCallback);

    @Nullable
    public File getFile() {
        return mFile;
    }

    @Nullable
    public FileClickCallback getClickCallback() {
        return mClickCallback;
    }

    /**
     * Uses the default binding component and delegates to the four-argument form, so both paths
     * inflate the same layout.
     */
    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates R.layout.file_item under root, attaching it only when
        // attachToRoot is true, and returns the binding created for that layout.
        return ViewDataBinding.<FileItemBinding>inflateInternal(inflater, R.layout.file_item, root, attachToRoot, component);
    }

    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root with attachToRoot false leaves the view detached, so the caller must add it
        // to a parent.
        return ViewDataBinding.<FileItemBinding>inflateInternal(inflater, R.layout.file_item, null, false, component);
    }

    public static FileItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FileItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view that is already inflated rather than inflating a new one. The view is
        // expected to come from the file_item layout.
        return (FileItemBinding)bind(component, view, R.layout.file_item);
    }
}
