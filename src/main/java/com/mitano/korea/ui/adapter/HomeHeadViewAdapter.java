/*
 * Supplies the image pages of a home header ViewPager from a list of ItemBaseModel items. Each
 * page loads its item's picture through Fresco, and tapping it opens WebViewActivity with the item
 * passed as a serializable extra. All pages share one debounce timestamp, so a click on one page
 * counts against the next click on any other.
 */
package com.mitano.korea.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.korea.R;
import com.mitano.korea.ui.WebViewActivity;
import com.mitano.korea.ui.model.ItemBaseModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHeadViewAdapter extends PagerAdapter {

	private List<ItemBaseModel> list = new ArrayList<ItemBaseModel>();
	private Context context;
	private LayoutInflater inflater;
	private Handler handler = new Handler();
	private Map<String,String> urls;
	private long oldTime = 0;
	private long currentTime = 0;
	private String TAG;

	public HomeHeadViewAdapter(Context context,String TAG) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.TAG = TAG;
		urls = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void recycleBitmaps() {
		
	}

	public void refresh(List<ItemBaseModel> _list) {
		// Builds a fresh copy instead of editing the current list, so the caller's list can change
		// afterwards without affecting the pages.
		List<ItemBaseModel> list2 = new ArrayList<ItemBaseModel>();
		list2.addAll(_list);
		list = list2;
		this.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = inflater.inflate(R.layout.item_home_head_view_pager, null);

		SimpleDraweeView imageView = (SimpleDraweeView)view.findViewById(R.id.imageView);
		// Every occurrence of "/data" in the pic path is replaced with the image host before the
		// string is parsed as a URI.
		imageView.setImageURI(Uri.parse(list.get(position).getPic().replace("/data", "http://images.travel-portal.example")));
		container.addView(view);
		initView(view, list.get(position));

		return view;
	}

	private void initView(View view, final ItemBaseModel model) {
		Log.e("tag", "");

		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isSignleClick()) {
					clickItem(model);
				}
			}
		});

	}

	// ignores clicks that follow the previous one within a second
	private boolean isSignleClick() {
		currentTime = System.currentTimeMillis();
		if (currentTime - oldTime > 1000) {
			oldTime = currentTime;
			return true;
		} else {
			// oldTime moves forward even on a rejected click. With clicks at t, t+600 and t+1200
			// ms, only the first passes: the third is only 600 ms after the second.
			oldTime = currentTime;
			return false;
		}
	}

	private void clickItem(final ItemBaseModel model) {
			Intent intent = new Intent(context, WebViewActivity.class);	
			// The url extra is a fixed value rather than an address. The item itself travels under
			// homePicDescription, which requires ItemBaseModel to be Serializable.
			intent.putExtra("url", "homePicClick");				
			Bundle bundle = new Bundle();
			bundle.putSerializable("homePicDescription", model);
			intent.putExtras(bundle);
			context.startActivity(intent);
		
		
	}




}
