/*
 * Shows the scenic spots read from the scenic_area raw JSON resource in a ListView, and opens
 * ScenicDetailActivity for the tapped spot. The three-argument initView creates the list view and
 * the adapter that initWidgetActions wires up, so it must run first.
 */
package com.mitano.korea.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mitano.korea.R;
import com.mitano.korea.ui.ScenicDetailActivity;
import com.mitano.korea.ui.adapter.ScenicListViewAdapter;
import com.mitano.korea.ui.model.ScenicItemModel;
import com.mitano.korea.ui.util.WeatherTextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ScenicAreaFragment extends BaseFragment {

	private ListView listView;
	private ScenicListViewAdapter scenicListViewAdapter;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView(View view) {

	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scenic_area, container, false);
		
		listView = (ListView)view.findViewById(R.id.scenic_area_list_view);
		scenicListViewAdapter = new ScenicListViewAdapter(mContext);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		
		listView.setAdapter(scenicListViewAdapter);
		scenicListViewAdapter.refresh(getList());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, 
					long id) {

				// The clicked row's tag is cast to ScenicListViewAdapter.ViewHolder, and its data
				// field supplies the model. This depends on the adapter tagging its rows that way.
				ScenicListViewAdapter.ViewHolder holder = (ScenicListViewAdapter.ViewHolder) view.getTag();
				ScenicItemModel model = holder.data;
				scenicListViewAdapter.notifyDataSetChanged();
		
			    Intent intent = new Intent(mContext,ScenicDetailActivity.class);	
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				intent.putExtras(bundle);
				startActivity(intent);
		
				
			}
		});

	}

	/**
	 * Reads and parses the whole resource on every call. Gson needs the TypeToken to keep the
	 * ScenicItemModel element type of the list.
	 */
	public List<ScenicItemModel> getList() {
		String json = WeatherTextUtil.readTextFileFromRawResourceId(mContext, R.raw.scenic_area);
		return new Gson().fromJson(json,
				new TypeToken<List<ScenicItemModel>>() {
				}.getType());
	}

}
