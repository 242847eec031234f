package com.mitano.korea.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.mitano.korea.ui.adapter.HomeHeadViewAdapter;
import com.mitano.korea.ui.model.ItemBaseModel;

import java.util.List;

/**
 * Home header: pages of headline pictures through HomeHeadViewAdapter. Call initHeadView before
 * setData.
 */
public class HomeHeadView extends ViewPager {

	private static final String TAG = "HomeHeadView";

	private HomeHeadViewAdapter adapter;

	public HomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initHeadView() {
		adapter = new HomeHeadViewAdapter(getContext(), TAG);
		setAdapter(adapter);
	}

	/**
	 * Shows the given headlines, starting from the first.
	 */
	public void setData(List<ItemBaseModel> list) {
		adapter.refresh(list);
		setCurrentItem(0, false);
	}
}
