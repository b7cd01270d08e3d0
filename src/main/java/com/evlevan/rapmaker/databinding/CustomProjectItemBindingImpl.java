/*
 * Keeps the row's views in step with its four variables. Each setter stores its value, ORs one bit
 * into the shared dirty mask under the object lock and requests a rebind. executeBindings later
 * takes and clears that mask and updates only the views whose inputs changed. The title is the
 * typebeat name followed by " (Draft)" when the draft flag unboxes to true, and the artwork is
 * loaded from the path. The card, its inner layout and the menu button get fixed listeners with
 * source ids 1, 2 and 3, which route to _internalCallbackOnClick and on to whatever callback is
 * current at click time.
 */
package com.evlevan.rapmaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevan.rapmaker.BR;
import com.evlevan.rapmaker.generated.callback.OnClickListener;

public class CustomProjectItemBindingImpl extends CustomProjectItemBinding implements com.evlevan.rapmaker.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included layouts and no id-only views, so mapBindings is given null for
     * both tables.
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
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;

    public CustomProjectItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the array of tagged views; indices 0 to 4 are the card, the constraint
        // layout, the artwork, the title and the menu button, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CustomProjectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange never has anything to report.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageView) bindings[2]
            );
        // The tags used to locate views during mapping are cleared once the views are captured;
        // setRootTag then ties the root view back to this binding.
        this.exportTrackNameValue.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.menuBtn.setTag(null);
        this.projectArtwork.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 3);
        mCallback2 = new OnClickListener(this, 1);
        // Marks everything dirty so the first pass attaches the listeners and fills in the text
        // and image, even if no setter is ever called.
        invalidateAll();
    }

    /**
     * Assigns 0x10 instead of ORing it in. Every mask tested in executeBindings contains 0x10, so
     * the full-rebind bit alone is enough to run every section.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reads the mask under the same lock the setters use, so a bit set on another thread is seen
     * here.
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

    /**
     * Dispatches by BR id to the typed setter and returns false for any id this layout does not
     * declare. A value of the wrong type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.customTypebeat == variableId) {
            setCustomTypebeat((com.evlevan.rapmaker.database.entities.TypeBeatEntity) variable);
        }
        else if (BR.isDraft == variableId) {
            setIsDraft((java.lang.Boolean) variable);
        }
        else if (BR.clickCallback == variableId) {
            setClickCallback((com.evlevan.rapmaker.binding.CustomTypebeatClickCallback) variable);
        }
        else if (BR.artworkPath == variableId) {
            setArtworkPath((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the field, set its dirty bit under the lock,
     * notify observers of the property, then request a rebind, so the pass that is scheduled
     * already sees the new value and its bit.
     */
    public void setCustomTypebeat(@Nullable com.evlevan.rapmaker.database.entities.TypeBeatEntity CustomTypebeat) {
        this.mCustomTypebeat = CustomTypebeat;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.customTypebeat);
        super.requestRebind();
    }
    public void setIsDraft(@Nullable java.lang.Boolean IsDraft) {
        this.mIsDraft = IsDraft;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isDraft);
        super.requestRebind();
    }
    public void setClickCallback(@Nullable com.evlevan.rapmaker.binding.CustomTypebeatClickCallback ClickCallback) {
        this.mClickCallback = ClickCallback;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickCallback);
        super.requestRebind();
    }
    public void setArtworkPath(@Nullable java.lang.String ArtworkPath) {
        this.mArtworkPath = ArtworkPath;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.artworkPath);
        super.requestRebind();
    }

    /**
     * Returns false because the layout registers no observable fields (the local field count is
     * 0), so no field change can dirty anything.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The mask is copied and zeroed under the lock before any view work. A setter that runs during
     * the pass sets its bit again and triggers another pass instead of having its change cleared.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevan.rapmaker.database.entities.TypeBeatEntity customTypebeat = mCustomTypebeat;
        java.lang.Boolean isDraft = mIsDraft;
        com.evlevan.rapmaker.binding.CustomTypebeatClickCallback clickCallback = mClickCallback;
        java.lang.String exportTrackNameValueAndroidStringBlankisDraftSetDataBindSpecial = null;
        java.lang.String artworkPath = mArtworkPath;

        // 0x13 combines customTypebeat (0x1), isDraft (0x2) and full rebind (0x10). For example,
        // name "Beat" with isDraft TRUE gives "Beat (Draft)", while a null isDraft unboxes to
        // false and gives "Beat".
        if ((dirtyFlags & 0x13L) != 0) {

                // read customTypebeat.name
                exportTrackNameValueAndroidStringBlankisDraftSetDataBindSpecial = customTypebeat != null ? customTypebeat.getName() : null;
                // read androidx.databinding.ViewDataBinding.safeUnbox(isDraft)
                boolean androidxDatabindingViewDataBindingSafeUnboxIsDraft = androidx.databinding.ViewDataBinding.safeUnbox(isDraft);
            if((dirtyFlags & 0x13L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsDraft) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // name followed by a draft marker when isDraft is set
            exportTrackNameValueAndroidStringBlankisDraftSetDataBindSpecial = exportTrackNameValueAndroidStringBlankisDraftSetDataBindSpecial + (androidxDatabindingViewDataBindingSafeUnboxIsDraft ? " (Draft)" : "");
        }
        // The listener objects never change, so they are attached only on a full rebind and not
        // when a variable changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
            this.mboundView1.setOnClickListener(mCallback3);
            this.menuBtn.setOnClickListener(mCallback4);
        }
        // 0x18 is artworkPath (0x8) together with full rebind, so changing only the name or the
        // draft flag does not reload the image.
        if ((dirtyFlags & 0x18L) != 0) {

            com.evlevan.rapmaker.binding.BindingToolsKt.loadImagePath(this.projectArtwork, artworkPath);
        }
        // Uses the same 0x13 mask as the string computation above, so the text is set only when it
        // was recomputed in this pass.
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exportTrackNameValue, exportTrackNameValueAndroidStringBlankisDraftSetDataBindSpecial);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mClickCallback and mCustomTypebeat are read when the click happens, not when the binding
        // was last run, so the latest setter values are used even if no rebind has run yet. A null
        // callback silently ignores the click.
        switch(sourceId) {
            case 1: {
                com.evlevan.rapmaker.database.entities.TypeBeatEntity customTypebeat = mCustomTypebeat;
                com.evlevan.rapmaker.binding.CustomTypebeatClickCallback clickCallback = mClickCallback;
                // clickCallback != null
                boolean clickCallbackJavaLangObjectNull = false;

                clickCallbackJavaLangObjectNull = (clickCallback) != (null);
                if (clickCallbackJavaLangObjectNull) {

                    clickCallback.onTypebeatClick(customTypebeat);
                }
                break;
            }
            case 2: {
                // clickCallback != null
                boolean clickCallbackJavaLangObjectNull = false;
                com.evlevan.rapmaker.binding.CustomTypebeatClickCallback clickCallback = mClickCallback;
                com.evlevan.rapmaker.database.entities.TypeBeatEntity customTypebeat = mCustomTypebeat;

                clickCallbackJavaLangObjectNull = (clickCallback) != (null);
                if (clickCallbackJavaLangObjectNull) {

                    clickCallback.onTypebeatClick(customTypebeat);
                }
                break;
            }
            // Only the menu button passes the clicked view along with the entity, which lets the
            // callback anchor its options to that button.
            case 3: {
                com.evlevan.rapmaker.database.entities.TypeBeatEntity customTypebeat = mCustomTypebeat;
                com.evlevan.rapmaker.binding.CustomTypebeatClickCallback clickCallback = mClickCallback;
                // clickCallback != null
                boolean clickCallbackJavaLangObjectNull = false;

                clickCallbackJavaLangObjectNull = (clickCallback) != (null);
                if (clickCallbackJavaLangObjectNull) {

                    clickCallback.onTypebeatOptionsClick(callbackArg_0, customTypebeat);
                }
                break;
            }
        }
    }
    // dirty flag: 0x1 customTypebeat, 0x2 isDraft, 0x4 clickCallback, 0x8 artworkPath, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
