/*
 * Spaces RecyclerView items vertically: getItemOffsets puts the same inset above and below every
 * item, so two neighbouring items end up 2 × verticalMargin apart.
 */
package com.evlevan.rapmaker.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item verticalMargin pixels above and below it.
 */
class VerticalMarginItemDecoration(private val verticalMargin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = verticalMargin
        outRect.bottom = verticalMargin
    }
}
