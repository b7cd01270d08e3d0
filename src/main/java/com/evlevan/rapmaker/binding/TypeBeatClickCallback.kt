package com.evlevan.rapmaker.binding

import com.evlevan.rapmaker.fragments.TypeBeatAdapter
import com.evlevan.rapmaker.fragments.TypeBeatWrapper

/**
 * Clicks on a type beat row: the row itself, and its preview button.
 */
interface TypeBeatClickCallback {
    fun onTypeBeatclick(viewHolder: TypeBeatAdapter.TypeBeatViewHolder, typeBeatWrapper: TypeBeatWrapper)

    fun onTypeBeatPreviewClick(viewHolder: TypeBeatAdapter.TypeBeatViewHolder, typeBeatWrapper: TypeBeatWrapper)
}
