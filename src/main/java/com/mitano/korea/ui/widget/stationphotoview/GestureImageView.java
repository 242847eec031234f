package com.mitano.korea.ui.widget.stationphotoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.mitano.korea.ui.model.StationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Subway map image that zooms (pinch) and pans (drag) through its image matrix. It starts fitted
 * to the view and centred. A single tap is mapped back into image pixels and reported with the
 * station whose area holds it.
 */
public class GestureImageView extends ImageView {

	/** Largest zoom, as a multiple of the fitted scale */
	private static final float MAX_ZOOM = 5f;

	private final Matrix mMatrix = new Matrix();
	private final Paint mDebugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	private List<StationModel> mStations = new ArrayList<StationModel>();
	private OnSingleTapListener mOnSingleTapListener;
	private boolean mDebug;

	/** Scale at which the image fits the view */
	private float mMinScale = 1f;
	/** Drawable units per image pixel (a BitmapDrawable may be density-scaled) */
	private float mPixelScale = 1f;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mDebugPaint.setStyle(Paint.Style.STROKE);
		mDebugPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mDebugPaint.setColor(Color.RED);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				panBy(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				performTap(e.getX(), e.getY());
				return true;
			}
		});
	}

	public interface OnSingleTapListener {
		void onSingleTap(int position, StationModel rect);
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		mOnSingleTapListener = listener;
	}

	/** Stations with their areas in image pixels; may come before the image does. */
	public void setStationData(List<StationModel> stations) {
		mStations = stations == null ? new ArrayList<StationModel>() : stations;
		invalidate();
	}

	/** When on, outlines every station's area on the map. */
	public void setDebug(boolean debug) {
		mDebug = debug;
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor may set an image before this class's fields exist.
		if (mMatrix != null) {
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mDebug || getDrawable() == null) {
			return;
		}
		Matrix toView = getImageToViewMatrix();
		RectF area = new RectF();
		for (StationModel station : mStations) {
			area.set(station.getLeft(), station.getTop(), station.getRight(), station.getBottom());
			toView.mapRect(area);
			canvas.drawRect(area, mDebugPaint);
		}
	}

	/** Fits the whole image in the view, centred (like FIT_CENTER), and resets the zoom. */
	private void fitImage() {
		Drawable drawable = getDrawable();
		int viewWidth = getContentWidth();
		int viewHeight = getContentHeight();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		mPixelScale = 1f;
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && bitmap.getWidth() > 0) {
				mPixelScale = (float) drawable.getIntrinsicWidth() / bitmap.getWidth();
			}
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		mMinScale = getScale();
		setImageMatrix(mMatrix);
	}

	/** Zooms by factor around the view point (focusX, focusY), kept within the fitted scale and MAX_ZOOM times it. */
	public void zoomBy(float factor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		float scale = getScale();
		float target = Math.max(mMinScale, Math.min(scale * factor, mMinScale * MAX_ZOOM));
		float f = target / scale;
		mMatrix.postScale(f, f, focusX - getPaddingLeft(), focusY - getPaddingTop());
		keepInView();
		setImageMatrix(mMatrix);
	}

	/** Moves the image by (dx, dy) view pixels, as far as its edges allow. */
	public void panBy(float dx, float dy) {
		if (getDrawable() == null) {
			return;
		}
		mMatrix.postTranslate(dx, dy);
		keepInView();
		setImageMatrix(mMatrix);
	}

	/**
	 * Centres the image along an axis where it is smaller than the view; otherwise keeps its
	 * edges from coming inside the view.
	 */
	private void keepInView() {
		Drawable drawable = getDrawable();
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(bounds);
		mMatrix.postTranslate(correction(bounds.left, bounds.right, getContentWidth()),
				correction(bounds.top, bounds.bottom, getContentHeight()));
	}

	/** The shift that brings the span [start, end] into [0, size] as keepInView describes. */
	private static float correction(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private int getContentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getContentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/** Maps image pixels to view coordinates: pixel scale, then the zoom/pan matrix, then padding. */
	Matrix getImageToViewMatrix() {
		Matrix matrix = new Matrix(mMatrix);
		matrix.preScale(mPixelScale, mPixelScale);
		matrix.postTranslate(getPaddingLeft(), getPaddingTop());
		return matrix;
	}

	/** The image pixel under the view point (x, y). */
	public float[] toImagePoint(float x, float y) {
		Matrix inverse = new Matrix();
		getImageToViewMatrix().invert(inverse);
		float[] point = {x, y};
		inverse.mapPoints(point);
		return point;
	}

	/** Index of the first station whose area holds the view point (x, y), or -1 if none (or no image yet). */
	public int findStation(float x, float y) {
		if (getDrawable() == null) {
			return -1;
		}
		float[] point = toImagePoint(x, y);
		for (int i = 0; i < mStations.size(); i++) {
			StationModel station = mStations.get(i);
			if (point[0] >= station.getLeft() && point[0] <= station.getRight()
					&& point[1] >= station.getTop() && point[1] <= station.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	/** Reports the station under a tap at the view point (x, y), if any. */
	private void performTap(float x, float y) {
		int position = findStation(x, y);
		if (position >= 0 && mOnSingleTapListener != null) {
			mOnSingleTapListener.onSingleTap(position, mStations.get(position));
		}
	}
}
