/*
 * Keeps the views of the custom-project edit screen in step with four variables (artworkPath,
 * rootNoteStr, scaleNotStr, editModel) and with seven observables read from the editModel. Setters
 * and onFieldChange only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock and updates only the views whose inputs changed. Bits 0x1
 * to 0x40 follow the editModel observables (local field ids 0 to 6), 0x80 to 0x400 follow the four
 * variables, and 0x800 marks a full invalidation. A click on the replace-image button goes through
 * mCallback8 to _internalCallbackOnClick, which calls replaceArtwork on the current editModel.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.R;

/**
 * Implements the click Listener so that the OnClickListener built with source id 1 reports back to
 * _internalCallbackOnClick.
 */
public class ActivityEditCustomProjectBindingImpl extends ActivityEditCustomProjectBinding implements com.evlevan.rapmaker.generated.callback.OnClickListener.Listener {

    /**
     * Null means this layout has no included sub-layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 16 to 22 of the bindings array, for views that are found by id.
        // Slots 0 to 15 are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 16);
        sViewsWithIds.put(R.id.custom_project_name_label, 17);
        sViewsWithIds.put(R.id.custom_project_backtrack_name_label, 18);
        sViewsWithIds.put(R.id.custom_project_backtrack_value, 19);
        sViewsWithIds.put(R.id.import_btn, 20);
        sViewsWithIds.put(R.id.custom_project_bpm_label, 21);
        sViewsWithIds.put(R.id.custom_project_key_label, 22);
    }
    // views
    @NonNull
    private final android.view.View.OnClickListener mCallback8;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityEditCustomProjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 23 slots, enough to hold the highest slot index, 22, used by
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityEditCustomProjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the local field count and matches the observable ids 0 to 6 used in
        // onFieldChange and in the registration calls. The casts must follow the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 7
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.ImageButton) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (android.widget.Button) bindings[14]
            , (com.evlevan.rapmaker.widgets.CursorView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageButton) bindings[20]
            , (com.evlevan.rapmaker.widgets.TypeBeatPeakView) bindings[5]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.Button) bindings[2]
            );
        // Clears the tags that were used to locate these views once they have been mapped into
        // fields.
        this.analyzeBacktrackProgress.setTag(null);
        this.backingTrackAvailableGroup.setTag(null);
        this.backingTrackEmptyGroup.setTag(null);
        this.cancelAnalysis.setTag(null);
        this.cursorPreviewBackingTrack.setTag(null);
        this.customArtwork.setTag(null);
        this.customProjectBpmValue.setTag(null);
        this.customProjectKeyRootValue.setTag(null);
        this.customProjectKeyScaleValue.setTag(null);
        this.customProjectName.setTag(null);
        this.customProjectOpenBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.peakImport.setTag(null);
        this.previewPlay.setTag(null);
        this.reimportBtn.setTag(null);
        this.replaceImageBtn.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // listeners
        mCallback8 = new com.evlevan.rapmaker.generated.callback.OnClickListener(this, 1);
        // Runs last, so that every view field and mCallback8 is set before the first rebind
        // request.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with only 0x800 rather than OR-ing into them. Every mask
                // tested in executeBindings includes 0x800, so this still refreshes every view and
                // attaches the click listener.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so this reports true until the first executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids match the ones sent to notifyPropertyChanged. Any other id returns false, telling
     * the caller this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // A variable of the wrong type makes its cast throw ClassCastException rather than
        // returning false.
        boolean variableSet = true;
        if (BR.artworkPath == variableId) {
            setArtworkPath((java.lang.String) variable);
        }
        else if (BR.rootNoteStr == variableId) {
            setRootNoteStr((java.lang.String) variable);
        }
        else if (BR.scaleNotStr == variableId) {
            setScaleNotStr((java.lang.String) variable);
        }
        else if (BR.editModel == variableId) {
            setEditModel((com.evlevan.rapmaker.viewModels.CustomProjectEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the artwork image depends on bit 0x80, through mask 0x880. The views change only when
     * executeBindings runs after the rebind request.
     */
    public void setArtworkPath(@Nullable java.lang.String ArtworkPath) {
        this.mArtworkPath = ArtworkPath;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.artworkPath);
        super.requestRebind();
    }
    /**
     * Bit 0x100 drives only the key-root text, through mask 0x900.
     */
    public void setRootNoteStr(@Nullable java.lang.String RootNoteStr) {
        this.mRootNoteStr = RootNoteStr;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.rootNoteStr);
        super.requestRebind();
    }
    /**
     * Bit 0x200 drives only the key-scale text, through mask 0xa00.
     */
    public void setScaleNotStr(@Nullable java.lang.String ScaleNotStr) {
        this.mScaleNotStr = ScaleNotStr;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.scaleNotStr);
        super.requestRebind();
    }
    /**
     * Every editModel-derived mask includes 0x400. A new model therefore makes executeBindings
     * reread all seven observables and re-register slots 0 to 6 against the new model's fields.
     */
    public void setEditModel(@Nullable com.evlevan.rapmaker.viewModels.CustomProjectEditViewModel EditModel) {
        this.mEditModel = EditModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.editModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration or updateLiveDataRegistration, and
        // slot n sets bit 1 << n. An id outside 0 to 6 returns false and leaves the flags
        // unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeEditModelBackingTrackProgress((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeEditModelBackingTrack((androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.StemEntity>) object, fieldId);
            case 2 :
                return onChangeEditModelInvalidateArtworkEvent((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeEditModelAnalysisProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeEditModelDisplayBackTrackAnalysis((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeEditModelTypebeatReferencedForCustomProject((androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.TypeBeatEntity>) object, fieldId);
            case 6 :
                return onChangeEditModelIsPlaying((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditModelBackingTrackProgress(androidx.lifecycle.MutableLiveData<java.lang.Float> EditModelBackingTrackProgress, int fieldId) {
        // Only a fieldId of BR._all marks the value dirty. Any other id returns false and causes
        // no rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
            return true;
        }
    }
    /**
     * Bit 0x2 feeds both the available and empty groups (mask 0xc02) and the open button and peak
     * view (mask 0xc12).
     */
    private boolean onChangeEditModelBackingTrack(androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.StemEntity> EditModelBackingTrack, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
            return true;
        }
    }
    private boolean onChangeEditModelInvalidateArtworkEvent(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EditModelInvalidateArtworkEvent, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
            return true;
        }
    }
    private boolean onChangeEditModelAnalysisProgress(androidx.databinding.ObservableInt EditModelAnalysisProgress, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
            return true;
        }
    }
    /**
     * Bit 0x10 feeds the progress and cancel visibility (mask 0xc10) as well as the combined open
     * and peak state (mask 0xc12).
     */
    private boolean onChangeEditModelDisplayBackTrackAnalysis(androidx.databinding.ObservableBoolean EditModelDisplayBackTrackAnalysis, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
            return true;
        }
    }
    private boolean onChangeEditModelTypebeatReferencedForCustomProject(androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.TypeBeatEntity> EditModelTypebeatReferencedForCustomProject, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
            return true;
        }
    }
    private boolean onChangeEditModelIsPlaying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EditModelIsPlaying, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String artworkPath = mArtworkPath;
        java.lang.String rootNoteStr = mRootNoteStr;
        java.lang.String scaleNotStr = mScaleNotStr;
        com.evlevan.rapmaker.viewModels.CustomProjectEditViewModel editModel = mEditModel;
        androidx.lifecycle.MutableLiveData<java.lang.Float> editModelBackingTrackProgress = null;
        float editModelBackingTrackProgressGet = 0.0f;
        androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.StemEntity> editModelBackingTrack = null;
        com.evlevan.rapmaker.database.entities.StemEntity editModelBackingTrackGetValue = null;
        androidx.databinding.ObservableBoolean editModelDisplayBackTrackAnalysis = null;
        boolean editModelDisplayBackTrackAnalysisGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> editModelInvalidateArtworkEvent = null;
        boolean editModelInvalidateArtworkEventGetValue = false;
        androidx.lifecycle.LiveData<com.evlevan.rapmaker.database.entities.TypeBeatEntity> editModelTypebeatReferencedForCustomProject = null;
        com.evlevan.rapmaker.database.entities.TypeBeatEntity editModelTypebeatReferencedForCustomProjectGetValue = null;
        double editModelTypebeatReferencedForCustomProjectGetValueBpm = 0.0;
        androidx.databinding.ObservableInt editModelAnalysisProgress = null;
        int editModelAnalysisProgressGet = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> editModelIsPlaying = null;
        boolean editModelIsPlayingGetValue = false;
        java.lang.String customProjectBpmValueMEditModelTypebeatReferencedForCustomProjectGetValueBpmJavaLangString = null;
        java.lang.String customProjectBpmValueMEditModelTypebeatReferencedForCustomProjectGetValueNameJavaLangString = null;
        boolean booleanEditModelDisplayBackTrackAnalysisGet = false;
        boolean booleanEditModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull = false;
        boolean editModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull = false;
        boolean editModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNullEditModelDisplayBackTrackAnalysisGet = false;
        boolean editModelBackingTrackGetValueJavaLangObjectNullEditModelDisplayBackTrackAnalysisGet = false;

        // 0xc7f is 0x800, 0x400 and bits 0x1 to 0x40. Observable values are read only when the
        // model or one of its observables changed. A change to just artworkPath, rootNoteStr or
        // scaleNotStr skips this whole block.
        if ((dirtyFlags & 0xc7fL) != 0) {


            if ((dirtyFlags & 0xc01L) != 0) {

                    if (editModel != null) {
                        // read editModel.backingTrackProgress
                        editModelBackingTrackProgress = editModel.getBackingTrackProgress();
                    }
                    // Re-points slot 0 at the current model's LiveData, or at null when there is
                    // no model, so later changes to it mark bit 0x1.
                    updateLiveDataRegistration(0, editModelBackingTrackProgress);

                    // read editModel.backingTrackProgress.getValue()
                    editModelBackingTrackProgressGet = androidx.databinding.ViewDataBinding.safeUnbox(editModelBackingTrackProgress != null ? editModelBackingTrackProgress.getValue() : null);
            }
            // Reads backingTrack and displayBackTrackAnalysis together because the derived flags
            // below combine both. For example, with a track present and analysis showing, the peak
            // view and open button both get false. With a track present and no analysis showing,
            // both get true.
            if ((dirtyFlags & 0xc12L) != 0) {

                    if (editModel != null) {
                        // read editModel.backingTrack
                        editModelBackingTrack = editModel.getBackingTrack();
                        // read editModel.displayBackTrackAnalysis
                        editModelDisplayBackTrackAnalysis = editModel.getDisplayBackTrackAnalysis();
                    }
                    updateLiveDataRegistration(1, editModelBackingTrack);
                    updateRegistration(4, editModelDisplayBackTrackAnalysis);

                    // A null model or LiveData leaves the track value null, which counts as no
                    // backing track.
                    if (editModelBackingTrack != null) {
                        // read editModel.backingTrack.getValue()
                        editModelBackingTrackGetValue = editModelBackingTrack.getValue();
                    }
                    if (editModelDisplayBackTrackAnalysis != null) {
                        // read editModel.displayBackTrackAnalysis.get()
                        editModelDisplayBackTrackAnalysisGet = editModelDisplayBackTrackAnalysis.get();
                    }


                        // read editModel.backingTrack.getValue() != null
                        booleanEditModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull = (editModelBackingTrackGetValue) != (null);
                    if((dirtyFlags & 0xc12L) != 0) {
                        if(booleanEditModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                        // read !editModel.displayBackTrackAnalysis.get()
                        booleanEditModelDisplayBackTrackAnalysisGet = !editModelDisplayBackTrackAnalysisGet;
                    if((dirtyFlags & 0xc12L) != 0) {
                        if(booleanEditModelDisplayBackTrackAnalysisGet) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                        // read !editModel.displayBackTrackAnalysis.get() ? editModel.backingTrack.getValue() != null : false
                        editModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull = (booleanEditModelDisplayBackTrackAnalysisGet) ? (booleanEditModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull) : false;
                        // read editModel.backingTrack.getValue() != null ? !editModel.displayBackTrackAnalysis.get() : false
                        editModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNullEditModelDisplayBackTrackAnalysisGet = (booleanEditModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull) ? (booleanEditModelDisplayBackTrackAnalysisGet) : false;
            }
            // Every bit of 0xc02 is also in 0xc12, so editModelBackingTrackGetValue has already
            // been read when this runs. The value computed here, despite its name, is just whether
            // the track is null.
            if ((dirtyFlags & 0xc02L) != 0) {

                    // read editModel.backingTrack.getValue() == null
                    editModelBackingTrackGetValueJavaLangObjectNullEditModelDisplayBackTrackAnalysisGet = (editModelBackingTrackGetValue) == (null);
            }
            // safeUnbox turns a missing model or a null value into false for onInvalidate.
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (editModel != null) {
                        // read editModel.invalidateArtworkEvent
                        editModelInvalidateArtworkEvent = editModel.getInvalidateArtworkEvent();
                    }
                    updateLiveDataRegistration(2, editModelInvalidateArtworkEvent);

                    // read editModel.invalidateArtworkEvent.getValue()
                    editModelInvalidateArtworkEventGetValue = androidx.databinding.ViewDataBinding.safeUnbox(editModelInvalidateArtworkEvent != null ? editModelInvalidateArtworkEvent.getValue() : null);
            }
            // analysisProgress is an ObservableInt, so it uses updateRegistration on slot 3 rather
            // than the LiveData variant. A missing model leaves the progress at 0.
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (editModel != null) {
                        // read editModel.analysisProgress
                        editModelAnalysisProgress = editModel.getAnalysisProgress();
                    }
                    updateRegistration(3, editModelAnalysisProgress);

                    if (editModelAnalysisProgress != null) {
                        // read editModel.analysisProgress.get()
                        editModelAnalysisProgressGet = editModelAnalysisProgress.get();
                    }
            }
            // With no type beat, the bpm stays 0.0 and the name stays null, so the bpm text shows
            // "0". Math.round gives a long, so 92.5 shows as "93" and 92.4 as "92".
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (editModel != null) {
                        // read editModel.typebeatReferencedForCustomProject
                        editModelTypebeatReferencedForCustomProject = editModel.getTypebeatReferencedForCustomProject();
                    }
                    updateLiveDataRegistration(5, editModelTypebeatReferencedForCustomProject);

                    if (editModelTypebeatReferencedForCustomProject != null) {
                        // read editModel.typebeatReferencedForCustomProject.getValue()
                        editModelTypebeatReferencedForCustomProjectGetValue = editModelTypebeatReferencedForCustomProject.getValue();
                    }


                    if (editModelTypebeatReferencedForCustomProjectGetValue != null) {
                        // read editModel.typebeatReferencedForCustomProject.getValue().bpm
                        editModelTypebeatReferencedForCustomProjectGetValueBpm = editModelTypebeatReferencedForCustomProjectGetValue.getBpm();
                        // read editModel.typebeatReferencedForCustomProject.getValue().name
                        customProjectBpmValueMEditModelTypebeatReferencedForCustomProjectGetValueNameJavaLangString = editModelTypebeatReferencedForCustomProjectGetValue.getName();
                    }
                    // the bpm is shown rounded to a whole number
                    customProjectBpmValueMEditModelTypebeatReferencedForCustomProjectGetValueBpmJavaLangString = java.lang.String.valueOf(java.lang.Math.round(editModelTypebeatReferencedForCustomProjectGetValueBpm));
            }
            // A missing model or a null isPlaying value unboxes to false, so the play view is
            // shown as not selected.
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (editModel != null) {
                        // read editModel.isPlaying
                        editModelIsPlaying = editModel.isPlaying();
                    }
                    updateLiveDataRegistration(6, editModelIsPlaying);

                    // read editModel.isPlaying.getValue()
                    editModelIsPlayingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(editModelIsPlaying != null ? editModelIsPlaying.getValue() : null);
            }
        }
        // The progress bar and cancel button show only while analysis is displayed. The reimport
        // button gets the opposite value, so it is enabled only when analysis is not displayed.
        if ((dirtyFlags & 0xc10L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.analyzeBacktrackProgress, editModelDisplayBackTrackAnalysisGet);
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.cancelAnalysis, editModelDisplayBackTrackAnalysisGet);
            com.evlevan.rapmaker.binding.BindingToolsKt.setEnabled(this.reimportBtn, booleanEditModelDisplayBackTrackAnalysisGet);
        }
        // Runs only for bit 0x8, 0x400 or 0x800, so other changes do not reset the bar.
        if ((dirtyFlags & 0xc08L) != 0) {

            this.analyzeBacktrackProgress.setProgress(editModelAnalysisProgressGet);
        }
        // Exactly one of the two groups is shown, because one gets track != null and the other
        // gets track == null.
        if ((dirtyFlags & 0xc02L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.backingTrackAvailableGroup, booleanEditModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull);
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.backingTrackEmptyGroup, editModelBackingTrackGetValueJavaLangObjectNullEditModelDisplayBackTrackAnalysisGet);
        }
        // Moves the preview cursor using the float from bit 0x1, which is 0.0 when there is no
        // value.
        if ((dirtyFlags & 0xc01L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.onCursorPosition(this.cursorPreviewBackingTrack, editModelBackingTrackProgressGet);
        }
        // Passes the event value on each change of bit 0x4, including false.
        if ((dirtyFlags & 0xc04L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.onInvalidate(this.customArtwork, editModelInvalidateArtworkEventGetValue);
        }
        // The image reloads only when artworkPath changes or on full invalidation. Swapping
        // editModel alone does not reload it.
        if ((dirtyFlags & 0x880L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.loadImagePath(this.customArtwork, artworkPath);
        }
        // The bpm and name texts come from the same type-beat entity, so both refresh together
        // under mask 0xc20.
        if ((dirtyFlags & 0xc20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customProjectBpmValue, customProjectBpmValueMEditModelTypebeatReferencedForCustomProjectGetValueBpmJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customProjectName, customProjectBpmValueMEditModelTypebeatReferencedForCustomProjectGetValueNameJavaLangString);
        }
        // Sets the key-root text directly from the variable; null passes through to the adapter.
        if ((dirtyFlags & 0x900L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customProjectKeyRootValue, rootNoteStr);
        }
        if ((dirtyFlags & 0xa00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customProjectKeyScaleValue, scaleNotStr);
        }
        // The open button is enabled, and the peak view is visible rather than invisible, only
        // when a track exists and analysis is not displayed.
        if ((dirtyFlags & 0xc12L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.setEnabled(this.customProjectOpenBtn, editModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNullEditModelDisplayBackTrackAnalysisGet);
            com.evlevan.rapmaker.binding.BindingToolsKt.showInvisible(this.peakImport, editModelDisplayBackTrackAnalysisGetEditModelBackingTrackGetValueJavaLangObjectNull);
        }
        // Marks the play view selected while isPlaying is true.
        if ((dirtyFlags & 0xc40L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.setSelectedView(this.previewPlay, editModelIsPlayingGetValue);
        }
        // The listener is attached only on full invalidation, because mCallback8 is fixed in the
        // constructor and never changes.
        if ((dirtyFlags & 0x800L) != 0) {

            this.replaceImageBtn.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.evlevan.rapmaker.viewModels.CustomProjectEditViewModel editModel = mEditModel;
        // sourceId is not checked, because the only callback built here uses id 1. With no model
        // set, the click does nothing.
        boolean editModelJavaLangObjectNull = false;


        editModelJavaLangObjectNull = (editModel) != (null);
        if (editModelJavaLangObjectNull) {


            editModel.replaceArtwork();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
