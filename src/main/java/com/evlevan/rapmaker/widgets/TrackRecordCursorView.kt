/*
 * A cursor view that, while recording, shades a half-transparent red strip along its bottom edge.
 * The strip is `voicePeakHeight` tall and runs from the left edge to the inherited cursor
 * position. Drawing happens on top of whatever the parent cursor view paints.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat

import com.evlevan.rapmaker.R

import kotlin.math.roundToInt

class TrackRecordCursorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CursorView(context, attrs, defStyleAttr) {
    val overlayRecordRect = Rect()
    val recPainter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ResourcesCompat.getColor(resources, R.color.rapMakerFillRed1, null)
        // The alpha is set after the colour because setting a colour also replaces the alpha.
        alpha = 128
    }
    val voicePeakHeight = resources.getDimensionPixelSize(R.dimen.voice_peak_height)

    var isRecording = false
        set(value) {
            if (value == field) return

            field = value
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // This fixes only the strip's vertical extent; its right edge is overwritten on every
        // draw.
        overlayRecordRect.set(0, h - voicePeakHeight, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!isRecording) return

        // The cursor position is a fraction of the width. For example, 0.25 on an 800 px view ends
        // the strip at 200.
        overlayRecordRect.right = (width * currentCursorPosition).roundToInt()
        canvas.drawRect(overlayRecordRect, recPainter)
    }
}
