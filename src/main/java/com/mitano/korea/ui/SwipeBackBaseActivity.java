package com.mitano.korea.ui;

import android.os.Bundle;

import com.mitano.korea.ui.swipe.SwipeBackActivityBase;
import com.mitano.korea.ui.swipe.SwipeBackLayout;

/**
 * BaseActivity whose content sits in a SwipeBackLayout: a rightward drag from the left edge
 * slides the screen out and finishes it.
 */
public abstract class SwipeBackBaseActivity extends BaseActivity implements SwipeBackActivityBase {

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity.onCreate runs initView, which sets the content that is wrapped here.
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
