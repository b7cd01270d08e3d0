/*
 * Draws a single vertical line across the full height of the view, at a horizontal position set as
 * a fraction of the width; the line color comes from the cursorColor attribute and is white when
 * that is not set.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.evlevan.rapmaker.R

open class CursorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var currentCursorPosition = 0f
    set(value) {
        // Setting the same value again skips invalidate(), so repeated updates with an unchanged
        // position cause no redraw.
        if(value == field) return
        field = value
        invalidate()
    }
//set a progress value for the cursor in range [0...1]

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CursorView, defStyleAttr, 0)
        paint.color = array.getColor(R.styleable.CursorView_cursorColor, Color.WHITE)
        array.recycle()
        paint.style = Paint.Style.STROKE
        // The stroke is 2dp, so it is 2 px wide at density 1 and 6 px at density 3.
        paint.strokeWidth = 2 * resources.displayMetrics.density
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For a width of 400 px and a position of 0.25, the line is drawn at x = 100; values
        // outside 0..1 put it off the visible area.
        val xPosition = width * currentCursorPosition
        canvas.drawLine(xPosition, 0f, xPosition, height.toFloat(), paint)
    }

}
