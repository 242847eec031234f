/*
 * Intercepts vertical drags from its children while leaving horizontal drags to them, and switches
 * the gesture of a SwipeBackLayout off during a vertical drag and back on when the finger lifts or
 * the gesture is cancelled. Each gesture starts in a rest state at ACTION_DOWN and is classified
 * on an ACTION_MOVE that passes the touch slop. Once classified, it keeps that class until
 * ACTION_UP or ACTION_CANCEL. The gesture toggles reach the on-screen layout only after
 * setDragLayout replaces the instance that init creates.
 */
package com.mitano.korea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.mitano.korea.ui.swipe.SwipeBackLayout;

public class SwipeScrollView extends ScrollView {
	
	private int mCurrentScreen;

	private boolean mFirstLayout = true;

	private static final int SNAP_VELOCITY_DIP_PER_SECOND = 600;

	private static final int INVALID_SCREEN = -1;

	/** Snap velocity scaled by the screen density */
	private int mDensityAdjustedSnapVelocity;

	/** Current touch x */
	private float mLastMotionX = 0;

	/** Current touch y */
	private float mLastMotionY = 0;

	private int mNextScreen = INVALID_SCREEN;

	private Scroller mScroller;

	/**
	 * Per-gesture classification kept in mTouchState; every down, up and cancel sets it back to
	 * REST.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 1;
	private static final int TOUCH_STATE_VERTICAL_SCROLLING = -1;
	private SwipeBackLayout sbl;

	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private int mMaximumVelocity;

	private static final int VELOCITY_UNIT_PIXELS_PER_SECOND = 1000;
	
	private static final int FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE = 4;
    private static final int ANIMATION_SCREEN_SET_DURATION_MILLIS = 500;

	private int mLastSeenLayoutWidth = -1;

	private VelocityTracker mVelocityTracker;

	/**
	 * Constructor for use when the view is created entirely from code.
	 * 
	 * @param context
	 *            A Context object used to access application assets.
	 */
	public SwipeScrollView(Context context) {
		super(context);
		init();
	}

	public SwipeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		mDensityAdjustedSnapVelocity = (int) (metrics.density * SNAP_VELOCITY_DIP_PER_SECOND);
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		// Both values scale with density; mTouchSlop is the distance in pixels a finger must
		// travel on one axis before onInterceptTouchEvent classifies the drag.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		sbl = new SwipeBackLayout(getContext());
	}
	
	/**
	 * Call this before touches arrive; until then setEnableGesture goes to the layout built in
	 * init.
	 */
	public void setDragLayout(SwipeBackLayout sbl) {
		this.sbl = sbl;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.e("Demo:", "ScrollView的dispatchTouchEvent方法执行了");
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		Log.e("Demo:", "ScrollView的onTouchEvent方法执行了");
		return super.onTouchEvent(e);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		// Starting points for the slop test; after this they move only when an axis passes the
		// slop.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchState = TOUCH_STATE_REST;
			mLastMotionY = ev.getY();
			mLastMotionX = ev.getX();
		} else if(ev.getAction()==MotionEvent.ACTION_UP || ev.getAction()==MotionEvent.ACTION_CANCEL){
			mTouchState = TOUCH_STATE_REST;
			intercept = false;
			// Re-enables the swipe-back gesture at the end of every gesture, including horizontal
			// ones that never disabled it.
			sbl.setEnableGesture(true);
		}else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Horizontal drags are left to the children; vertical drags are
			// intercepted and disable the swipe-back gesture
			if (mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING) { // 判断屏幕是否在滚动
				intercept = false;
			}
			else if(mTouchState==TOUCH_STATE_VERTICAL_SCROLLING){
				intercept = true;
				sbl.setEnableGesture(false);
			} else {
				final float x = ev.getX(); // 移动中的坐标
				final int xDiff = (int) Math.abs(x - mLastMotionX); // 判断水平方向移动距离
				boolean xMoved = xDiff > mTouchSlop;//如果大于touchslop则认为是滑动操作
				Log.i("MultiScroll-->","mTouchSlop"+mTouchSlop);
				final float y = ev.getY();
				final int yDiff = (int) Math.abs(y - mLastMotionY);
				boolean yMoved = yDiff>mTouchSlop;

				// The vertical test runs after this one and overwrites the state, so a move past
				// the slop on both axes counts as vertical. Example with slop 16: xDiff 30 and
				// yDiff 20 first set HORIZONTAL, then 20 > 16 sets VERTICAL; xDiff 30 and yDiff 10
				// stay HORIZONTAL.
				if (xMoved) {
					Log.i("MultiScroll-->","xMoved"+intercept);
					if (xDiff >= yDiff) {//滑动角度小于等于45度，垂直移动小于水平移动
						mTouchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
					}
					mLastMotionX = x;
				}
				if (yMoved) {
					Log.i("MultiScroll-->","yMoved"+intercept);
					mTouchState = TOUCH_STATE_VERTICAL_SCROLLING;
					mLastMotionY = y;
				}
			}
		}
		// The move that classifies the drag still returns false; interception starts with the next
		// ACTION_MOVE in the vertical state.
		Log.i("MultiScroll-->",""+intercept);
		return intercept;
	}
}
