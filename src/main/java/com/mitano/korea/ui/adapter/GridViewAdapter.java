package com.mitano.korea.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mitano.korea.R;
import com.mitano.korea.ui.model.ItemSiteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the site grids with one cell per ItemSiteModel (icon and title); each cell view carries
 * its ViewHolder in its tag, and the holder's data is the site the cell shows.
 */
public class GridViewAdapter extends BaseAdapter {

	private List<ItemSiteModel> list = new ArrayList<ItemSiteModel>();
	private LayoutInflater inflater;

	public GridViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSiteModel model = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_site, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.update(model);
		return convertView;
	}

	public class ViewHolder {

		private SimpleDraweeView site_icon;
		private TextView site_title;
		public ItemSiteModel data;

		public ViewHolder(View convertView) {
			site_icon = (SimpleDraweeView) convertView.findViewById(R.id.site_icon);
			site_title = (TextView) convertView.findViewById(R.id.site_title);
		}

		public void update(ItemSiteModel model) {
			data = model;
			site_title.setText(model.getTitle());
			// icon is a full http address of the site's image
			site_icon.setImageURI(Uri.parse(model.getIcon()));
		}
	}

	/**
	 * Copies the entries into the adapter's own list.
	 */
	public void refresh(List<ItemSiteModel> _list) {
		list.clear();
		list.addAll(_list);
		this.notifyDataSetChanged();
	}
}
