/*
 * Base for fragment activities that fixes the startup order. onCreate runs initData, then
 * initView, then builds the loading dialog, then initWidgetActions, so subclasses can call
 * showLoadingDialog from initWidgetActions but not from the two earlier hooks. It reports resume
 * and pause to MobclickAgent. It also offers an opt-in gesture, enabled by calling initTouchBack:
 * swiping right on main_layout finishes the activity.
 */
package com.mitano.korea.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.push.util.LogUtil;
import app.libs.widget.LoadingDialog;

import com.mitano.korea.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {

	protected abstract void initData();

	protected abstract void initView();
	
	protected abstract void initWidgetActions();
	
	protected LoadingDialog loadingDialog;
	
	protected LinearLayout mainLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initLoadingDialog();
		initWidgetActions();
	}
	

	protected void initLoadingDialog() {
		loadingDialog = new LoadingDialog(this, R.style.load_dialog);
		// Since the dialog is not cancelable, the key listener below is what lets back close it.
		loadingDialog.setCancelable(false);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back while the dialog shows dismisses it and returns false; any other
						// key returns true and is consumed by the listener.
						boolean onBackDown = true;
						if (KeyEvent.KEYCODE_BACK == keyCode
								&& loadingDialog != null
								&& loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							onBackDown = false;
						}
						return onBackDown;
					}
				});
	}
	/**
	 * 初始化滑动返回功能
	 */
	protected void initTouchBack(){
		// Must run after setContentView with a layout that has main_layout; otherwise findViewById
		// returns null and the next call throws.
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		LogUtil.logDebug("-------initLoadingDialog---------");
		//设置事件监听
		mainLayout.setOnTouchListener(touchListener);
	}
	protected void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	protected void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * One listener instance keeps the gesture state across events, so the start point recorded on
	 * ACTION_DOWN is what the ACTION_MOVE checks compare against.
	 */
	protected View.OnTouchListener touchListener = new View.OnTouchListener() {
		private float startX; //按下去的x坐标
		private float startY;
		private float x;  //当前触摸的x坐标
		private float y;
		private boolean isMoving; //判断是否正在移动
		
		public boolean onTouch(View v, MotionEvent event) {
			x = event.getRawX();
			y = event.getRawY();
			LogUtil.logDebug("event.getRawX() = "+event.getRawX());
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				startX = event.getRawX();
				startY = event.getRawY();
				isMoving = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: down at x=100 and a move to x=400 gives 100-400 = -300, which is below
				// -250; if vertical drift stays within ±100, this counts as a swipe. The flag then
				// stays true until the next ACTION_DOWN.
				if(startX - x < -250 && startY-y > -100 && startY-y < 100){
					//滑动
					isMoving = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if(isMoving){
					finish();
				}
				break;
			}
			// Events are reported as handled only after a swipe has been recognized.
			return isMoving;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
