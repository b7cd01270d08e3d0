/*
 * Paints a horizontal band of fixed height, centred vertically in the drawable's bounds, with a
 * circular notch cut out of one side edge. onBoundsChange computes both the band rectangle and the
 * notch circle, and draw only uses that stored state, so nothing is painted until bounds are set.
 * Gravity.END puts the notch on the right edge, and every other value puts it on the left. Alpha
 * is passed to the paint, while color filters are ignored.
 */
package com.evlevan.rapmaker.drawables

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.view.Gravity

import androidx.core.content.res.ResourcesCompat

import com.evlevan.rapmaker.R

class CircleCutBackground(resources: Resources, private val gravity: Int) : Drawable() {

    val boundsF = RectF()
    private val circlePath = Path()

    private val painter = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The radius of 36dp is more than half the 38dp band height, so the notch cuts through the
     * full height of the band at its edge. At density 2 the radius is 72 px and the half-height is
     * 38 px, so at the band's top and bottom the cut reaches about 61 px in from the edge, and at
     * the middle it reaches 72 px.
     */
    private val circleRadius = 36 * resources.displayMetrics.density
    private val backgroundHeight = 38 * resources.displayMetrics.density

    init {
        painter.color = ResourcesCompat.getColor(resources, R.color.rapMakerFillGrey4, null)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // For example, at density 2 with bounds from y = 0 to y = 100, the band is 76 px tall and
        // runs from y = 12 to y = 88.
        boundsF.set(bounds.left.toFloat(), bounds.exactCenterY() - backgroundHeight / 2,
                bounds.right.toFloat(), bounds.exactCenterY() + backgroundHeight / 2)
        // The circle cut out of the band sits on the end edge or on the start edge
        circlePath.reset()
        // Only an exact match with Gravity.END selects the right edge, so Gravity.RIGHT and
        // combined gravity flags put the notch on the left.
        if (gravity == Gravity.END) {
            circlePath.addCircle(bounds.right.toFloat(), bounds.exactCenterY(),
                    circleRadius, Path.Direction.CW)
        } else {
            circlePath.addCircle(bounds.left.toFloat(), bounds.exactCenterY(),
                    circleRadius, Path.Direction.CW)
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // DIFFERENCE removes the circle's interior from the drawable area, so the rectangle is
        // painted everywhere except the notch. save and restore keep this clip from affecting the
        // caller's later drawing.
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE)
        canvas.drawRect(boundsF, painter)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        painter.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    /**
     * Reported as translucent because the areas above and below the band, and the notch itself,
     * are left unpainted.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
