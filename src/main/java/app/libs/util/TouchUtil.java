package app.libs.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchUtil {

	/**
	 * Widens the view's touch area by the given pixels on every side, through its parent's
	 * TouchDelegate, once the parent is laid out.
	 */
	public static void createTouchDelegate(final View view, final int expandTouchWidth) {
		final View parent = (View) view.getParent();
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				view.getHitRect(rect);
				rect.inset(-expandTouchWidth, -expandTouchWidth);
				parent.setTouchDelegate(new TouchDelegate(rect, view));
			}
		});
	}
}
