/*
 * Adds three things to a horizontal scroll view: a listener told of every scroll change, a switch
 * that blocks touch scrolling, and paging that follows a playback-style progress. Setting
 * currentProgress, or a new layout, calls computeScrollProgress. That method converts the progress
 * into a pixel position in the first child. When the position is near or past the right edge of
 * the visible area, or left of it, the view jumps to the page that contains it.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

import at.wirecube.additiveanimations.additive_animator.AdditiveAnimator

import kotlin.math.roundToInt

class ListenedHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    var currentProgress = 0f
        set(value) {
            field = value
            // Before the view has been laid out there is no width to page by; onLayout later does
            // the scroll without animation.
            if (width == 0) return
            computeScrollProgress(true)
        }

    var scrollListener: ScrollListener? = null

    var canScroll = true

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // When scrolling is off, touch events are consumed without being passed on, so a drag does
        // not move the content.
        return if (canScroll) {super.onTouchEvent(ev)} else true
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(this, l, t)
    }

    override fun onLayout(changed: Boolean, left: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, left, t, r, b)
        computeScrollProgress(false)
    }

    fun computeScrollProgress(animate: Boolean = true, forceScroll: Boolean = false) {
        if(childCount == 0) return

        val child = getChildAt(0)

        // Pages are whole view widths: nothing to page while this view or its content has no width.
        if(child.width <= 0 || width <= 0) return

        val contentWidth = child.width
        val currentLeftBound = scrollX
        val currentRightBound = currentLeftBound + width

        val positionInPixelToDisplay: Int = (contentWidth * currentProgress).roundToInt()
        // The 5dp margin starts the page turn just before the position reaches the right edge.
        val extraWidthToDisplay = (5 * resources.displayMetrics.density).roundToInt()
        if (positionInPixelToDisplay >= currentRightBound - extraWidthToDisplay
            || positionInPixelToDisplay < currentLeftBound - extraWidthToDisplay || forceScroll
        ) {

            // Integer division snaps to the start of a page: with width 1000, a position of 1500
            // gives 1000. For example, content 3000 px at progress 0.5 gives 1500, and with
            // scrollX 0 and a margin of 10 px, 1500 >= 990, so the view scrolls to 1000.
            val scrollPosition = positionInPixelToDisplay / width * width

            if(animate)
                AdditiveAnimator.animate(this).scrollX(scrollPosition).setDuration(200L).start()
            else
                scrollX = scrollPosition
        }
    }

    interface ScrollListener {
        fun onScrollChanged(
            scrollView: ListenedHorizontalScrollView,
            scrollX: Int,
            scrollY: Int
        )
    }
}
