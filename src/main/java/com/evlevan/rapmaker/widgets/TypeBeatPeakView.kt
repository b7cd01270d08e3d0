/*
 * Draws a row of vertical peak lines rising from the bottom edge, one line per value. The
 * addresses it reads and writes come from XML attributes, with engine defaults. On each resize it
 * tells the engine how many lines fit at peakNumPointsAddress. computePeakPath rebuilds the shared
 * path from the current values.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.util.AttributeSet

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine

import kotlin.math.roundToInt

class TypeBeatPeakView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    PeakView(context, attrs, defStyleAttr) {

    val peakAddress: String
    val peakNumPointsAddress: String

    init {
        val types =
            context.obtainStyledAttributes(attrs, R.styleable.TypeBeatPeakView, defStyleAttr, 0)

        // A line is one dp wide. Together with spaceBetweenValues this sets the horizontal step.
        peakPaint.strokeWidth = context.resources.displayMetrics.density


        peakAddress = types.getString(R.styleable.TypeBeatPeakView_peak_address) ?: "Engine.peakPoints"
        peakNumPointsAddress = types.getString(R.styleable.TypeBeatPeakView_peak_num_points_address) ?: "Engine.numPeakPoints"
        types.recycle()
    }

    override fun computePeakPath() {

        // Before layout there is no height to scale against, so the old path is kept.
        if (height == 0) {
            return
        }

        val maxDeltaHeight = height - peakPaint.strokeWidth * 2f

        path.reset()

        var currentLeft = 0f

        // Iteration starts at index 2, so the first two values are never drawn. Null values give
        // the empty range 2..1, so the non-null assertions inside are not reached.
        for (index in 2..(values?.size ?: 1)) {
            if (index >= values!!.size) break
            path.moveTo(currentLeft, height.toFloat() - peakPaint.strokeWidth)
            // For example, with height 100 and stroke 2, maxDeltaHeight is 96. A value of 0.5
            // draws a line from y = 98 up to y = 48, and a value of 1 reaches the top.
            path.lineTo(currentLeft, (1f - values!![index]) * maxDeltaHeight)
            currentLeft += peakPaint.strokeWidth + spaceBetweenValues

            // The loop stops once the next x, rounded, lies past the right edge.
            if (currentLeft.roundToInt() > width)
                break
        }

        invalidate()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The count is truncated. For example, width 300 with stroke 2 and spacing 4 gives 50
        // points.
        val numPoints = (w / (peakPaint.strokeWidth + spaceBetweenValues)).toInt()
        NativeEngine.broadcastValueInt(peakNumPointsAddress, numPoints)
    }


    override fun registerNativeListeners() {
        NativeEngine.registerListener(peakAddress, this, "onPeaksChanged")
    }
}
