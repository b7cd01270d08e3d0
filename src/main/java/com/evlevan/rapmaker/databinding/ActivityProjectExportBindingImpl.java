/*
 * Binds the project export screen to a ProjectExportViewModel and a default artist string through
 * a bit mask of pending changes. Variable setters and callbacks from the observed LiveData and
 * ObservableField set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, reads only the model values whose bits are set, and re-registers the
 * observed objects. It then writes the artist, track name, progress and artwork to the views. The
 * bits are 0x1 projectExport LiveData, 0x2 exportProgress field, 0x4 artworkPath LiveData, 0x8
 * model variable, 0x10 defaultArtist and 0x20 invalidate-all.
 */
package com.evlevan.rapmaker.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.R;

public class ActivityProjectExportBindingImpl extends ActivityProjectExportBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for the views that carry no bound
        // expression (slots 6 to 16); slots 0 to 5 are not in this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 6);
        sViewsWithIds.put(R.id.export_progress_group, 7);
        sViewsWithIds.put(R.id.export_progress_overlay, 8);
        sViewsWithIds.put(R.id.replace_image_btn, 9);
        sViewsWithIds.put(R.id.peak_overlay, 10);
        sViewsWithIds.put(R.id.preview_play, 11);
        sViewsWithIds.put(R.id.export_peaks, 12);
        sViewsWithIds.put(R.id.export_cursor_peak, 13);
        sViewsWithIds.put(R.id.export_track_name_label, 14);
        sViewsWithIds.put(R.id.export_artist_label, 15);
        sViewsWithIds.put(R.id.share_track_btn, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityProjectExportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the bindings array size, slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityProjectExportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed objects, matching local field ids 0, 1 and 2 in
        // onFieldChange; the view arguments follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 3
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.evlevan.rapmaker.widgets.CursorView) bindings[13]
            , (com.evlevan.rapmaker.widgets.TypeBeatPeakView) bindings[12]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.EditText) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[16]
            );
        // Tags are cleared on the root and on the five views that receive bound values (slots 0 to
        // 5) once they have been mapped.
        this.exportArtistValue.setTag(null);
        this.exportArtwork.setTag(null);
        this.exportProgress.setTag(null);
        this.exportProgressIndicator.setTag(null);
        this.exportTrackNameValue.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view, so the binding can later be looked up
        // from that view.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings (0x3f, 0x39, 0x29, 0x2a,
                // 0x2c), so this one bit forces every branch to run.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including the all-ones start value held before the constructor
            // calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for ids other than BR.projectExportModel and BR.defaultArtist so the caller
     * knows the variable does not belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // A value of the wrong type for a known id fails the cast below with ClassCastException.
        boolean variableSet = true;
        if (BR.projectExportModel == variableId) {
            setProjectExportModel((com.evlevan.rapmaker.viewModels.ProjectExportViewModel) variable);
        }
        else if (BR.defaultArtist == variableId) {
            setDefaultArtist((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProjectExportModel(@Nullable com.evlevan.rapmaker.viewModels.ProjectExportViewModel ProjectExportModel) {
        // Bit 0x8 appears in masks 0x39, 0x29, 0x2a and 0x2c, so swapping the model re-reads every
        // value and re-registers all three observed objects.
        this.mProjectExportModel = ProjectExportModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.projectExportModel);
        super.requestRebind();
    }
    public void setDefaultArtist(@Nullable java.lang.String DefaultArtist) {
        this.mDefaultArtist = DefaultArtist;
        synchronized(this) {
            // Bit 0x10 appears only in mask 0x39, so a new default artist recomputes only the
            // artist text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.defaultArtist);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the indices passed to updateRegistration and
        // updateLiveDataRegistration in executeBindings; an unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeProjectExportModelProjectExport((androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.ProjectExportEntity>) object, fieldId);
            case 1 :
                return onChangeProjectExportModelExportProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeProjectExportModelArtworkPath((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProjectExportModelProjectExport(androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.ProjectExportEntity> ProjectExportModelProjectExport, int fieldId) {
        // Only fieldId BR._all marks the field dirty; any other property id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 feeds masks 0x39 and 0x29, refreshing both the artist and the track
                    // name.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProjectExportModelExportProgress(androidx.databinding.ObservableField<java.lang.Integer> ProjectExportModelExportProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 feeds mask 0x2a, refreshing the progress bar and the percent text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProjectExportModelArtworkPath(androidx.lifecycle.LiveData<java.lang.String> ProjectExportModelArtworkPath, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 feeds mask 0x2c, refreshing only the artwork.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives while views are being
        // written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean projectExportEntityIsEmptyArtist = false;
        com.evlevan.rapmaker.viewModels.ProjectExportViewModel projectExportModel = mProjectExportModel;
        java.lang.String defaultArtist = mDefaultArtist;
        java.lang.Integer projectExportModelExportProgressGet = null;
        java.lang.String androidStringPresentablePercentExportProgressIndicatorResourcesGetStringRAndroidStringPresentablePercentProjectExportModelExportProgressGet = null;
        int projectExportModelExportProgressGet_1 = 0;
        androidx.lifecycle.LiveData<java.lang.String> projectExportModelArtworkPath = null;
        java.lang.String projectExportArtist = null;
        com.evlevan.rapmaker.database.entities.ProjectExportEntity projectExportModelProjectExportValue = null;
        androidx.databinding.ObservableField<java.lang.Integer> projectExportModelExportProgress = null;
        androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.ProjectExportEntity> projectExportModelProjectExport = null;
        java.lang.String emptyProjectExportArtistTrueProjectExportEntityArtistProjectExportEntityArtist = null;
        java.lang.String projectExportName = null;
        java.lang.String projectExportModelArtworkPathValue = null;

        // 0x3f covers bits 0x1 through 0x20, so the whole read phase is skipped when nothing is
        // dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x39 (entity LiveData, model, defaultArtist or all) selects when the artist
            // must be recomputed.
            if ((dirtyFlags & 0x39L) != 0) {
                    if (projectExportModel != null) {
                        // read projectExportModel.projectExport
                        projectExportModelProjectExport = projectExportModel.getProjectExport();
                    }
                // Registers slot 0 against the current model's projectExport LiveData, so later
                // changes reach onChangeProjectExportModelProjectExport even after the model is
                // replaced.
                updateLiveDataRegistration(0, projectExportModelProjectExport);


                    if (projectExportModelProjectExport != null) {
                        // read projectExportModel.projectExport.getValue()
                        projectExportModelProjectExportValue = projectExportModelProjectExport.getValue();
                    }


                    // With no model, no LiveData or no entity value, projectExportArtist stays
                    // null.
                    if (projectExportModelProjectExportValue != null) {
                        // read projectExportModel.projectExport.getValue().artist
                        projectExportArtist = projectExportModelProjectExportValue.getArtist();
                    }
                if((dirtyFlags & 0x39L) != 0) {
                    // read TextUtils.isEmpty(projectExportModel.projectExport.getValue().artist)
                    projectExportEntityIsEmptyArtist = TextUtils.isEmpty(projectExportArtist);
                    if((dirtyFlags & 0x39L) != 0) {
                        if(projectExportEntityIsEmptyArtist) {
                                // These branch bits go only into the local dirtyFlags copy;
                                // mDirtyFlags is not changed.
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                }


                    // read TextUtils.isEmpty(projectExportModel.projectExport.getValue().artist) ? defaultArtist : projectExportModel.projectExport.getValue().artist
                    emptyProjectExportArtistTrueProjectExportEntityArtistProjectExportEntityArtist = ((projectExportEntityIsEmptyArtist) ? (defaultArtist) : (projectExportArtist));
            }
            // 0x29 is a subset of 0x39, so whenever this runs the entity value has already been
            // read above; it stays null when there is no model or no value.
            if ((dirtyFlags & 0x29L) != 0) {



                    // read projectExportModel.projectExport.getValue() != null ? projectExportModel.projectExport.getValue().name : null
                    projectExportName = ((projectExportModelProjectExportValue) != (null)) ? (projectExportModelProjectExportValue.getName()) : (null);
            }
            // Mask 0x2a covers the progress field, the model or all.
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (projectExportModel != null) {
                        // read projectExportModel.exportProgress
                        projectExportModelExportProgress = projectExportModel.getExportProgress();
                    }
                // Registers slot 1 against the model's exportProgress ObservableField so that its
                // changes reach onFieldChange.
                updateRegistration(1, projectExportModelExportProgress);


                    if (projectExportModelExportProgress != null) {
                        // read projectExportModel.exportProgress.get()
                        projectExportModelExportProgressGet = projectExportModelExportProgress.get();
                    }


                    // read @string/presentable_percent(exportProgressIndicator.getResources(), projectExportModel.exportProgress.get())
                    androidStringPresentablePercentExportProgressIndicatorResourcesGetStringRAndroidStringPresentablePercentProjectExportModelExportProgressGet = exportProgressIndicator.getResources().getString(R.string.presentable_percent, projectExportModelExportProgressGet);


                    // read safeUnbox(projectExportModel.exportProgress.get())
                    projectExportModelExportProgressGet_1 = androidx.databinding.ViewDataBinding.safeUnbox(projectExportModelExportProgressGet);
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (projectExportModel != null) {
                        // read projectExportModel.artworkPath
                        projectExportModelArtworkPath = projectExportModel.getArtworkPath();
                    }
                // Registers slot 2 against the model's artworkPath LiveData.
                updateLiveDataRegistration(2, projectExportModelArtworkPath);


                    if (projectExportModelArtworkPath != null) {
                        // read projectExportModel.artworkPath.getValue()
                        projectExportModelArtworkPathValue = projectExportModelArtworkPath.getValue();
                    }
            }
        }
        // Each view is written only when its own mask matches the snapshot, so views unrelated to
        // the change are left untouched.
        if ((dirtyFlags & 0x39L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exportArtistValue, emptyProjectExportArtistTrueProjectExportEntityArtistProjectExportEntityArtist);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // Receives null when there is no model, no LiveData or no current path.
            com.evlevan.rapmaker.binding.BindingToolsKt.loadImagePath(this.exportArtwork, projectExportModelArtworkPathValue);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.exportProgress.setProgress(projectExportModelExportProgressGet_1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exportProgressIndicator, androidStringPresentablePercentExportProgressIndicatorResourcesGetStringRAndroidStringPresentablePercentProjectExportModelExportProgressGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exportTrackNameValue, projectExportName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
