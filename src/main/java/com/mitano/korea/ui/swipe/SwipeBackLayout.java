package com.mitano.korea.ui.swipe;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets a rightward drag that starts at the left edge slide it
 * out. Released past 30% of the width (or flung right), the content scrolls out and the
 * activity finishes; otherwise it snaps back.
 */
public class SwipeBackLayout extends FrameLayout {

	/** Part of the width the content must be dragged past to close on release */
	private static final float SCROLL_THRESHOLD = 0.3f;

	/** Rightward release speed, in dp per second, that closes whatever the distance */
	private static final int FLING_VELOCITY_DIP = 400;

	private final ViewDragHelper mDragHelper;

	private final float mFlingVelocity;

	private Activity mActivity;

	private View mContentView;

	/** Current left of the content, kept so a layout pass does not snap it back mid-drag */
	private int mContentLeft;

	private boolean mEnable = true;

	/** Where the finger went down and where it is now */
	private float mDownX, mDownY, mLastX, mLastY;

	public SwipeBackLayout(Context context) {
		super(context);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		mFlingVelocity = FLING_VELOCITY_DIP * getResources().getDisplayMetrics().density;
	}

	/** Turns the swipe-back gesture on or off. */
	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * Moves the decor view's child into this layout and puts this layout in its place, so the
	 * whole window content can be dragged. Call after the content view is set.
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	/** Slides the content out to the right; the activity finishes once it is gone. */
	public void scrollToFinishActivity() {
		if (mContentView == null) {
			return;
		}
		if (mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0)) {
			startSettling();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		trackFinger(event);
		return mDragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return super.onTouchEvent(event);
		}
		trackFinger(event);
		mDragHelper.processTouchEvent(event);
		return true;
	}

	/**
	 * Keeps the finger's position up to date before the helper sees the event: the helper offers
	 * the capture on a down it handles itself, and on a move before it stores that move.
	 */
	private void trackFinger(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		}
		mLastX = event.getX();
		mLastY = event.getY();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mContentView != null && mContentLeft != 0) {
			mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
		}
	}

	/**
	 * Moves a settling content one step on each animation frame until it rests. Driven by frame
	 * callbacks rather than computeScroll, so it does not depend on the layout being drawn.
	 */
	private final Runnable mSettleStep = new Runnable() {
		@Override
		public void run() {
			if (mDragHelper.continueSettling(true)) {
				ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
			}
		}
	};

	private void startSettling() {
		removeCallbacks(mSettleStep);
		ViewCompat.postOnAnimation(this, mSettleStep);
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the content, only from the left edge, once the finger went right and not vertical.
			return mEnable && child == mContentView
					&& mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)
					&& mLastX - mDownX > mDragHelper.getTouchSlop()
					&& Math.abs(mLastY - mDownY) <= mDragHelper.getTouchSlop();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return child.getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.min(child.getWidth(), Math.max(left, 0));
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mContentLeft = left;
			invalidate();
			// Fully out: the screen is gone, so is the activity.
			if (left >= changedView.getWidth() && changedView.getWidth() > 0
					&& mActivity != null && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int width = releasedChild.getWidth();
			boolean out = xvel > mFlingVelocity
					|| (xvel >= 0 && releasedChild.getLeft() > width * SCROLL_THRESHOLD);
			if (mDragHelper.settleCapturedViewAt(out ? width : 0, 0)) {
				startSettling();
			}
		}
	}
}
