/*
 * An abstract view that strokes a Path of peak values on the screen. Setting `values` and resizing
 * the view both call the subclass's `computePeakPath`, which must rebuild `path`. `onDraw` then
 * strokes that path with the styled colour. When the view is attached, it asks the subclass to
 * register native listeners if `autoListen` is set. When detached, it always unregisters itself
 * from `NativeEngine`.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine

abstract class PeakView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * target resolution in pixels for peaks
     */
    protected val maxPathResolutionInPx: Int = context.resources.displayMetrics.widthPixels

    /**
     * path in which peaks are apparent
     */
    protected val path = Path()

    /**
     * should register to native engine listeners when attached to window
     */
    protected var autoListen: Boolean = true
    /**
     * The stroke is 2 dp wide, converted to pixels; on a density-3 screen that is 6 px. Round caps
     * soften each segment's ends.
     */
    protected val peakPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 2 * resources.displayMetrics.density
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * This is one density-independent pixel in pixels, for example 3.0 on a density-3 screen. It
     * is not read here and is left for subclasses.
     */
    protected var spaceBetweenValues: Float = resources.displayMetrics.density
    /**
     * Assigning a new array rebuilds the path and schedules a redraw, and null is passed on the
     * same way. Changing the array's contents in place does neither, so `computePeakPath` must
     * cope with null values.
     */
    var values: FloatArray? = null
        set(newPeaks) {
            field = newPeaks
            computePeakPath()
            invalidate()
        }

    @ColorInt
    protected val peakColor: Int


    /**
     * The peak color is white when unset, and autoListen keeps its default of true when unset.
     */
    init {
        // Attributes come from both the XML and `defStyleAttr`, so a theme style can supply the
        // colour. The typed array must be recycled after the reads.
        val array = context.obtainStyledAttributes(attrs, R.styleable.PeakView, defStyleAttr, 0)
        peakColor = array.getColor(R.styleable.PeakView_peakColor, Color.WHITE)
        autoListen = array.getBoolean(R.styleable.PeakView_autoListen, autoListen)

        peakPaint.color = peakColor
        array.recycle()
    }

    abstract fun computePeakPath()
    abstract fun registerNativeListeners()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoListen) {
            registerNativeListeners()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistration happens even when `autoListen` was false and nothing was registered.
        NativeEngine.unRegisterListener(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The path's geometry depends on the view's size, so it is rebuilt whenever that size
        // changes.
        computePeakPath()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (path.isEmpty)
            return

        canvas.drawPath(path, peakPaint)
    }

    /**
     * This routes through the `values` setter, so each call rebuilds the path and redraws.
     */
    fun onPeaksChanged(peakPoints: FloatArray) {
        values = peakPoints
    }

    /**
     * This clears the values, so `computePeakPath` runs with null and the path should end up
     * empty, which skips drawing.
     */
    open fun resetPath() {
        values = null
    }
}
