package com.mitano.korea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.libs.widget.LoadingDialog;

import com.mitano.korea.R;

/**
 * Subclasses supply initData, the two initView steps and initWidgetActions. onCreateView runs
 * initData, the inflating initView and initView(view) in that order; initWidgetActions runs once
 * the hosting activity is created, after the loading dialog exists.
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	private LoadingDialog loadingDialog;

	protected abstract void initData();

	protected abstract void initView(View view);

	protected abstract View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	protected abstract void initWidgetActions();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData();
		View view = initView(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (loadingDialog == null) {
			initLoadingDialog();
		}
		initWidgetActions();
	}

	private void initLoadingDialog() {
		loadingDialog = new LoadingDialog(mContext, R.style.load_dialog);
		loadingDialog.setCancelable(false);
		// As in BaseActivity: Back closes a showing dialog, other keys are consumed.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					return false;
				}
				return true;
			}
		});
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
}
