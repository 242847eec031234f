/*
 * A ListView adapter over a private list of ScenicItemModel. refresh replaces the contents and
 * notifies the view. getView reuses recycled rows by reading the ViewHolder stored in their tag,
 * and it builds and tags a new holder only for a freshly inflated row.
 */
package com.mitano.korea.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.ScenicItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists scenic spots (name and address); each row view carries its ViewHolder in its tag, and the
 * holder's data is the spot the row shows.
 */
public class ScenicListViewAdapter extends BaseAdapter {

	private List<ScenicItemModel> list = new ArrayList<ScenicItemModel>();
	private LayoutInflater inflater;

	public ScenicListViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a given spot's id changes when refresh reorders the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScenicItemModel model = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_scenic, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row was tagged when it was first inflated, so this cast recovers the
			// holder built for it.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.update(model);
		return convertView;
	}

	public class ViewHolder {

		private TextView scenic_name;
		private TextView scenic_site;
		public ScenicItemModel data;

		public ViewHolder(View convertView) {
			scenic_name = (TextView) convertView.findViewById(R.id.scenic_name);
			scenic_site = (TextView) convertView.findViewById(R.id.scenic_site);
		}

		public void update(ScenicItemModel model) {
			// data is reset on every bind, so it always matches what the row currently shows, even
			// after reuse.
			data = model;
			scenic_name.setText(model.getName());
			scenic_site.setText(model.getSite());
		}
	}

	/**
	 * Copies the entries into the adapter's own list.
	 */
	public void refresh(List<ScenicItemModel> _list) {
		// Clearing first makes refresh a full replace. An empty list empties the view, and a null
		// list throws on addAll.
		list.clear();
		list.addAll(_list);
		this.notifyDataSetChanged();
	}
}
