/*
 * A circular knob control that draws a 260-degree track beginning at 140 degrees, fills part of it
 * according to a value in the 0 to 1 range, and marks that value with a thumb drawable or a dot,
 * with optional text centered inside. Touches are turned into an angle around the view center and
 * reported to the listener as a value, and a double tap reports 0.5. Touch handling never changes
 * the value itself, so the owner must call setValue or setValueAndText to redraw. onSizeChanged
 * computes the arc bounds and the text layout that onDraw relies on.
 */
package com.evlevan.rapmaker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.drawables.SliderThumbDrawable;

public final class KnobView extends View {

	final Paint trackPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
	final TextPaint valuePainter = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Expected in 0 to 1, where 0.5 is the midpoint of the track and the zero point when
	 * fromCenter is set.
	 */
	float value = 0.0f;
	CharSequence currentTextToDisplay;
	/**
	 * Stays null when the text is empty or the view has no size yet, and onDraw then draws no
	 * text.
	 */
	Layout valueLayout;

	private Drawable thumbDrawable;
	private final int emptyTrackColor;
	private final int knobBelowColor;
	private int fillTrackColor = Color.WHITE;
	private boolean fromCenter;
	private boolean useThumb;
	/**
	 * Arc bounds, inset by half the stroke width (plus the thumb offset) so the stroke stays
	 * inside the view; empty until onSizeChanged runs.
	 */
	private final RectF boundsF = new RectF();
	float lastTouchX;
	float lastTouchY;
	private final GestureDetector gestureDetector;
	private OnKnobTouchValueChangeListener onKnobTouchValueChangeListener;

