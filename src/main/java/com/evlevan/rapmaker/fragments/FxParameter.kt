/*
 * Describes one adjustable effect parameter: its native value address, label and value resources,
 * default value, and display mode. It is Parcelable so that FxParametersFragment can receive an
 * array of them.
 */
package com.evlevan.rapmaker.fragments

import android.os.Parcel
import android.os.Parcelable
import com.evlevan.rapmaker.widgets.FxDisplayValuePresentation

class FxParameter(
    val valueAddress: String?, val labelResId: Int, val valueResId: Int,
    val defaultValue: Float, val displayPresentationMode: Int = FxDisplayValuePresentation.INT
) : Parcelable {

    /**
     * The fields must be read in exactly the order writeToParcel writes them. Reordering either
     * side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt() ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(valueAddress)
        parcel.writeInt(labelResId)
        parcel.writeInt(valueResId)
        parcel.writeFloat(defaultValue)
        parcel.writeInt(displayPresentationMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up its creator through a static field named CREATOR, which is why the
     * companion has that name.
     */
    companion object CREATOR : Parcelable.Creator<FxParameter> {
        override fun createFromParcel(parcel: Parcel): FxParameter {
            return FxParameter(parcel)
        }

        override fun newArray(size: Int): Array<FxParameter?> {
            return arrayOfNulls(size)
        }
    }
}
