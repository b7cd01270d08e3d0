/*
 * A single channel row that draws one square per entry of `measureState`, placed left to right.
 * Each square's opacity follows its state value. The square size comes from `squareRect`, which
 * this view only moves and never sizes itself. The paint colour follows `channelColor`, or grey
 * while muted, and an observable boolean toggles whether the row is shown.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val squarePainter = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The owner sets this rectangle's width and height; `onDraw` only moves it along the row.
     */
    val squareRect = Rect()

    /**
     * A null sender leaves the state untouched. GONE removes the row from its parent's layout
     * rather than just hiding it.
     */
    val onActiveChannelChange = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            activeChannel = (sender as ObservableBoolean?)?.get() ?: return
            visibility = if (activeChannel) VISIBLE else GONE
        }
    }

    var activeChannel = true

    var channelColor = Color.WHITE
        set(newColor) {
            // Reassigning the same colour skips the repaint.
            if (newColor == field) return

            field = newColor
            squarePainter.color = newColor
            invalidate()
        }

    private val spaceBetweenBars: Int

    /**
     * There are eight slots by default, all transparent. Only assigning a new array triggers a
     * redraw.
     */
    var measureState = IntArray(8) { 0 }
        set(newMeasureState) {
            field = newMeasureState
            invalidate()
        }

    init {
        spaceBetweenBars = resources.getDimensionPixelSize(R.dimen.stem_views_space)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NativeEngine.unRegisterListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        for (i in 0 until measureState.size) {
            // The x position is i × (square width + gap). With 40 px squares and a 4 px gap,
            // square 2 starts at 88.
            squareRect.offsetTo(i * squareRect.width() + spaceBetweenBars * i, 0)
            // A state of 0 gives alpha 0, 1 gives 128 (127.5 rounds up), and 2 gives 255.
            val alpha = measureState[i] * 127.5
            squarePainter.alpha = alpha.roundToInt()
            canvas.drawRect(squareRect, squarePainter)
        }
    }

    fun onMuteChanged(muteState: Boolean) {
        // The paint change and redraw are posted to the main thread whatever thread calls this.
        // Each call gets a fresh scope that is not tied to the view's lifecycle.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            if (muteState)
                squarePainter.color = ResourcesCompat.getColor(resources, R.color.rapMakerFillGrey3, null)
            else
                squarePainter.color = channelColor
            invalidate()
        }
    }
}
