/*
 * Concrete row binding that keeps the row's views in step with the current File and click
 * callback. Each setter sets a dirty bit (0x1 file, 0x2 callback) and requests a rebind.
 * invalidateAll sets 0x4 to force a full pass. executeBindings takes and clears the bits under a
 * lock and redraws the name and icons when the file bit or the full bit is set. Only the full pass
 * installs the click listener. Clicks go through mCallback1 to _internalCallbackOnClick, which
 * reads the file and callback fields at click time.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FileItemBindingImpl extends FileItemBinding implements com.evlevan.rapmaker.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null: the layout includes no other layouts and has no id-only views to map.
     */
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
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public FileItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of bound views. The bindings array holds the root at index 0, the audio
        // icon at 1, the folder icon at 2 and the name at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FileItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the tags that mapBindings used to find each view.
        this.audioFileIcon.setTag(null);
        this.fileName.setTag(null);
        this.folderIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.evlevan.rapmaker.generated.callback.OnClickListener(this, 1);
        // Sets the full bit so the first pass writes every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: the 0x4 bit alone satisfies every block in
                // executeBindings, so dropping earlier bits loses nothing.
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
        // These ids match the ones setFile and setClickCallback pass to notifyPropertyChanged. Any
        // other id returns false and sets nothing.
        if (13 == variableId) {
            setFile((java.io.File) variable);
        }
        else if (9 == variableId) {
            setClickCallback((com.evlevan.rapmaker.binding.FileClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFile(@Nullable java.io.File File) {
        this.mFile = File;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is never tested alone in executeBindings, so changing the callback redraws nothing.
     * The click handler reads it directly.
     */
    public void setClickCallback(@Nullable com.evlevan.rapmaker.binding.FileClickCallback ClickCallback) {
        this.mClickCallback = ClickCallback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a setter called during this pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.io.File file = mFile;
        boolean androidShowHideAudioFileIconFileIsDirectory = false;
        com.evlevan.rapmaker.binding.FileClickCallback clickCallback = mClickCallback;
        // These defaults stay when file is null. The name becomes null, the audio icon gets true
        // and the folder icon gets false. For a directory named "beats", the name is "beats", the
        // audio icon gets false and the folder icon gets true.
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxIsDirectoryBooleanTrueBooleanFalseFileName = null;
        boolean androidXDatabindingViewDataBindingSafeUnboxIsDirectory = false;

        // 0x5 is the file bit (0x1) or the full bit (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                if (file != null) {
                    // read file.name
                    androidXDatabindingViewDataBindingSafeUnboxIsDirectoryBooleanTrueBooleanFalseFileName = file.getName();
                    // read file.directory
                    androidXDatabindingViewDataBindingSafeUnboxIsDirectory = file.isDirectory();
                }


                // read !file.directory
                androidShowHideAudioFileIconFileIsDirectory = !androidXDatabindingViewDataBindingSafeUnboxIsDirectory;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.audioFileIcon, androidShowHideAudioFileIconFileIsDirectory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileName, androidXDatabindingViewDataBindingSafeUnboxIsDirectoryBooleanTrueBooleanFalseFileName);
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.folderIcon, androidXDatabindingViewDataBindingSafeUnboxIsDirectory);
        }
        // Only a full invalidation reattaches the listener. After construction, that happens again
        // only when invalidateAll is called.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // file
        java.io.File file = mFile;
        // clickCallback
        com.evlevan.rapmaker.binding.FileClickCallback clickCallback = mClickCallback;
        // clickCallback != null
        boolean clickCallbackJavaLangObjectNull = false;



        // With no callback the click is ignored. A null file is still passed when a callback
        // exists.
        clickCallbackJavaLangObjectNull = (clickCallback) != (null);
        if (clickCallbackJavaLangObjectNull) {


            clickCallback.onFileClick(file);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
