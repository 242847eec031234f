/*
 * Fills a ListView with embassy rows, one per EmbassyInfoObjModel, showing the model's key as a
 * label and its values as a description. refresh copies the given items into the adapter's own
 * list and triggers a redraw. getView then binds each row, reusing recycled row views through a
 * ViewHolder kept in each view's tag.
 */
package com.mitano.korea.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.EmbassyInfoObjModel;

import java.util.ArrayList;
import java.util.List;

public class EmbassyListViewAdapter extends BaseAdapter{


	/**
	 * Owned by the adapter: refresh copies into it, so later changes to the caller's list are not
	 * seen until the next refresh.
	 */
	private List<EmbassyInfoObjModel> list = new ArrayList<EmbassyInfoObjModel>();
	private Context context ;
	private LayoutInflater inflater;
	
	public EmbassyListViewAdapter(Context context) {
		this.context = context;
		inflater= LayoutInflater.from(context);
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
		
		EmbassyInfoObjModel model = list.get(position);
		ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in the tag, so findViewById runs only when
        // a row is first inflated.
        if(convertView==null){
        	convertView =inflater.inflate(R.layout.activity_embassy_info_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
		viewHolder.update(model, position);
		return convertView;
	}

	public class ViewHolder{
		
			private TextView embassy_info_descript;
			private TextView embassy_info_name;
			public EmbassyInfoObjModel data;
			
		
		public ViewHolder(View convertView) {
			
			embassy_info_descript=(TextView)convertView.findViewById(R.id.embassy_info_descript);
			embassy_info_name=(TextView)convertView.findViewById(R.id.embassy_info_name);
		}

		public void update(final EmbassyInfoObjModel model, final int position) {
			data = model;
			
			// The key is always followed by a colon, so a key Phone shows as "Phone:".
			embassy_info_name.setText(model.getKey()+":");	
			if(model.getValue().size() == 0 ){
				embassy_info_descript.setText("暂无");
			}else if(model.getValue().size() == 1 ){
				String str = model.getValue().get(0).getValue1();
				embassy_info_descript.setText(str);
			}else {
				// join all values with "/"
				String str = "";
				for (int m = 0; m < model.getValue().size(); m++) {
					str += model.getValue().get(m).getValue1()+"/";
				}
				// Drops the trailing slash the loop leaves behind. Values whose value1 are A and B
				// build "A/B/", which becomes "A/B". This branch has at least two values, so str
				// is never empty here.
				str= str.substring(0, str.length()-1);
				embassy_info_descript.setText(str);
			}
			
		}
	}

	public void refresh(List<EmbassyInfoObjModel> _list) {
		list.clear();
		list.addAll(_list);
		this.notifyDataSetChanged();
	}

}
