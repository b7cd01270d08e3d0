/*
 * A vertical stack of one `StemView` per channel, each as wide as `durationInBars` bars, measured
 * against a reference ancestor width that holds `NUM_BARS_PER_SCREEN` bars. `onMeasure` computes
 * the bar and row sizes and hands the square size to each child. `trackProgress` selects which bar
 * column the foreground highlight sits on. Each channel's highlight opacity arrives through
 * VU-meter listeners, which are registered by method name on attach and removed on detach.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.NUM_BARS_PER_SCREEN
import com.evlevan.rapmaker.utils.NUM_STEMS_CHANNEL

import kotlin.math.max
import kotlin.math.roundToInt

class StemsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {
    val numChannels = NUM_STEMS_CHANNEL

    init {
        setWillNotDraw(false) // enables drawing for this ViewGroup
    }

    val stemViews: Array<StemView>

    private val spaceBetweenStems = resources.getDimensionPixelSize(R.dimen.stem_views_space)
    /**
     * These steps are filled in by `onMeasure`. Before the first measure they are 0, so progress
     * changes move nothing.
     */
    private var singleBarVerticalOffset = 0
    private var singleBarHorizontalOffset = 0
    private var currentBarOffsetX = 0

    private val currentBarsPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barRect = Rect()
    /**
     * Each entry is multiplied by 255 when drawn, so 0 to 1 covers transparent to opaque.
     */
    private val currentBarsOpacity = FloatArray(numChannels) { 0f }

    var durationInBars = NUM_BARS_PER_SCREEN
        set(newDuration) {
            if (newDuration == field) return

            // The equality check uses the raw value, then the result is clamped to at least
            // NUM_BARS_PER_SCREEN bars.
            field = max(newDuration, NUM_BARS_PER_SCREEN)
            // The children's width depends on the duration, so a new measure pass is needed.
            requestLayout()
        }

    var trackProgress = 0f
        set(newTrackProgress) {
            field = newTrackProgress
            // For example, with 16 bars and progress 0.5 the highlight sits at bar 8, which is 8 ×
            // the horizontal step. A redraw happens only when the bar index actually changes.
            val barPosition = newTrackProgress * durationInBars
            val currentBarIndex = barPosition.toInt()
            val newOffsetX = currentBarIndex * singleBarHorizontalOffset
            if (newOffsetX != currentBarOffsetX) {
                currentBarOffsetX = newOffsetX
                invalidate()
            }
        }


    init {
        val colors = resources.getIntArray(R.array.channelColors)
        currentBarsPaint.apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        stemViews = Array(numChannels) { i ->
            StemView(context, attrs, defStyleAttr).apply {
                // Children are added in channel order, so child index i is channel i. `onMeasure`
                // casts every child to `StemView`, so no other kind of child may be added.
                addView(this)
                // The channelColors array must hold at least numChannels entries.
                channelColor = colors[i]
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        for (i in 0 until numChannels) {
            // Each stem unregisters its mute listener when detached, so it is registered on attach.
            NativeEngine.registerListener("Channel[${i}].mute", stemViews[i], "onMuteChanged")
            // The handler name is built as `onVumeterChannel{i+1}Changed`. Only four such methods
            // exist, covering indexes 0 to 3.
            NativeEngine.registerListener(
                "VuMeter[Channel[$i]].peak",
                this,
                "onVumeterChannel${i + 1}Changed"
            )
        }
    }

    override fun onDetachedFromWindow() {
        // Only this group's listeners are removed here; each `StemView` removes its own when it is
        // detached.
        NativeEngine.unRegisterListener(this)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Requires this view to sit three levels below a View parent. That width spans
        // NUM_BARS_PER_SCREEN bars.
        val parentWidth = (parent.parent.parent as View).measuredWidth

        // Only visible rows share the height. If the count is 0 it is raised to 1 so the division
        // below stays valid.
        val numActiveStems: Int = stemViews.sumBy { if (it.visibility == VISIBLE) 1 else 0 }
            .let { if (it == 0) 1 else it }

        // Gaps sit only between rows. For example, 400 px with 4 rows and 8 px gaps gives (400 −
        // 24) / 4 = 94.
        val singleStemHeight = (height - (spaceBetweenStems * (numActiveStems - 1))) / numActiveStems
        // The width scales linearly with the bar count. Twice `NUM_BARS_PER_SCREEN` bars doubles
        // the reference width. Multiplying first avoids losing precision to integer division.
        val fullWidth = parentWidth * durationInBars / NUM_BARS_PER_SCREEN
        // Here the 1 is subtracted from the total spacing, not from the width. For example, 1000
        // px, 8 px spacing and 4 bars per screen give (1000 − 31) / 4 = 242.
        val barWidth = (parentWidth - ((spaceBetweenStems * NUM_BARS_PER_SCREEN) - 1)) / NUM_BARS_PER_SCREEN
        val childWidthSpec = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY)
        val childHeightSpec = MeasureSpec.makeMeasureSpec(singleStemHeight, MeasureSpec.EXACTLY)

        singleBarVerticalOffset = singleStemHeight + spaceBetweenStems
        singleBarHorizontalOffset = barWidth + spaceBetweenStems
        // The horizontal step may have just changed, so the highlight position is recomputed from
        // the current progress.
        currentBarOffsetX = (trackProgress * durationInBars).toInt() * singleBarHorizontalOffset
        barRect.set(0, 0, barWidth, singleStemHeight)

        for (i in 0 until childCount) {
            val child = getChildAt(i) as StemView
            child.measure(childWidthSpec, childHeightSpec)
            // The children never size their own squares, so each gets one bar's width and one
            // row's height.
            child.squareRect.set(0, 0, barWidth, singleStemHeight)
        }

        setMeasuredDimension(fullWidth, height)
    }

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)

        var currentBarTop = 0

        for (i in 0 until numChannels) {
            // Rows are counted by `activeChannel` here, while layout counts non-GONE children. The
            // two agree as long as visibility follows the active callback.
            if (stemViews[i].activeChannel) {
                barRect.offsetTo(currentBarOffsetX, currentBarTop)
                // For example, an opacity of 0.5 becomes alpha 128.
                currentBarsPaint.alpha = (255 * currentBarsOpacity[i]).roundToInt()
                canvas?.drawRect(barRect, currentBarsPaint)
                currentBarTop += singleBarVerticalOffset
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentChildTop = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE rows take no space and no gap, so the visible rows pack upward.
            if (child.visibility == GONE) continue

            child.layout(
                0,
                currentChildTop,
                child.measuredWidth,
                currentChildTop + child.measuredHeight
            )
            currentChildTop += child.measuredHeight + spaceBetweenStems
        }
    }

    /**
     * This is reached only through the name registered on attach. The redraw repaints the
     * foreground highlight for channel 0.
     */
    private fun onVumeterChannel1Changed(value: Float) {
        currentBarsOpacity[0] = value
        invalidate()
    }

    private fun onVumeterChannel2Changed(value: Float) {
        currentBarsOpacity[1] = value
        invalidate()
    }

    private fun onVumeterChannel3Changed(value: Float) {
        currentBarsOpacity[2] = value
        invalidate()
    }

    private fun onVumeterChannel4Changed(value: Float) {
        currentBarsOpacity[3] = value
        invalidate()
    }
}
