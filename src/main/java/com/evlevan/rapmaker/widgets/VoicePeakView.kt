/*
 * Draws the voice channel's level history as a row of vertical bars, one for each value in the
 * inherited values array, spaced by stroke width plus spaceBetweenValues. onSizeChanged sizes that
 * array from the view width and broadcasts the count to NativeEngine as
 * ChannelVoice.numPeakPoints. computePeakPath splits the values into several Path objects, each
 * covering at most maxPathResolutionInPx, and reuses them when their count is unchanged. onDraw
 * strokes every path with peakPaint. A ChannelVoice.mute update switches the paint to a grey on
 * the main thread.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

class VoicePeakView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PeakView(context, attrs, defStyleAttr) {

    /**
     * One path per chunk of values; it stays null until computePeakPath first runs with a non-zero
     * height and non-null values.
     */
    var pathes: Array<Path>? = null
    val muteColor = ResourcesCompat.getColor(resources, R.color.rapMakerFillGrey3, null)


    init {
        // With a density of 2 the gap is 4 px, so a 2 px stroke gives a 6 px step per bar.
        spaceBetweenValues = 2 * resources.displayMetrics.density
    }

    override fun registerNativeListeners() {
        NativeEngine.registerListener("ChannelVoice.peakPoints", this, "onPeaksChanged")
        NativeEngine.registerListener("ChannelVoice.mute", this, "onMuteChanged")
    }

    override fun computePeakPath() {
        if (height == 0) return
        val values = this.values ?: return

        val pathCount = pathes?.size ?: 0

        // Leaves one stroke width of margin above and below the bars.
        val peakHeight = (height.toFloat() - peakPaint.strokeWidth * 2f)
        path.reset()
        var currentOffset = 0f
        if (values.isEmpty()) return

        val deepValues = values.toMutableList()
        // Only the remaining values are drawn, so n values yield n-1 bars.
        deepValues.removeAt(0) // skip the first value

        // The number of bars per path, for example 300 px / 6 px = 50.
        val smallPathLength = (maxPathResolutionInPx / (peakPaint.strokeWidth + spaceBetweenValues)).roundToInt()

        val subList = deepValues.chunked(smallPathLength)

        // Keeps the existing Path objects when the chunk count matches, and otherwise allocates
        // and stores a fresh array.
        val pathList =
            if (pathCount == subList.size) {
                pathes ?: return
            } else {
                Array(subList.size) { Path() }.apply {
                    pathes = this
                }
            }

        // minY and maxY sit half a density apart around the centre line, so a zero value still
        // draws a short bar about one density tall.
        val minY = (peakHeight - resources.displayMetrics.density) / 2f
        val maxY = (peakHeight + resources.displayMetrics.density) / 2f
        for (listIndex in subList.indices) {
            val path = pathList[listIndex]
            path.reset()
            val chunked = subList[listIndex]
            for (valueIndex in chunked.indices) {

                if (valueIndex >= this.values!!.size) break
                // A worked example with peakHeight 100, density 2 and value 0.5: the bottom is
                // max(75, 51) = 75 and the top is min(25, 49) = 25, each then shifted down by the
                // stroke width.
                path.moveTo(currentOffset, peakPaint.strokeWidth + ((1f + chunked[valueIndex]) * peakHeight / 2f).coerceAtLeast(maxY))
                path.lineTo(currentOffset, peakPaint.strokeWidth + ((1f - chunked[valueIndex]) * peakHeight / 2f).coerceAtMost(minY))
                currentOffset += peakPaint.strokeWidth + spaceBetweenValues
                // Stops adding bars once they would extend past the view's right edge.
                if (currentOffset.roundToInt() > width) break
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        pathes?.forEach { canvas.drawPath(it, peakPaint) } ?: return
    }

    override fun resetPath() {
        val numOfValues = (width / (peakPaint.strokeWidth + spaceBetweenValues)).roundToInt()
        values = FloatArray(numOfValues) { 0f }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val numOfValues = (w / (peakPaint.strokeWidth + spaceBetweenValues)).roundToInt()
        values = FloatArray(numOfValues) { 0f }
        // Tells the engine how many peak points to produce for this width.
        NativeEngine.broadcastValueInt("ChannelVoice.numPeakPoints", numOfValues)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun onMuteChanged(muteState: Boolean) {
        // A new main-thread scope is created for each call, so the paint change and invalidate
        // always run on the UI thread.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            if (muteState) {
                peakPaint.color = muteColor
            } else {
                peakPaint.color = peakColor
            }
            invalidate()
        }

    }


}
