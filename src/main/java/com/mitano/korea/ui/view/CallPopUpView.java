package com.mitano.korea.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitano.korea.R;

/**
 * Bottom popup asking whether to call an emergency number: the number, a call button whose action
 * the caller sets, and a cancel button that closes the popup.
 */
public class CallPopUpView extends PopupWindow {

	private TextView callNum;
	private Button callDetermine;

	public CallPopUpView(Activity activity) {
		super(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.view_call_pop, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is what lets a touch outside close the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		callNum = (TextView) view.findViewById(R.id.call_num);
		callDetermine = (Button) view.findViewById(R.id.call_determine);
		view.findViewById(R.id.call_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPop();
			}
		});
	}

	/** Shows the popup at the bottom of the window that parent belongs to. */
	public void showPop(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void setCallOnNum(int num) {
		callNum.setText(String.valueOf(num));
	}

	public void setCallDetermineOnClickListener(View.OnClickListener listener) {
		callDetermine.setOnClickListener(listener);
	}

	public void setOnDismiss(PopupWindow.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	public void dismissPop() {
		if (isShowing()) {
			dismiss();
		}
	}
}
