/*
 * Shows a highlighted window over a strip divided into equal steps and lets the user pick a step
 * by touch. A single child view is measured to one step's width and the full height, laid out at
 * the left edge, and shifted by translationX = step index × child width. The step count comes from
 * numBars. The step index comes from numBars with currentProgress, or from touch; these paths
 * clamp and animate through setCurrentBarIndexPosition. While attached, the view listens to
 * Engine.loopPage to toggle the window's selected state.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.core.content.res.ResourcesCompat

import at.wirecube.additiveanimations.additive_animator.AdditiveAnimator

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.NUM_BARS_PER_SCREEN

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Suppress("UNUSED")
class TypeBeatSeekWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    var listener: TypeBeatWindowChangedListener? = null

    /**
     * Set to false while a finger is down and back to true on release. This class only writes it.
     */
    var canBeMovedByEngine = true

    private val rectPainter = Paint(Paint.ANTI_ALIAS_FLAG)

    private var numStepsInTypeBeat = 0

    /**
     * Each step spans NUM_BARS_PER_SCREEN bars. For example, 32 bars give 4 steps, and progress
     * 0.5 selects index 2.
     */
    var numBars: Int = 0
        set(newNumBars) {
            // The field is assigned before the index is recomputed, so the clamp inside
            // setCurrentBarIndexPosition already uses the new bar count.
            if (newNumBars == field) return
            field = newNumBars
            setCurrentBarIndexPosition((newNumBars * currentProgress / NUM_BARS_PER_SCREEN).toInt())
            setNumStepsInTypeBeat(floor(field / NUM_BARS_PER_SCREEN.toFloat()).toInt())
        }

    var currentProgress: Float = 0f
        set(newProgress) {
            field = newProgress
            // The index is recomputed on every assignment. The early return inside skips the
            // animation when the step has not changed.
            setCurrentBarIndexPosition((numBars * newProgress / NUM_BARS_PER_SCREEN).toInt())
        }


    private var currentBarIndexPosition: Int = 0

    private val windowSeekView: View

    private fun setCurrentBarIndexPosition(barIndexPosition: Int) {
        // The bars after the last whole step, e.g. bars 32 to 35 of 36, belong to the last step.
        val newBarIndexPosition = min(barIndexPosition, max(numBars / NUM_BARS_PER_SCREEN - 1, 0))
        // An unchanged index triggers no animation, so repeated progress updates within one step
        // cost nothing.
        if (currentBarIndexPosition == newBarIndexPosition) return

        currentBarIndexPosition = newBarIndexPosition

        // If the child has not been laid out yet its width is 0 and the target is 0. onLayout
        // later places it from currentBarIndexPosition.
        val targetX = newBarIndexPosition.toFloat() * windowSeekView.width

        AdditiveAnimator.animate(windowSeekView)
            .withLayer()
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    context,
                    android.R.interpolator.accelerate_decelerate
                )
            )
            .translationX(targetX)
            .setDuration(100)
            .start()

    }

    private fun setNumStepsInTypeBeat(newNumSteps: Int) {
        if (newNumSteps == numStepsInTypeBeat) return

        numStepsInTypeBeat = newNumSteps
        // The child's width depends on the step count, so a new measure and layout are needed.
        requestLayout()
    }

    init {

        rectPainter.let {
            it.style = Paint.Style.STROKE
            it.strokeWidth = 2f * resources.displayMetrics.density
            it.color = Color.WHITE
        }

        windowSeekView = View(context)

        windowSeekView.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.peak_seek_window,
            null
        )
        addView(windowSeekView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        computeRectSize()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        windowSeekView.layout(
            0,
            0,
            windowSeekView.measuredWidth,
            windowSeekView.measuredHeight
        )


        // Any running slide is cancelled, and the child is placed straight at the current step
        // using its new width. Otherwise the child would finish at an x computed for the old
        // width.
        AdditiveAnimator.cancelAnimations(windowSeekView)
        windowSeekView.translationX = currentBarIndexPosition.toFloat() * windowSeekView.width

    }

    private fun computeRectSize() {
        var windowWidth = 0
        var windowHeight = 0
        // With zero steps the child is measured at 0×0 and shows nothing. For example, width 1000
        // with 3 steps gives a 333 px window.
        if (numStepsInTypeBeat != 0) {
            windowHeight = measuredHeight
            windowWidth = (measuredWidth.toFloat() / numStepsInTypeBeat).roundToInt()
        }
        windowSeekView.measure(
            MeasureSpec.makeMeasureSpec(windowWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(windowHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun hasOverlappingRendering(): Boolean {
        return true
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NativeEngine.registerListener("Engine.loopPage", this, "onLoop")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NativeEngine.unRegisterListener(this)
    }

    private fun onLoop(isInLoop: Boolean) {
        windowSeekView.isSelected = isInLoop
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Without a width the progress cannot be computed, so the touch is refused.
        if (width == 0 || event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                canBeMovedByEngine = false

                val newProgress = (event.x / width)
                // For example, width 400, 4 steps and x 250 give progress 0.625 and index 2. Past
                // either edge the finger selects the first or last step.
                val newIndex = (numStepsInTypeBeat * newProgress).toInt().coerceIn(0, max(numStepsInTypeBeat - 1, 0))

                if (currentBarIndexPosition != newIndex) {
                    // The listener hears the new index before the window moves to it.
                    listener?.onTypeBeatBarIndexChanged(newIndex)
                    // This is called even though the index was just compared, because it also
                    // clamps to the step count and animates.
                    setCurrentBarIndexPosition(newIndex)
                }
                // Returning true keeps the rest of the gesture coming to this view.
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                canBeMovedByEngine = true
                performClick()
                return true
            }
            else -> {
                return super.onTouchEvent(event)
            }
        }
    }

    fun translateUserScroll(scrollX: Float) {
        // Only translationX changes here. currentBarIndexPosition is untouched, so the next
        // onLayout or step change moves the window back to a step boundary.
        windowSeekView.translationX = scrollX
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
