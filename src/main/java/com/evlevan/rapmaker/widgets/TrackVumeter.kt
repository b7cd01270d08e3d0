/*
 * Draws the voice-channel peak level either as a 280-degree arc or as two thin horizontal bars,
 * one per stereo side. The is_circular attribute is read once at construction and picks the mode.
 * The mode decides the paint styles, which engine addresses are registered on attach, the
 * rectangle and gradient built in onSizeChanged, and the drawing path in onDraw. Engine handlers
 * store the level and call invalidate, so the next onDraw repaints. In bar mode, onDraw moves the
 * shared arcRect and narrows it for each bar, then restores its right edge to full width.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine

@Suppress("UNUSED")
class TrackVumeter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    /**
     * Sweep in degrees of the coloured arc: 0 at progress 0, 280 at progress 1. Only circular mode
     * draws it.
     */
    var vumeterAngle = 0f
    val trackPainter = Paint(Paint.ANTI_ALIAS_FLAG)
    val bgPainter = Paint(Paint.ANTI_ALIAS_FLAG)
    val arcRect = RectF()
    /**
     * Fixed for the life of the view. It is true when the layout does not set the attribute.
     */
    val isCircular: Boolean
    /**
     * Fraction of the width filled by the upper bar in bar mode. For example, 0.5 on a 400 px view
     * fills up to x = 200.
     */
    var leftProgress = 0f
    var rightProgress = 0f

    init {
        trackPainter.apply {
            strokeWidth = 4f * resources.displayMetrics.density
            style = Paint.Style.STROKE
        }

        bgPainter.color = ResourcesCompat.getColor(resources, R.color.rapMakerFillGrey0, null)

        val types = context.obtainStyledAttributes(attrs, R.styleable.TrackVumeter, defStyleAttr, 0)
        isCircular = types.getBoolean(R.styleable.TrackVumeter_is_circular, true)
        types.recycle()

        // The circular background is a filled wedge. The bar background is stroked with the same
        // width as the track.
        if (isCircular) {
            bgPainter.style = Paint.Style.FILL
        } else {
            bgPainter.apply {
                strokeWidth = trackPainter.strokeWidth
                style = Paint.Style.STROKE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Circular mode follows one combined peak, and bar mode follows the left and right peaks
        // separately. Each registration passes the name of the matching handler at the end of this
        // class.
        if (isCircular) {
            NativeEngine.registerListener(
                "VuMeter[ChannelVoice].peak",
                this,
                "onVumeterChanged"
            )
        } else {
            NativeEngine.registerListener(
                "VuMeter[ChannelVoice].peakLeft",
                this,
                "onVumeterLeftChanged"
            )
            NativeEngine.registerListener(
                "VuMeter[ChannelVoice].peakRight",
                this,
                "onVumeterRightChanged"
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NativeEngine.unRegisterListener(this)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val greenColor = ResourcesCompat.getColor(resources, R.color.vumeter_green, null)
        val yellowColor = ResourcesCompat.getColor(resources, R.color.vumeter_yellow, null)
        val redColor = ResourcesCompat.getColor(resources, R.color.vumeter_red, null)

        if (isCircular) {

            // The rectangle is inset by a full stroke width so that the stroke, which straddles
            // the arc, is not cut off by the view bounds.
            arcRect.set(
                trackPainter.strokeWidth,
                trackPainter.strokeWidth,
                w - trackPainter.strokeWidth,
                h - trackPainter.strokeWidth
            )

            // Positions are fractions of a full turn, measured clockwise from 3 o'clock. The arc
            // starts at 130°, between green and yellow. It reaches pure yellow at 316.8° (sweep
            // 186.8, progress about 0.67) and pure red at 360° (sweep 230, progress about 0.82).
            // The red-to-green change between 72° and 90° falls in the undrawn gap.
            trackPainter.shader = SweepGradient(
                arcRect.centerX(), arcRect.centerY(),
                intArrayOf(redColor, redColor, greenColor, yellowColor, redColor),
                floatArrayOf(0f, 0.20f, 0.25f, 0.88f, 1f)
            )
        } else {
            // Only the height matters here: half the stroke width. onDraw sets the vertical
            // position every frame.
            arcRect.set(
                0.0f,
                0.0f,
                w.toFloat(),
                trackPainter.strokeWidth / 2
            )
            val centerHeight = h / 2f
            // Yellow sits at 0.88 of the width, for example x = 352 on a 400 px view, and red sits
            // at the right edge.
            trackPainter.shader = LinearGradient(
                0.0f, centerHeight, w.toFloat(), centerHeight,
                intArrayOf(greenColor, yellowColor, redColor),
                floatArrayOf(0f, 0.88f, 1f),
                Shader.TileMode.CLAMP
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isCircular) {
            // Both arcs start at 130° and the background sweeps 280° to 50°, leaving an 80° gap
            // centred on the bottom. useCenter with a fill gives a pie-shaped backdrop.
            canvas.drawArc(arcRect, 130f, 280f, true, bgPainter)
            canvas.drawArc(arcRect, 130f, vumeterAngle, false, trackPainter)
        } else {

            // The bar height is 2 dp (half the 4 dp stroke). The left bar spans h/2 − 4 dp to h/2
            // − 2 dp, and the right bar spans h/2 + 4 dp to h/2 + 6 dp.
            var top = height / 2f - arcRect.height()
            top -= 2f * resources.displayMetrics.density
            var bot = height / 2f + arcRect.height()
            bot += 2f * resources.displayMetrics.density
            arcRect.offsetTo(0.0f, top)
            canvas.drawRect(arcRect, bgPainter)
            arcRect.right = width * leftProgress
            canvas.drawRect(arcRect, trackPainter)
            // Restoring the full width keeps the next background bar, and the next frame, from
            // inheriting the shortened rectangle.
            arcRect.right = width.toFloat()

            arcRect.offsetTo(0.0f, bot)
            canvas.drawRect(arcRect, bgPainter)
            arcRect.right = width * rightProgress
            canvas.drawRect(arcRect, trackPainter)
            arcRect.right = width.toFloat()
        }

    }

    fun onVumeterChanged(vumeterProgress: Float) {
        // For example, progress 0.5 gives 140°, so the arc ends at 270°, straight up.
        vumeterAngle = 280f * vumeterProgress
        invalidate()
    }

    fun onVumeterLeftChanged(vumeterProgress: Float) {
        leftProgress = vumeterProgress
        invalidate()
    }

    fun onVumeterRightChanged(vumeterProgress: Float) {
        rightProgress = vumeterProgress
        invalidate()
    }
}
