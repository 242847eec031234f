/*
 * Feeds notice-board rows to a ListView, showing each title with spaces removed, its publication
 * time in a short relative form and an unread indicator. The read state is looked up from
 * SharedpreferencesUtil by the item's getLianjie value on every bind and written back onto the
 * model. The row therefore reflects the stored state, not the model's earlier flag.
 * formatDisplayTime is static and receives pubDate together with its yyyy-MM-dd HH:mm:ss pattern.
 */
package com.mitano.korea.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.NoticeItemModel;
import com.mitano.korea.ui.util.SharedpreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeListViewAdapter extends BaseAdapter{

	private List<NoticeItemModel> list = new ArrayList<NoticeItemModel>();
	private Context context ;
	private LayoutInflater inflater;
	private NoticeItemModel noticeItemModel;
	
	public NoticeListViewAdapter(Context context) {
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
		
		NoticeItemModel model = list.get(position);
		ViewHolder viewHolder = null;
        // Recycled rows keep their ViewHolder in the tag, so the child views are looked up only
        // once per inflated row.
        if(convertView==null){
        	convertView =inflater.inflate(R.layout.activity_notice_board_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
		viewHolder.update(model, position);
		return convertView;
	}
	
	public class ViewHolder{
		
			public TextView news_title;
			public TextView news_time;
			private ImageView check_read;
			public NoticeItemModel data;
		
		public ViewHolder(View convertView) {
			
			news_title=(TextView)convertView.findViewById(R.id.news_title);
			news_time=(TextView)convertView.findViewById(R.id.news_time);
			check_read=(ImageView)convertView.findViewById(R.id.check_read);
		}
		
		public void update(final NoticeItemModel model, final int position) {
			data = model;
			news_title.setText(model.getTitle().replace(" ", ""));
			
			// pubDate is trimmed before parsing. Text that does not match the pattern makes
			// formatDisplayTime return an empty string, which leaves the time view blank.
			news_time.setText(formatDisplayTime(model.getPubDate().trim(),"yyyy-MM-dd HH:mm:ss"));
			
			data.setCheck(SharedpreferencesUtil.isRead(context,model.getLianjie()));
			
			// Only the visibility of check_read changes with the read state.
			if(data.isCheck()){	
				news_title.setTextColor(0xFF4C4C4C);			
				check_read.setVisibility(View.GONE);
			}else{
				check_read.setVisibility(View.VISIBLE);
				news_title.setTextColor(0xFF4C4C4C);
			}
		}
	}

	private void clickItem(NoticeItemModel model) {
		
	}
	
	public void refresh(List<NoticeItemModel> _list) {
		list.clear();
		list.addAll(_list);
		this.notifyDataSetChanged();
	}
	/**
	 * Returns "" for a null or unparsable time. Otherwise the branches are checked in order: a
	 * time before this year gives yyyy/MM/dd, a time under a minute old or from today gives HH:mm,
	 * a time from yesterday gives a fixed word, and anything else gives MM/dd. A time 30 seconds
	 * ago shows as HH:mm.
	 */
	public static String formatDisplayTime(String time, String format) {
	    String display = "";
	    // Millisecond lengths of a minute, an hour and a day. The day, 86,400,000, still fits in
	    // an int.
	    int tMin = 60 * 1000;
	    int tHour = tMin * 60;
	    int tDay = tHour * 24;

	    if (time != null) {
	      try {
	        SimpleDateFormat sdf = new SimpleDateFormat(format);
	        Date rerutn_Date = (Date) sdf.parseObject(time);
	        Date today = new Date();
	        SimpleDateFormat thisYearDf = new SimpleDateFormat("yyyy");
	        SimpleDateFormat todayDf = new SimpleDateFormat("yyyy-MM-dd");
	        // Formatting today as yyyy and parsing it back yields midnight on the first day of the
	        // current year, the cutoff for the full-date branch.
	        Date thisYear = new Date(thisYearDf.parse(thisYearDf.format(today)).getTime());
	        // start of today
	        Date yesterday = new Date(
	                todayDf.parse(todayDf.format(today)).getTime());
	        // One day before the start of today, so this marks the start of yesterday.
	        Date beforeYes = new Date(yesterday.getTime() - tDay);
	        if (rerutn_Date != null) {
	          SimpleDateFormat halfDf = new SimpleDateFormat("MM/dd");
	          SimpleDateFormat now_hour = new SimpleDateFormat("HH:mm");
	          long dTime = today.getTime() - rerutn_Date.getTime();
	          if (rerutn_Date.before(thisYear)) {
	            display = new SimpleDateFormat("yyyy/MM/dd").format(rerutn_Date);
	          } else if (dTime < tMin || !rerutn_Date.before(yesterday)) {
	            // A negative dTime, from a time later than now, also takes this branch and shows
	            // HH:mm.
	            display =  now_hour.format(rerutn_Date);
	          } else if (rerutn_Date.after(beforeYes)
	                  && rerutn_Date.before(yesterday)) {
	            // Example: at 09:00, a time from 15:00 the previous day is after beforeYes and
	            // before the start of today, so it shows this fixed text. A time from two days
	            // back shows MM/dd.
	            display = "昨天";
	          } else {
	            display = halfDf.format(rerutn_Date);
	          }
	        }
	      } catch (Exception ex) {
	        ex.printStackTrace();
	      }

	    }
	    return display;
	  }
}
