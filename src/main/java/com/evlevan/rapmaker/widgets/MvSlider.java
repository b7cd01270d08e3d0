package com.evlevan.rapmaker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.res.ResourcesCompat;

import com.evlevan.rapmaker.R;

/**
 * Horizontal slider with a normalized progress in 0..1, drawn as a fill from the left over an
 * empty track. Touches only report values to the listener: a drag reports the value it would move
 * to, and a double tap asks for the default. The shown progress changes only through
 * setNormalizedProgress.
 */
public class MvSlider extends View {

	protected final Paint fillColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The theme's colorAccent, so a theme overlay such as FxParamsSlider can change it.
	 */
	protected int fillColor;
	/**
	 * Set while a finger is on the slider, so that values coming back from the engine do not fight
	 * the drag.
	 */
	protected boolean nativeDisabled = false;

	private final Paint trackPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float normalizedProgress = 0f;
	private float dragStartX;
	private float dragStartProgress;
	private boolean ignoreDrag = false;
	private final GestureDetector gestureDetector;
	private OnSliderChangeListener onSliderChangeListener;

	private final GestureDetector.SimpleOnGestureListener onDoubleTapListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (onSliderChangeListener != null) {
				onSliderChangeListener.onSliderProgressWillGoBackToDefault(MvSlider.this);
			}
			return true;
		}
	};

	public MvSlider(Context context) {
		this(context, null);
	}

	public MvSlider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MvSlider(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray array = context.obtainStyledAttributes(attrs, new int[] {R.attr.colorAccent}, defStyleAttr, 0);
		fillColor = array.getColor(0, ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
		array.recycle();

		fillColorPaint.setStyle(Paint.Style.FILL);
		fillColorPaint.setColor(fillColor);
		trackPainter.setStyle(Paint.Style.FILL);
		trackPainter.setColor(ResourcesCompat.getColor(getResources(), R.color.rapMakerFillGrey4, null));

		gestureDetector = new GestureDetector(context, onDoubleTapListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		canvas.drawRect(left, top, right, bottom, trackPainter);

		float progress = Math.max(0f, Math.min(1f, normalizedProgress));
		canvas.drawRect(left, top, left + (right - left) * progress, bottom, fillColorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// A double tap asks for the default; the rest of that gesture does not drag.
		if (gestureDetector.onTouchEvent(event)) {
			ignoreDrag = true;
			nativeDisabled = false;
			return true;
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				ignoreDrag = false;
				nativeDisabled = true;
				dragStartX = event.getX();
				dragStartProgress = normalizedProgress;
				// Keeps a scrolling parent from taking the horizontal drag.
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
				if (ignoreDrag || trackWidth <= 0 || onSliderChangeListener == null) {
					return true;
				}
				// The drag moves the value by the finger's travel over the track, from where the
				// progress was when the finger went down.
				float newProgress = dragStartProgress + (event.getX() - dragStartX) / trackWidth;
				newProgress = Math.max(0f, Math.min(1f, newProgress));
				if (newProgress != normalizedProgress) {
					onSliderChangeListener.onSliderProgressWillChange(this, newProgress);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				nativeDisabled = false;
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	public float getNormalizedProgress() {
		return normalizedProgress;
	}

	public void setNormalizedProgress(float newProgress) {
		if (normalizedProgress == newProgress) {
			return;
		}

		normalizedProgress = newProgress;
		invalidate();
	}

	public void setOnSliderChangeListener(OnSliderChangeListener onSliderChangeListener) {
		this.onSliderChangeListener = onSliderChangeListener;
	}

	public interface OnSliderChangeListener {
		/**
		 * Called with the value a drag would move to, before the slider shows it.
		 */
		void onSliderProgressWillChange(MvSlider slider, float progress);

		/**
		 * Called on a double tap, to bring the value back to its default.
		 */
		void onSliderProgressWillGoBackToDefault(MvSlider slider);
	}
}
