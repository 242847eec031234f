/*
 * The base for fragments. It keeps the attaching activity as mContext and owns one non-cancelable
 * loading dialog per fragment instance, which subclasses show and hide around their work.
 */
package com.mitano.korea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
		// This is set before onCreateView and onActivityCreated, and the dialog is built from it.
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
		// The null check keeps one dialog when onActivityCreated runs again after the view is
		// rebuilt.
		if (loadingDialog == null) {
			initLoadingDialog();
		}
		initWidgetActions();
	}

	private void initLoadingDialog() {
		loadingDialog = new LoadingDialog(mContext, R.style.load_dialog);
		// Not cancelable, so the back key does not dismiss it.
		loadingDialog.setCancelable(false);
	}

	protected void showLoadingDialog() {
		// Before onActivityCreated the dialog is still null, and the call does nothing.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	protected void hideLoadingDialog() {
		// Checking isShowing makes a hide without a matching show harmless.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