	/**
	 * Returning true makes onTouchEvent consume the double-tap event before its own angle
	 * handling.
	 */
	private final GestureDetector.SimpleOnGestureListener onDoubleTapListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (onKnobTouchValueChangeListener != null) {
				onKnobTouchValueChangeListener.onKnobTouchValueChanged(0.5f);
			}
			return true;
		}
	};


	public KnobView(Context context) {
		this(context, null);
	}

	public KnobView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public KnobView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		emptyTrackColor = ResourcesCompat.getColor(getResources(), R.color.rapMakerFillGrey4, null);
		trackPainter.setColor(emptyTrackColor);
		trackPainter.setStyle(Paint.Style.STROKE);
		//default stroke width
		trackPainter.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
		trackPainter.setStrokeJoin(Paint.Join.BEVEL);

		valuePainter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		valuePainter.setColor(ResourcesCompat.getColor(getResources(), R.color.rapMakerFillGrey1, null));


		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KnobView);
		fromCenter = array.getBoolean(R.styleable.KnobView_fromCenter, fromCenter);
		useThumb = array.getBoolean(R.styleable.KnobView_useThumb, useThumb);
		knobBelowColor = array.getColor(R.styleable.KnobView_knobBelowColor, Color.TRANSPARENT);
		array.recycle();

		if (useThumb) {
			// The thumb gets the track colors held at construction time, when fillTrackColor is
			// still white.
			thumbDrawable = new SliderThumbDrawable(emptyTrackColor, fillTrackColor, knobBelowColor);
			// The callback lets the drawable ask this view to redraw itself.
			thumbDrawable.setCallback(this);
		}

		gestureDetector = new GestureDetector(context, onDoubleTapListener);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			float offset = 0f;
			// The stroke becomes 7% of the width and replaces the 8dp default set in the
			// constructor.
			trackPainter.setStrokeWidth(getWidth() * 0.07f);
			float halfStrokeWidth = 0.5f * trackPainter.getStrokeWidth();

			if (useThumb) {
				// size of thumb. same for landscape and portrait atm
				thumbDrawable.setBounds(0, 0, (int) (getWidth() * 0.3f + 0.5f), (int) (getHeight() * 0.3f + 0.5f));
				// Example: width 200 gives a stroke of 14 (half is 7) and a thumb 60 wide, so
				// offset = 30 - 7 = 23 and the arc is inset 30 from each edge, leaving room for
				// the thumb centered on the track.
				offset = thumbDrawable.getBounds().width() / 2 - halfStrokeWidth;
			}
			boundsF.set(halfStrokeWidth + offset, halfStrokeWidth + offset, w - halfStrokeWidth - offset, h - halfStrokeWidth - offset);

			// The text layout width depends on boundsF and the stroke width, and any text set
			// before the first size change was skipped, so it is rebuilt here.
			computeTextLayoutWithNewText(currentTextToDisplay);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (useThumb) {
			thumbDrawable.setState(getDrawableState());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float fillAngle;
		float startAngle;
		trackPainter.setStrokeCap(Paint.Cap.ROUND);
		trackPainter.setStyle(Paint.Style.STROKE);
		trackPainter.setColor(emptyTrackColor);
		if (fromCenter) {
			// two sided. value fills whole track
			fillAngle = 260 * (value - 0.5f);
			startAngle = -90f;
		} else {
			// one side. value fills partial track
			fillAngle = value * 260f;
			startAngle = 140F;
		}
		// Canvas angles run clockwise from three o'clock, so this arc runs from lower left over
		// the top to lower right, leaving a gap at the bottom.
		canvas.drawArc(boundsF, 140F, 260, false, trackPainter);

		if (useThumb && fromCenter) {
			// for the thumb rendering, the color changes when near the top. if colorful dot is split by
			// empty and fill colors, it looks bad. so we use a square endcap. especially if startAngle = -90 and diameter is small
			trackPainter.setStrokeCap(Paint.Cap.SQUARE);
		}
		trackPainter.setColor(fillTrackColor);
		canvas.drawArc(boundsF, startAngle, fillAngle, false, trackPainter);

		// draw the thumb or the value dot at the current value's position on the track
		canvas.save();
		if (useThumb) {
			// The thumb is drawn at bounds starting at (0,0), so these values are the translation
			// that centers it in the view before it is moved along the radius.
			int centerX = (getWidth() - thumbDrawable.getBounds().width()) / 2;
			int centerY = (getHeight() - thumbDrawable.getBounds().height()) / 2;
			final int radius = (int) (boundsF.width() / 2f + 0.5f);
			// Uses the same angle mapping as the end of the one-sided fill.
			final double radians = Math.toRadians(260 * value + 140);
			final double xPos = centerX + (radius * Math.cos(radians));
			final double yPos = centerY + (radius * Math.sin(radians));
			canvas.translate((float) xPos, (float) yPos);

			//drawing the thumb
			thumbDrawable.draw(canvas);
		} else {
			// draw the value dot. instead of the thumb
			trackPainter.setStyle(Paint.Style.FILL);
			final double valueRadians = Math.toRadians(260f * value + 140f);
			double x = boundsF.centerX() + boundsF.width() * 0.5f * Math.cos(valueRadians);
			double y = boundsF.centerY() + boundsF.height() * 0.5f * Math.sin(valueRadians);
			// A dot radius of half the stroke width makes the dot exactly as thick as the track.
			canvas.drawCircle((float) x, (float) y, trackPainter.getStrokeWidth() / 2f, trackPainter);
		}

		canvas.restore();
		if (valueLayout != null) {
			canvas.save();
			//center the text
			canvas.translate((getWidth() - valueLayout.getWidth()) / 2, (getHeight() - valueLayout.getHeight()) / 2);
			valueLayout.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every event first, so a double tap is never also handled as a
		// press.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = event.getX() - getWidth() / 2f;
			lastTouchY = event.getY() - getHeight() / 2f;
			// atan2 in screen coordinates measures clockwise from three o'clock. Subtracting 140
			// and wrapping with +360 and % 360 puts the track start at 0. Example: a touch
			// straight above the center gives -90, then 130, then a value of 0.5.
			float newComputedAngle = (float) (getCurrentAngle(lastTouchX, lastTouchY) * 180 / Math.PI);
			newComputedAngle = newComputedAngle - 140 + 360;
			newComputedAngle = newComputedAngle % 360;
			// A press in the bottom gap (angle above 260) returns false, so this view does not
			// handle that press.
			if (newComputedAngle > 260) {
				return false;
			}
			float finalValue = Math.min(newComputedAngle / 260f, 1f);
			if (onKnobTouchValueChangeListener != null) {
				onKnobTouchValueChangeListener.onKnobTouchValueChanged(finalValue);
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float newComputedAngle = (float) (getCurrentAngle(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f) * 180 / Math.PI);
			newComputedAngle = newComputedAngle - 140 + 360;
			newComputedAngle = newComputedAngle % 360;
			if (newComputedAngle > 260) {
				// While dragging into the gap, the value snaps to the nearer end. For example,
				// value 0.7 rounds to 1 and gives angle 260, and value 0.3 rounds to 0 and gives
				// angle 0.
				if ((int) (value + 0.5f) > 0) //value round up to 1
				{
					newComputedAngle = 260;
				} else {
					newComputedAngle = 0;
				}
			}
			float finalValue = Math.min(newComputedAngle / 260f, 1f);
			if (onKnobTouchValueChangeListener != null) {
				onKnobTouchValueChangeListener.onKnobTouchValueChanged(finalValue);
			}
			return true;
		} else {
			// Other actions such as up and cancel go to the default View handling.
			return super.onTouchEvent(event);
		}
	}

	private double getCurrentAngle(float coordX, float coordY) {
		return Math.atan2(coordY, coordX);
	}


	public void setOnKnobTouchValueChangeListener(OnKnobTouchValueChangeListener onKnobTouchValueChangeListener) {
		this.onKnobTouchValueChangeListener = onKnobTouchValueChangeListener;
	}

	/**
	 * This only redraws when the value really changes, and it leaves the text layout as it is.
	 */
	public void setValue(float newValue) {
		if (value == newValue) {
			return;
		}

		value = newValue;
		invalidate();
	}

	public void setText(CharSequence newText) {
		currentTextToDisplay = newText;
		computeTextLayoutWithNewText(newText);
		invalidate();
	}

	public void setValueAndText(float newValue, CharSequence newValueText) {
		// Nothing is rebuilt when neither the value nor the text has changed.
		if (value == newValue && TextUtils.equals(currentTextToDisplay, newValueText)) {
			return;
		}

		value = newValue;
		currentTextToDisplay = newValueText;

		computeTextLayoutWithNewText(newValueText);

		invalidate();
	}

	private void computeTextLayoutWithNewText(CharSequence newText) {
		// This returns before the first size change, because onSizeChanged later rebuilds the
		// layout from currentTextToDisplay.
		if (boundsF.width() <= 0) {
			return;
		}
		if (TextUtils.isEmpty(newText)) {
			valueLayout = null;
		} else {
			// The width is the arc diameter minus two stroke widths, so the text wraps inside the
			// ring. Example: a bounds width of 140 with a stroke of 14 gives 112.
			valueLayout = new StaticLayout(newText, 0, newText.length(), valuePainter,
					(int) ((boundsF.width() - trackPainter.getStrokeWidth() * 2) + 0.5f),
					Layout.Alignment.ALIGN_CENTER, 1f, 1f, true);
		}
	}

	/**
	 * onDraw uses this color for the filled arc and the value dot.
	 */
	public void setFillTrackColor(int fillTrackColor) {
		if (this.fillTrackColor == fillTrackColor) {
			return;
		}

		this.fillTrackColor = fillTrackColor;
		invalidate();
	}

	/**
	 * Gets values from 0 to 1 from presses, drags and double taps (0.5), and the view does not
	 * apply them itself.
	 */
	public interface OnKnobTouchValueChangeListener {
		void onKnobTouchValueChanged(float value);
	}
}
