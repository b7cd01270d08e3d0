/*
 * Binds the main fragment's layout to a SessionViewModel and a click listener, keeping a long bit
 * set of what has changed so each rebind pass pushes only the affected values into the views.
 * Changes arrive three ways: setSessionModel, setMuteClickCallback (setVariable routes to both),
 * and the per-field callbacks that onFieldChange dispatches when a registered observable fires.
 * Each of these ORs its bit into mDirtyFlags. The setters request a rebind themselves, and a field
 * callback returns true to ask for one. executeBindings takes and clears the flags under the
 * object lock, re-reads and re-registers each dirty observable from the model, then calls the view
 * adapters under the same masks. The constructor maps the 32 views, sets their tags and marks
 * everything dirty so the first pass fills every view.
 */
package com.evlevan.rapmaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    /**
     * There are no included sub-layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 19 to 31 of the bindings array; the constructor reads these views
        // from those slots, e.g. bindings[24] becomes the stems scroll container, and none of them
        // is written by executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.start_guideline, 19);
        sViewsWithIds.put(R.id.end_guideline, 20);
        sViewsWithIds.put(R.id.global_peak, 21);
        sViewsWithIds.put(R.id.go_to_library_btn, 22);
        sViewsWithIds.put(R.id.settings_btn, 23);
        sViewsWithIds.put(R.id.stem_and_track_container, 24);
        sViewsWithIds.put(R.id.stems_view, 25);
        sViewsWithIds.put(R.id.track_record_peak_view, 26);
        sViewsWithIds.put(R.id.cursor_view, 27);
        sViewsWithIds.put(R.id.loop_overlay, 28);
        sViewsWithIds.put(R.id.channel_track_slider, 29);
        sViewsWithIds.put(R.id.lyrics_btn, 30);
        sViewsWithIds.put(R.id.sub_fragment_container, 31);
    }
    /**
     * Root ConstraintLayout from slot 0; nothing in executeBindings writes to it, but its tag is
     * cleared in the constructor like the bound views.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * A single wrapper listener, created the first time executeBindings needs it and then reused;
     * later passes only swap the callback it forwards to.
     */
    @Nullable
    private OnClickListenerImpl mMuteClickCallbackOnClickAndroidViewViewOnClickListener;
    /**
     * Bit n set means the value for flag n must be re-read. The -1 start is replaced by 0x8000 in
     * the constructor's invalidateAll, and every mask in executeBindings includes 0x8000, so the
     * first pass updates every view either way. Later reads and writes all happen inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * Finds the 32 views of the inflated root once through mapBindings, with slot 0 the root
     * layout and slots 19 to 31 found through sViewsWithIds, then hands the array to the private
     * constructor.
     */
    public FragmentMainBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the count of observable fields this binding watches, matching local field ids 0 to
        // 12 used by updateRegistration and onFieldChange. The remaining arguments cast each slot
        // to its widget type, so moving a view to another slot or type in the layout breaks these
        // casts.
        super(bindingComponent, root, 13
            , (ImageButton) bindings[6]
            , (ProgressBar) bindings[8]
            , (Button) bindings[9]
            , (com.evlevan.rapmaker.widgets.MuteButton) bindings[10]
            , (com.evlevan.rapmaker.widgets.VolumeSlider) bindings[11]
            , (com.evlevan.rapmaker.widgets.MuteButton) bindings[12]
            , (com.evlevan.rapmaker.widgets.VolumeSlider) bindings[13]
            , (com.evlevan.rapmaker.widgets.MuteButton) bindings[15]
            , (com.evlevan.rapmaker.widgets.VolumeSlider) bindings[16]
            , (com.evlevan.rapmaker.widgets.MuteButton) bindings[17]
            , (com.evlevan.rapmaker.widgets.VolumeSlider) bindings[18]
            , (com.evlevan.rapmaker.widgets.MuteButton) bindings[14]
            , (com.evlevan.rapmaker.widgets.VolumeSlider) bindings[29]
            , (com.evlevan.rapmaker.widgets.TrackRecordCursorView) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (com.evlevan.rapmaker.widgets.TypeBeatPeakView) bindings[21]
            , (ImageButton) bindings[22]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[7]
            , (android.view.View) bindings[28]
            , (ImageButton) bindings[30]
            , (TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (TextView) bindings[3]
            , (ImageButton) bindings[23]
            , (ImageButton) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (com.evlevan.rapmaker.widgets.ListenedHorizontalScrollView) bindings[24]
            , (com.evlevan.rapmaker.widgets.StemsView) bindings[25]
            , (android.widget.FrameLayout) bindings[31]
            , (com.evlevan.rapmaker.widgets.VoicePeakView) bindings[26]
            , (com.evlevan.rapmaker.widgets.TypeBeatSeekWindow) bindings[2]
            );
        // Tags on the bound views are set to null now that each view is held in a field.
        this.addBacktrackBtn.setTag(null);
        this.analyzeBacktrackProgress.setTag(null);
        this.cancelAnalysis.setTag(null);
        // The five mute icons keep a fixed string tag instead of null ("[0]" to "[3]" and
        // "Voice"). All five get the same click listener in executeBindings, so the tag on the
        // clicked view is the only per-icon value set here.
        this.channel1Icon.setTag("[0]");
        this.channel1Slider.setTag(null);
        this.channel2Icon.setTag("[1]");
        this.channel2Slider.setTag(null);
        this.channel3Icon.setTag("[2]");
        this.channel3Slider.setTag(null);
        this.channel4Icon.setTag("[3]");
        this.channel4Slider.setTag(null);
        this.channelTrackIcon.setTag("Voice");
        this.loadBacktrackProgress.setTag(null);
        // Assigned here, after super(), because the parent constructor takes only the named views
        // and slot 0 is kept in this class.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.packDetails.setTag(null);
        this.packViewBg.setTag(null);
        this.projectTitle.setTag(null);
        this.shareTrackBtn.setTag(null);
        this.typebeatSeekWindow.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so the first executeBindings pass sets
        // every view even before any variable is assigned; with no model the views receive false,
        // 0 and null.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 15 alone rather than ORing it in. That is enough because every
     * mask in executeBindings contains 0x8000; e.g. 0x8000 & 0xc100 is nonzero, so the numBars
     * views update too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set. executeBindings clears all bits at its start, so this turns false
     * as soon as a pass has taken the flags; there are no child bindings to ask.
     */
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
        // These are the variable ids also passed to notifyPropertyChanged(). Any other id returns
        // false and changes nothing.
        boolean variableSet = true;
        // The cast is unchecked, so a value of the wrong type for a known id throws
        // ClassCastException before any state changes.
        if (BR.muteClickCallback == variableId) {
            setMuteClickCallback((android.view.View.OnClickListener) variable);
        }
        else if (BR.sessionModel == variableId) {
            setSessionModel((com.evlevan.rapmaker.viewModels.SessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMuteClickCallback(@Nullable android.view.View.OnClickListener MuteClickCallback) {
        // The field is written before the lock and the flag inside it. A pass already running
        // keeps its own snapshot, and the new bit makes the next pass pick up the change.
        this.mMuteClickCallback = MuteClickCallback;
        synchronized(this) {
            // Bit 13 (0x2000) is tested only by the 0xa000 masks, so a new callback re-attaches
            // the listeners without re-reading any model value.
            mDirtyFlags |= 0x2000L;
        }
        // Notifies observers of this binding, then schedules executeBindings.
        notifyPropertyChanged(BR.muteClickCallback);
        super.requestRebind();
    }
    @Override
    public void setSessionModel(@Nullable com.evlevan.rapmaker.viewModels.SessionViewModel SessionModel) {
        this.mSessionModel = SessionModel;
        synchronized(this) {
            // Bit 14 (0x4000) is in every model mask (0xc001, 0xc88a, 0xd000 and the rest) but not
            // in 0xa000. Swapping the model therefore re-reads every model field and re-registers
            // each observable, while the click listeners are left alone.
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.sessionModel);
        super.requestRebind();
    }

    /**
     * Called when an observable registered with updateRegistration fires. The local field id
     * equals the bit index set in mDirtyFlags, e.g. id 8 (numBars) sets 1 << 8 = 0x100, and
     * returning true asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids do not follow channel order: activeChannels slots 0 to 3 use ids 11, 1, 3 and 7. A
        // new observable needs an unused id here, in updateRegistration and in the count passed to
        // super().
        switch (localFieldId) {
            case 0 :
                return onChangeSessionModelDisplayBackTrackAnalysis((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSessionModelActiveChannels1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSessionModelChannel1DrawableRes((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeSessionModelActiveChannels2((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSessionModelImportLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSessionModelDisplayAddBackTrack((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeSessionModelAnalysisProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeSessionModelActiveChannels3((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeSessionModelNumBars((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeSessionModelProjectName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeSessionModelProjectAudioInfo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeSessionModelActiveChannels0((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeSessionModelCurrentArtworkUri((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // Ids outside 0 to 12 change nothing and request no rebind.
        return false;
    }
    private boolean onChangeSessionModelDisplayBackTrackAnalysis(androidx.databinding.ObservableBoolean SessionModelDisplayBackTrackAnalysis, int fieldId) {
        // Plain observables report a change with fieldId BR._all. Any other id is ignored and
        // returns false, so no rebind is requested for it.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeSessionModelActiveChannels1(androidx.databinding.ObservableBoolean SessionModelActiveChannels1, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * The same rule holds for an ObservableInt: a BR._all change sets bit 2, which feeds only the
     * 0xc004 branch that sets the channel 1 icon source.
     */
    private boolean onChangeSessionModelChannel1DrawableRes(androidx.databinding.ObservableInt SessionModelChannel1DrawableRes, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeSessionModelActiveChannels2(androidx.databinding.ObservableBoolean SessionModelActiveChannels2, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeSessionModelImportLoading(androidx.databinding.ObservableBoolean SessionModelImportLoading, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeSessionModelDisplayAddBackTrack(androidx.databinding.ObservableBoolean SessionModelDisplayAddBackTrack, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeSessionModelAnalysisProgress(androidx.databinding.ObservableInt SessionModelAnalysisProgress, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    private boolean onChangeSessionModelActiveChannels3(androidx.databinding.ObservableBoolean SessionModelActiveChannels3, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onChangeSessionModelNumBars(androidx.databinding.ObservableInt SessionModelNumBars, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    /**
     * ObservableField changes also arrive as BR._all; bit 9 re-reads only the project name for the
     * title text.
     */
    private boolean onChangeSessionModelProjectName(androidx.databinding.ObservableField<java.lang.String> SessionModelProjectName, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    private boolean onChangeSessionModelProjectAudioInfo(androidx.databinding.ObservableField<java.lang.String> SessionModelProjectAudioInfo, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }
    private boolean onChangeSessionModelActiveChannels0(androidx.databinding.ObservableBoolean SessionModelActiveChannels0, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        return true;
    }
    /**
     * Bit 12 is the only field bit inside the 0xd000 masks, so an artwork change reloads the
     * background image and nothing else.
     */
    private boolean onChangeSessionModelCurrentArtworkUri(androidx.databinding.ObservableField<java.lang.String> SessionModelCurrentArtworkUri, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        return true;
    }

    /**
     * Runs when a rebind is due. All values are read first, and only then are views written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that lands after this point
        // ORs a new bit that hasPendingBindings reports, instead of being wiped when this pass
        // ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults used when the model, an observable or an array slot is null:
        // strings null, booleans false, ints 0. They flow unchanged into the views.
        java.lang.String sessionModelProjectName = null;
        boolean sessionModelDisplayBackTrackAnalysis = false;
        int sessionModelChannel1DrawableRes = 0;
        java.lang.String sessionModelProjectAudioInfo = null;
        boolean sessionModelActiveChannels2 = false;
        // Copied once so the whole pass works on one callback and one model even if a setter runs
        // meanwhile.
        android.view.View.OnClickListener muteClickCallback = mMuteClickCallback;
        boolean sessionModelDisplayAddBackTrack = false;
        int sessionModelAnalysisProgress = 0;
        com.evlevan.rapmaker.viewModels.SessionViewModel sessionModel = mSessionModel;
        boolean sessionModelActiveChannels3 = false;
        java.lang.String sessionModelCurrentArtworkUri = null;
        boolean sessionModelActiveChannels1 = false;
        boolean sessionModelActiveChannels0 = false;
        boolean sessionModelImportLoading = false;
        int sessionModelNumBars = 0;
        // Holds numBars > 0 for the share button; e.g. numBars 0 gives false and 8 gives true.
        boolean sessionModelNumBarsInt0 = false;
        OnClickListenerImpl muteClickCallbackOnClick = null;
        ObservableBoolean sessionModelDisplayBackTrackAnalysisObservable = null;
        ObservableBoolean[] sessionModelActiveChannelsArray = null;
        ObservableBoolean sessionModelActiveChannels0Observable = null;
        ObservableBoolean sessionModelActiveChannels1Observable = null;
        ObservableBoolean sessionModelActiveChannels2Observable = null;
        ObservableBoolean sessionModelActiveChannels3Observable = null;
        ObservableInt sessionModelChannel1DrawableResObservable = null;
        ObservableBoolean sessionModelImportLoadingObservable = null;
        ObservableBoolean sessionModelDisplayAddBackTrackObservable = null;
        ObservableInt sessionModelAnalysisProgressObservable = null;
        ObservableInt sessionModelNumBarsObservable = null;
        ObservableField<java.lang.String> sessionModelProjectNameObservable = null;
        ObservableField<java.lang.String> sessionModelProjectAudioInfoObservable = null;
        ObservableField<java.lang.String> sessionModelCurrentArtworkUriObservable = null;

        // 0xa000 is bit 13 or bit 15, so only a new callback or a full invalidate reaches the
        // listener code.
        if ((dirtyFlags & 0xa000L) != 0) {
            // A null callback leaves muteClickCallbackOnClick null, so the icons below get a null
            // listener and the wrapper is not touched.
            if (muteClickCallback != null) {
                // wrap muteClickCallback in a reused listener instance
                if (mMuteClickCallbackOnClickAndroidViewViewOnClickListener == null) {
                    mMuteClickCallbackOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns the same wrapper for a non-null callback, so the icons keep one
                // listener object that forwards to the newest callback.
                muteClickCallbackOnClick = mMuteClickCallbackOnClickAndroidViewViewOnClickListener.setValue(muteClickCallback);
            }
        }
        // 0xdfff is every bit but 13. Any model or field change enters here, while a callback-only
        // change (0x2000) skips all model reads.
        if ((dirtyFlags & 0xdfffL) != 0) {
            // Each inner mask is the field's own bit plus 0xc000 (model swap or invalidate), e.g.
            // 0xc001 for displayBackTrackAnalysis.
            if ((dirtyFlags & 0xc001L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.displayBackTrackAnalysis
                    sessionModelDisplayBackTrackAnalysisObservable = sessionModel.getDisplayBackTrackAnalysis();
                }
                // Registering under id 0 moves the listener to the current observable. Passing
                // null (no model) drops the old registration, so a replaced model's observables
                // stop triggering rebinds.
                updateRegistration(0, sessionModelDisplayBackTrackAnalysisObservable);

                if (sessionModelDisplayBackTrackAnalysisObservable != null) {
                    // read sessionModel.displayBackTrackAnalysis.get()
                    sessionModelDisplayBackTrackAnalysis = sessionModelDisplayBackTrackAnalysisObservable.get();
                }
            }
            // 0xc88a combines bits 1, 3, 7 and 11, one per activeChannels slot, plus 0xc000, so
            // the array is fetched when any channel or the model changes. For example, bit 7 alone
            // enters here and then runs only the slot 3 branch.
            if ((dirtyFlags & 0xc88aL) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.activeChannels
                    sessionModelActiveChannelsArray = sessionModel.getActiveChannels();
                }

                if ((dirtyFlags & 0xc002L) != 0) {
                    if (sessionModelActiveChannelsArray != null) {
                        // read sessionModel.activeChannels[1]
                        sessionModelActiveChannels1Observable = getFromArray(sessionModelActiveChannelsArray, 1);
                    }
                    // Slot 1 registers under id 1. A null array, or an index past its end, leaves
                    // the observable null, which unregisters it and keeps channel 2 false.
                    updateRegistration(1, sessionModelActiveChannels1Observable);

                    if (sessionModelActiveChannels1Observable != null) {
                        // read sessionModel.activeChannels[1].get()
                        sessionModelActiveChannels1 = sessionModelActiveChannels1Observable.get();
                    }
                }
                if ((dirtyFlags & 0xc008L) != 0) {
                    if (sessionModelActiveChannelsArray != null) {
                        // read sessionModel.activeChannels[2]
                        sessionModelActiveChannels2Observable = getFromArray(sessionModelActiveChannelsArray, 2);
                    }
                    // Slot 2 uses id 3 and bit 0x8, the bit that onFieldChange case 3 sets.
                    updateRegistration(3, sessionModelActiveChannels2Observable);

                    if (sessionModelActiveChannels2Observable != null) {
                        // read sessionModel.activeChannels[2].get()
                        sessionModelActiveChannels2 = sessionModelActiveChannels2Observable.get();
                    }
                }
                if ((dirtyFlags & 0xc080L) != 0) {
                    if (sessionModelActiveChannelsArray != null) {
                        // read sessionModel.activeChannels[3]
                        sessionModelActiveChannels3Observable = getFromArray(sessionModelActiveChannelsArray, 3);
                    }
                    updateRegistration(7, sessionModelActiveChannels3Observable);

                    if (sessionModelActiveChannels3Observable != null) {
                        // read sessionModel.activeChannels[3].get()
                        sessionModelActiveChannels3 = sessionModelActiveChannels3Observable.get();
                    }
                }
                if ((dirtyFlags & 0xc800L) != 0) {
                    if (sessionModelActiveChannelsArray != null) {
                        // read sessionModel.activeChannels[0]
                        sessionModelActiveChannels0Observable = getFromArray(sessionModelActiveChannelsArray, 0);
                    }
                    // Slot 0 uses id 11 (bit 0x800) and drives channel 1's icon and slider below.
                    updateRegistration(11, sessionModelActiveChannels0Observable);

                    if (sessionModelActiveChannels0Observable != null) {
                        // read sessionModel.activeChannels[0].get()
                        sessionModelActiveChannels0 = sessionModelActiveChannels0Observable.get();
                    }
                }
            }
            // Read as a plain int; with no model it stays 0, and 0 is what setSourceReference
            // receives.
            if ((dirtyFlags & 0xc004L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.channel1DrawableRes
                    sessionModelChannel1DrawableResObservable = sessionModel.getChannel1DrawableRes();
                }
                updateRegistration(2, sessionModelChannel1DrawableResObservable);

                if (sessionModelChannel1DrawableResObservable != null) {
                    // read sessionModel.channel1DrawableRes.get()
                    sessionModelChannel1DrawableRes = sessionModelChannel1DrawableResObservable.get();
                }
            }
            // importLoading drives only the load progress view further down.
            if ((dirtyFlags & 0xc010L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.importLoading
                    sessionModelImportLoadingObservable = sessionModel.getImportLoading();
                }
                updateRegistration(4, sessionModelImportLoadingObservable);

                if (sessionModelImportLoadingObservable != null) {
                    // read sessionModel.importLoading.get()
                    sessionModelImportLoading = sessionModelImportLoadingObservable.get();
                }
            }
            if ((dirtyFlags & 0xc020L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.displayAddBackTrack
                    sessionModelDisplayAddBackTrackObservable = sessionModel.getDisplayAddBackTrack();
                }
                updateRegistration(5, sessionModelDisplayAddBackTrackObservable);

                if (sessionModelDisplayAddBackTrackObservable != null) {
                    // read sessionModel.displayAddBackTrack.get()
                    sessionModelDisplayAddBackTrack = sessionModelDisplayAddBackTrackObservable.get();
                }
            }
            // analysisProgress is passed to setProgress unchanged; nothing here clamps it to the
            // bar's range.
            if ((dirtyFlags & 0xc040L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.analysisProgress
                    sessionModelAnalysisProgressObservable = sessionModel.getAnalysisProgress();
                }
                updateRegistration(6, sessionModelAnalysisProgressObservable);

                if (sessionModelAnalysisProgressObservable != null) {
                    // read sessionModel.analysisProgress.get()
                    sessionModelAnalysisProgress = sessionModelAnalysisProgressObservable.get();
                }
            }
            // numBars feeds two views, so one change (bit 0x100) updates both the share button
            // state and the seek window.
            if ((dirtyFlags & 0xc100L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.numBars
                    sessionModelNumBarsObservable = sessionModel.getNumBars();
                }
                updateRegistration(8, sessionModelNumBarsObservable);

                if (sessionModelNumBarsObservable != null) {
                    // read sessionModel.numBars.get()
                    sessionModelNumBars = sessionModelNumBarsObservable.get();
                }

                // read sessionModel.numBars.get() > 0
                sessionModelNumBarsInt0 = sessionModelNumBars > 0;
            }
            if ((dirtyFlags & 0xc200L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.projectName
                    sessionModelProjectNameObservable = sessionModel.getProjectName();
                }
                updateRegistration(9, sessionModelProjectNameObservable);

                if (sessionModelProjectNameObservable != null) {
                    // read sessionModel.projectName.get()
                    sessionModelProjectName = sessionModelProjectNameObservable.get();
                }
            }
            if ((dirtyFlags & 0xc400L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.projectAudioInfo
                    sessionModelProjectAudioInfoObservable = sessionModel.getProjectAudioInfo();
                }
                updateRegistration(10, sessionModelProjectAudioInfoObservable);

                if (sessionModelProjectAudioInfoObservable != null) {
                    // read sessionModel.projectAudioInfo.get()
                    sessionModelProjectAudioInfo = sessionModelProjectAudioInfoObservable.get();
                }
            }
            // 0xd000 is bit 12 plus 0xc000, the same mask that guards loadImage below.
            if ((dirtyFlags & 0xd000L) != 0) {
                if (sessionModel != null) {
                    // read sessionModel.currentArtworkUri
                    sessionModelCurrentArtworkUriObservable = sessionModel.getCurrentArtworkUri();
                }
                updateRegistration(12, sessionModelCurrentArtworkUriObservable);

                if (sessionModelCurrentArtworkUriObservable != null) {
                    // read sessionModel.currentArtworkUri.get()
                    sessionModelCurrentArtworkUri = sessionModelCurrentArtworkUriObservable.get();
                }
            }
        }
        // Views are written only after every value is read, each under the same mask as its read,
        // so a view is set only when its input was refreshed in this pass.
        if ((dirtyFlags & 0xc020L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.addBacktrackBtn, sessionModelDisplayAddBackTrack);
        }
        // One flag drives both the analysis progress bar and its cancel button, so they always
        // change together.
        if ((dirtyFlags & 0xc001L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.analyzeBacktrackProgress, sessionModelDisplayBackTrackAnalysis);
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.cancelAnalysis, sessionModelDisplayBackTrackAnalysis);
        }
        if ((dirtyFlags & 0xc040L) != 0) {
            this.analyzeBacktrackProgress.setProgress(sessionModelAnalysisProgress);
        }
        if ((dirtyFlags & 0xc004L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.setSourceReference(this.channel1Icon, sessionModelChannel1DrawableRes);
        }
        // activeChannels[0] drives channel 1: the icon goes through showInvisible, while channels
        // 2 to 4 use showHide, and the slider's enabled state follows the same boolean.
        if ((dirtyFlags & 0xc800L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.showInvisible(this.channel1Icon, sessionModelActiveChannels0);
            com.evlevan.rapmaker.binding.BindingToolsKt.setEnabled(this.channel1Slider, sessionModelActiveChannels0);
        }
        // All five icons, the voice track icon included, get the same wrapper or null. Which icon
        // was clicked reaches the callback only through the view it receives.
        if ((dirtyFlags & 0xa000L) != 0) {
            this.channel1Icon.setOnClickListener(muteClickCallbackOnClick);
            this.channel2Icon.setOnClickListener(muteClickCallbackOnClick);
            this.channel3Icon.setOnClickListener(muteClickCallbackOnClick);
            this.channel4Icon.setOnClickListener(muteClickCallbackOnClick);
            this.channelTrackIcon.setOnClickListener(muteClickCallbackOnClick);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.channel2Icon, sessionModelActiveChannels1);
            com.evlevan.rapmaker.binding.BindingToolsKt.setEnabled(this.channel2Slider, sessionModelActiveChannels1);
        }
        if ((dirtyFlags & 0xc008L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.channel3Icon, sessionModelActiveChannels2);
            com.evlevan.rapmaker.binding.BindingToolsKt.setEnabled(this.channel3Slider, sessionModelActiveChannels2);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.channel4Icon, sessionModelActiveChannels3);
            com.evlevan.rapmaker.binding.BindingToolsKt.setEnabled(this.channel4Slider, sessionModelActiveChannels3);
        }
        if ((dirtyFlags & 0xc010L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.showHide(this.loadBacktrackProgress, sessionModelImportLoading);
        }
        // With no model or a null field, setText receives null.
        if ((dirtyFlags & 0xc400L) != 0) {
            TextViewBindingAdapter.setText(this.packDetails, sessionModelProjectAudioInfo);
        }
        // false is passed as loadImage's third argument on every call.
        if ((dirtyFlags & 0xd000L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.loadImage(this.packViewBg, sessionModelCurrentArtworkUri, false);
        }
        if ((dirtyFlags & 0xc200L) != 0) {
            TextViewBindingAdapter.setText(this.projectTitle, sessionModelProjectName);
        }
        // For example, numBars 0 disables share and passes 0 to the seek window, while numBars 16
        // enables share and passes 16.
        if ((dirtyFlags & 0xc100L) != 0) {
            com.evlevan.rapmaker.binding.BindingToolsKt.setEnabled(this.shareTrackBtn, sessionModelNumBarsInt0);
            com.evlevan.rapmaker.binding.BindingToolsKt.setNumBars(this.typebeatSeekWindow, sessionModelNumBars);
        }
    }
    /* flag mapping
        flag 0 (0x1L): sessionModel.displayBackTrackAnalysis
        flag 1 (0x2L): sessionModel.activeChannels[1]
        flag 2 (0x4L): sessionModel.channel1DrawableRes
        flag 3 (0x8L): sessionModel.activeChannels[2]
        flag 4 (0x10L): sessionModel.importLoading
        flag 5 (0x20L): sessionModel.displayAddBackTrack
        flag 6 (0x40L): sessionModel.analysisProgress
        flag 7 (0x80L): sessionModel.activeChannels[3]
        flag 8 (0x100L): sessionModel.numBars
        flag 9 (0x200L): sessionModel.projectName
        flag 10 (0x400L): sessionModel.projectAudioInfo
        flag 11 (0x800L): sessionModel.activeChannels[0]
        flag 12 (0x1000L): sessionModel.currentArtworkUri
        flag 13 (0x2000L): muteClickCallback
        flag 14 (0x4000L): sessionModel
        flag 15 (0x8000L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The callback the wrapper forwards to; it is replaced on each setValue.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null value so the caller installs no listener. Otherwise it
            // returns this same instance, which lets one object stay on the views while its target
            // changes.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click with the clicked view unchanged, so the callback sees which icon,
            // and its tag, was pressed.
            this.value.onClick(arg0); 
        }
    }
}
