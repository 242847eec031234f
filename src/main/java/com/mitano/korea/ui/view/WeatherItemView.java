/*
 * Shows one day of a forecast: inflates view_weather_item and, in setData, fills a day label,
 * temperature range, weather text, weather icon and sun text from an FItemData.
 */
package com.mitano.korea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.push.util.ResourceUtil;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.FItemData;
import com.mitano.korea.ui.util.DateUtil;
import com.mitano.korea.ui.util.WeatherTextUtil;

public class WeatherItemView extends FrameLayout {

	TextView day;

	TextView weatherText;

	ImageView weatherImg;

	TextView temperature;

	TextView sun;

	public WeatherItemView(Context context) {
		super(context);
		init(context);
	}

	public WeatherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeatherItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context mContext) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.view_weather_item, this, true);

		day = (TextView) findViewById(R.id.day);

		weatherText = (TextView) findViewById(R.id.weather_text);

		weatherImg = (ImageView) findViewById(R.id.weather_img);

		temperature = (TextView) findViewById(R.id.temperature);

		sun = (TextView) findViewById(R.id.sun);
	}
	
	/**
	 * position picks the label: 0 shows the today string, 1 the tomorrow string, and any other
	 * value is passed to DateUtil.addDate, so position 3 gives DateUtil.addDate(context, 3).
	 */
	public void setData(FItemData data,int position){
		if(position == 0){
			day.setText(getResources().getString(R.string.today));
		}else if(position == 1){
			day.setText(getResources().getString(R.string.tomorrow));
		}else{
			day.setText(DateUtil.addDate(getContext(),position));
		}
		// Joins fd and fc with a dash and a Celsius sign, so fd "25" and fc "18" show "25-18℃".
		temperature.setText(data.getFd()+"-"+data.getFc()+"℃");
		weatherText.setText(WeatherTextUtil.getInstance(getContext()).getShowWeather(getContext(), data));
		// The icon is a drawable looked up by the name "w" plus fa, so fa "01" looks up "w01".
		weatherImg.setImageResource(ResourceUtil.getInstance(getContext()).getDrawableId("w"+data.getFa()));
		sun.setText(WeatherTextUtil.getInstance(getContext()).getSunText(getContext(), data.getFi()));
	}
}
