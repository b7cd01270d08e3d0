package com.evlevan.rapmaker.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

/**
 * Drawable for the effects sliders that paints a circular thumb and changes its color when selected or not.
 */
public final class SliderThumbDrawable extends Drawable {
    private final int standardColor;
    private final int selectedColor;
    private final int maskBelowColor;
    private final Paint thumbPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isSelected = false;
    private int fixedWidth;
    private int fixedHeight;

    /**
     * Constructor for this drawable to handle all the slider's drawing
     *
     * @param standardColor color painted when the thumb is not in the state_selected state.
     * @param selectedColor color painted when the thumb is in the state_selected state.
     * @param maskBelowColor color of the stroke drawn around the thumb.
     */
    public SliderThumbDrawable(int standardColor, int selectedColor, int maskBelowColor) {
        // -1 means there is no intrinsic size, so the drawable takes whatever bounds its host
        // gives it.
        this.fixedHeight = -1;
        this.fixedWidth = -1;
        this.standardColor = standardColor;
        this.selectedColor = selectedColor;
        this.maskBelowColor = maskBelowColor;
    }

    /**
     * Constructor for this drawable to handle all the slider's drawing
     *
     * @param standardColor color painted when the thumb is not in the state_selected state.
     * @param selectedColor color painted when the thumb is in the state_selected state.
     * @param maskBelowColor color of the stroke drawn around the thumb.
     * @param fixedWidth intrinsic width of this drawable
     * @param fixedHeight intrinsic height of this drawable
     */

    public SliderThumbDrawable(int standardColor, int selectedColor, int maskBelowColor, int fixedWidth, int fixedHeight) {
        this(standardColor, selectedColor, maskBelowColor);
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public int getIntrinsicHeight() {
        return fixedHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return fixedWidth;
    }

    /**
     * Marks the thumb as selected exactly when the incoming state set contains state_selected.
     */
    @Override
    public boolean setState(final int[] stateSet) {
        if (StateSet.stateSetMatches(new int[] {android.R.attr.state_selected}, stateSet)) {
            isSelected = true;
        } else {
            isSelected = false;
        }
        return super.setState(stateSet);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // Stroke width is 18% of the width and the radius is 41%. The stroke is centred on the
        // circle, so with a width of 100 the ring spans 32 to 50 from the centre and just touches
        // the edges. Height does not affect the size, so bounds wider than tall clip the circle at
        // the top and bottom.
        thumbPainter.setStrokeWidth(width * 0.18f);

        if (isSelected) thumbPainter.setColor(selectedColor);
        else thumbPainter.setColor(standardColor);
        // The fill is drawn first so the ring drawn next covers the fill's outer edge.
        thumbPainter.setStyle(Paint.Style.FILL);
        canvas.drawCircle(bounds.left + width / 2, bounds.top + height / 2, width * 0.41f, thumbPainter);
        thumbPainter.setColor(maskBelowColor);
        thumbPainter.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(bounds.left + width / 2, bounds.top + height / 2, width * 0.41f, thumbPainter);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Returning true makes the host view pass its state changes to setState.
     */
    @Override
    public boolean isStateful() {
        return true;
    }
}
