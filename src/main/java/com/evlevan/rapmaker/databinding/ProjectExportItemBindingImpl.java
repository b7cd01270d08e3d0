/*
 * Fills a project export list item from a ProjectExportEntity and passes its clicks to a
 * ProjectExportCallback. Each setter stores its variable, sets a dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under a lock. When the entity changed or a full
 * refresh is pending, it reads the entity's fields into the artwork, relative-time, info and name
 * views. It attaches the three click listeners only on a full refresh. Each listener carries a
 * source id from 1 to 3, which _internalCallbackOnClick switches on, reading the current callback
 * and entity at click time.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.generated.callback.OnClickListener;

public class ProjectExportItemBindingImpl extends ProjectExportItemBinding implements OnClickListener.Listener  {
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
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;

    public ProjectExportItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are collected. By index they are: 0 card, 1 inner ConstraintLayout, 2
        // artwork, 3 track name, 4 track infos, 5 relative time and 6 menu button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProjectExportItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.github.curioustechizen.ago.RelativeTimeTextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[6]
            );
        this.exportArtwork.setTag(null);
        this.exportRelativeTime.setTag(null);
        this.exportTrackInfos.setTag(null);
        this.exportTrackNameValue.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.menuBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.evlevan.rapmaker.generated.callback.OnClickListener(this, 3);
        mCallback5 = new com.evlevan.rapmaker.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.evlevan.rapmaker.generated.callback.OnClickListener(this, 2);
        // Runs after the listeners exist, so the first pass has non-null listeners to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. Both the 0x5 and 0x4 masks in executeBindings
                // include it, so the first pass fills the data and also attaches the listeners.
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
        // Returns false for an id this layout does not declare, leaving the caller to try
        // elsewhere.
        if (BR.projectExport == variableId) {
            setProjectExport((com.evlevan.rapmaker.database.entities.ProjectExportEntity) variable);
        }
        else if (BR.clickCallback == variableId) {
            setClickCallback((com.evlevan.rapmaker.binding.ProjectExportCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProjectExport(@Nullable com.evlevan.rapmaker.database.entities.ProjectExportEntity ProjectExport) {
        this.mProjectExport = ProjectExport;
        synchronized(this) {
            // 0x1 is tested by the 0x5 mask, so a new entity refreshes all four data views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.projectExport);
        super.requestRebind();
    }
    @Override
    public void setClickCallback(@Nullable com.evlevan.rapmaker.binding.ProjectExportCallback ClickCallback) {
        this.mClickCallback = ClickCallback;
        synchronized(this) {
            // No mask in executeBindings tests 0x2, so changing the callback triggers a pass that
            // updates no views. The new callback still takes effect, because the click handler
            // reads mClickCallback when the click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickCallback);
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits together under the lock keeps a concurrent setter's bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        com.evlevan.rapmaker.database.entities.ProjectExportEntity projectExport = mProjectExport;
        // These defaults are what the views receive when the entity is null: a null artwork path
        // and name, a reference time of 0, and 0 for both duration and size.
        java.lang.String projectExportArtworkFilePath = null;
        java.lang.String projectExportName = null;
        long projectExportDuration = 0;
        java.util.Date projectExportDateCreated = null;
        com.evlevan.rapmaker.binding.ProjectExportCallback clickCallback = mClickCallback;
        long projectExportDateCreatedTime = 0;
        long projectExportFileSize = 0;

        // 0x5 matches an entity change (0x1) or a full refresh (0x4). For example, a pass with
        // flags 0x2 skips the reads entirely.
        if ((dirtyFlags & 0x5L) != 0) {



                if (projectExport != null) {
                    // read projectExport.artworkFilePath
                    projectExportArtworkFilePath = projectExport.getArtworkFilePath();
                    // read projectExport.name
                    projectExportName = projectExport.getName();
                    // read projectExport.duration
                    projectExportDuration = projectExport.getDuration();
                    // read projectExport.fileSize
                    projectExportFileSize = projectExport.getFileSize();
                    // read projectExport.dateCreated
                    projectExportDateCreated = projectExport.getDateCreated();
                }


                // The creation date can be null even when the entity is present; the time then
                // stays 0.
                if (projectExportDateCreated != null) {
                    // read projectExport.dateCreated.time
                    projectExportDateCreatedTime = projectExportDateCreated.getTime();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.loadImagePath(this.exportArtwork, projectExportArtworkFilePath);
            // The time is in epoch milliseconds from Date.getTime, and 0 when either the entity or
            // the date is missing.
            com.evlevan.rapmaker.binding.BindingToolsKt.setReferenceTime(this.exportRelativeTime, projectExportDateCreatedTime);
            com.evlevan.rapmaker.binding.BindingToolsKt.setFileSize(this.exportTrackInfos, projectExportDuration, projectExportFileSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exportTrackNameValue, projectExportName);
        }
        // Only a full refresh reattaches the listeners. Since the listener objects never change,
        // one attachment lasts for the life of the binding.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback5);
            this.mboundView1.setOnClickListener(mCallback6);
            this.menuBtn.setOnClickListener(mCallback7);
        }
    }
    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickCallback != null
        boolean clickCallbackJavaLangObjectNull = false;
        // clickCallback
        com.evlevan.rapmaker.binding.ProjectExportCallback clickCallback = mClickCallback;
        // clickCallback != null
        boolean clickCallbackJavaLangObjectNull1 = false;
        // projectExport
        com.evlevan.rapmaker.database.entities.ProjectExportEntity projectExport = mProjectExport;



        // The ids match those passed when the listeners were built. If the callback is null, the
        // click is ignored, while a null entity is passed on to the callback as is.
        switch(sourceId) {
            // Id 3 is the menu button, and it passes the clicked view so the callback can anchor
            // options to it.
            case 3: {
                // clickCallback != null
                clickCallbackJavaLangObjectNull1 = (clickCallback) != (null);
                if (clickCallbackJavaLangObjectNull1) {


                    // callback is not null, okay to invoke method (this)
                    clickCallback.onProjectExportOptionClick(callbackArg_0, projectExport);
                }
                break;
            }
            // Id 1 is the card itself.
            case 1: {
                // clickCallback != null
                clickCallbackJavaLangObjectNull = (clickCallback) != (null);
                if (clickCallbackJavaLangObjectNull) {


                    // callback is not null, okay to invoke method (this)
                    clickCallback.onProjectExportClick(projectExport);
                }
                break;
            }
            // Id 2 is the inner layout, and it reports the same export click as the card.
            case 2: {
                // clickCallback != null
                clickCallbackJavaLangObjectNull1 = (clickCallback) != (null);
                if (clickCallbackJavaLangObjectNull1) {


                    // callback is not null, okay to invoke method (this)
                    clickCallback.onProjectExportClick(projectExport);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): projectExport
        flag 1 (0x2L): clickCallback
        flag 2 (0x4L): null
    flag mapping end*/
}
