package com.evlevan.rapmaker.binding

import android.view.View
import com.evlevan.rapmaker.database.entities.TypeBeatEntity

/**
 * Clicks on the custom project list: a project row, its options button (the view the menu anchors
 * to), and the add-project row.
 */
interface CustomTypebeatClickCallback {
    fun onTypebeatClick(typebeat: TypeBeatEntity)

    fun onTypebeatOptionsClick(itemMenu: View, typebeat: TypeBeatEntity)

    fun onAddTypebeatClick()
}
