/*
 * Hands every change in scroll position to one optional listener, after ScrollView has handled the
 * change itself, so a page can react to how far its content has moved.
 */
package com.mitano.korea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a listener.
 */
public class ControlScrollView extends ScrollView {

	private ScrollChangeListener scrollChangeListener;

	public ControlScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangeListener(ScrollChangeListener listener) {
		scrollChangeListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, the scroll still happens and nobody is told.
		if (scrollChangeListener != null) {
			scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface ScrollChangeListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
