/*
 * Full-screen weather page: init inflates view_weather, wires its child views, sets the date and
 * week, makes the back icon finish the host Activity and fades in the scroll view's background as
 * it scrolls. Callers then fill it through three methods: showObserver for current conditions and
 * the matching weather effect, showWeather for four forecast items and a remind line, and
 * showIndex for dress and sunshine indices. Cloud effects run as two chains sharing the cloudy
 * view: transFirst then a self-repeating trans with one image, and cloudTransFirst then a
 * self-repeating cloudyAni with another. The constructing Context must be an Activity.
 */
package com.mitano.korea.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.push.util.LogUtil;
import com.app.push.util.PhoneUtil;
import com.app.push.util.ResourceUtil;
import app.libs.util.TouchUtil;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.FItemData;
import com.mitano.korea.ui.model.IndexListData;
import com.mitano.korea.ui.model.RealWeatherModel;
import com.mitano.korea.ui.model.WeatherData;
import com.mitano.korea.ui.util.DateUtil;
import com.mitano.korea.ui.util.SharedpreferencesUtil;
import com.mitano.korea.ui.util.WeatherTextUtil;
import com.mitano.korea.ui.util.WeatherUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class WeatherView extends FrameLayout {

	ImageView weatherImg;

	TextView weatherText;

	TextView temperature;

	ImageView remindImg;

	TextView remind;

	TextView wind;

	TextView dress;

	TextView sunshine;

	TextView sunshineAdd;

	TextView dressAdd;

	WeatherItemView item1;

	WeatherItemView item2;

	WeatherItemView item3;

	WeatherItemView item4;

	RelativeLayout container;

	ControlScrollView scrollView;

	WeatherTextUtil weatherTextUtil;

	SimpleDraweeView image;

	ImageView cloudy;

	RainView rainView;

	SunnyView sun;

	SnowView snowView;

	StarView star;

	FrameLayout root;

	ImageView back;

	TextView date;

	TextView week;

	Activity activity;
	
	TranslateAnimation animation;
	
	TranslateAnimation cloudyAni;

	public WeatherView(Context context) {
		super(context);
		init(context);
	}

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeatherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		// Throws ClassCastException at construction if the Context is not an Activity; activity is
		// later used by the back button and showIndex.
		activity = (Activity)context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_weather, this, true);

		root = (FrameLayout) findViewById(R.id.root);

		weatherImg = (ImageView) findViewById(R.id.weather_img);

		weatherText = (TextView) findViewById(R.id.weather_text);

		temperature = (TextView) findViewById(R.id.temperature);

		remindImg = (ImageView) findViewById(R.id.remind_img);

		remind = (TextView) findViewById(R.id.remind_text);

		star = (StarView) findViewById(R.id.star);

		wind = (TextView) findViewById(R.id.wind);

		dress = (TextView) findViewById(R.id.dress);
		
		dressAdd = (TextView) findViewById(R.id.add_dress);
		
		sunshine = (TextView)findViewById(R.id.sunshine);
		
		sunshineAdd = (TextView)findViewById(R.id.add_sunshine);
		
		item1 = (WeatherItemView) findViewById(R.id.item1);

		item2 = (WeatherItemView) findViewById(R.id.item2);

		item3 = (WeatherItemView) findViewById(R.id.item3);

		item4 = (WeatherItemView) findViewById(R.id.item4);

		container = (RelativeLayout) findViewById(R.id.container);

		scrollView = (ControlScrollView) findViewById(R.id.scrollView);

		weatherTextUtil = WeatherTextUtil.getInstance(context);

		// The background starts fully transparent and only the scroll listener below raises it;
		// the scroll view must have a background drawable or this call throws
		// NullPointerException.
		scrollView.getBackground().setAlpha(0);

		image = (SimpleDraweeView) findViewById(R.id.image);

		cloudy = (ImageView) findViewById(R.id.cloudy);

		rainView = (RainView) findViewById(R.id.rain);

		sun = (SunnyView) findViewById(R.id.sun);

		snowView = (SnowView) findViewById(R.id.snow);

		back = (ImageView) findViewById(R.id.back);
		
		// From KitKat on, the top padding is 38dp instead of 13dp; left, right and bottom stay
		// 25dp, 25dp and 13dp.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
			back.setPadding(PhoneUtil.dip2px(context,25), PhoneUtil.dip2px(context,38), PhoneUtil.dip2px(context,25), PhoneUtil.dip2px(context,13));
		else
			back.setPadding(PhoneUtil.dip2px(context,25), PhoneUtil.dip2px(context,13), PhoneUtil.dip2px(context,25), PhoneUtil.dip2px(context,13));
			
		
		TouchUtil.createTouchDelegate(back, 80);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.logDebug(">>>>>>>>>>>>");
				activity.finish();
			}
		});

		date = (TextView) findViewById(R.id.date);

		week = (TextView) findViewById(R.id.week);

		date.setText(DateUtil.getDate(context));

		week.setText(DateUtil.getWeek(context));
		
		// setTextSize(float) takes scaled pixels, so this is 99sp.
		temperature.setTextSize(99f);

		scrollView.setScrollChangeListener(new ControlScrollView.ScrollChangeListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Maps scroll offset t to an alpha of 0 to 105 out of 255 over the first 105dp.
				// Example at density 2: 105dp is 210px, so t = 100 gives 100 * 105 / 210 = 50 with
				// integer division, and any t above 210 gives 105.
				if (t <= 0) {
					scrollView.getBackground().setAlpha(0);
				} else if (t > PhoneUtil.dip2px(context,105)) {
					scrollView.getBackground().setAlpha(105);
				} else {
					scrollView.getBackground().setAlpha(t * 105 / PhoneUtil.dip2px(context,105));
				}
			}
		});

		// Default sunny background, chosen by night or day, applied while SharedpreferencesUtil
		// reports no stored data; showObserver sets that flag and picks the background from the
		// weather code instead.
		if (!SharedpreferencesUtil.isHave(context)) {
			if (DateUtil.isNight())
				root.setBackgroundResource(R.drawable.sunny_night_background);
			else
				root.setBackgroundResource(R.drawable.sunny_background);
		}

		// Horizontal drift from 20dp short of the screen's right edge to 470dp past its left edge,
		// with no vertical move; every pass of trans reuses this one instance.
		animation = new TranslateAnimation(
				PhoneUtil.getDisplayWidth(context) - PhoneUtil.dip2px(context,20), -PhoneUtil.dip2px(context,470), 0f, 0f);
		
		// Same start but ends 500dp past the left edge; every pass of cloudyAni reuses this one
		// instance.
		cloudyAni = 
				new TranslateAnimation(
						PhoneUtil.getDisplayWidth(context) - PhoneUtil.dip2px(context,20), -PhoneUtil.dip2px(getContext(),500), 0f, 0f);

	}
	
	/**
	 * Restarts itself from onAnimationEnd, so the 60 s drift repeats until showAnimation stops
	 * the loop.
	 */
	private void cloudyAni(){
		cloudy.setVisibility(View.VISIBLE);
		cloudy.setImageResource(R.drawable.fog_night_cloud);
		// 60 s per pass; no interpolator is set, so the Animation default applies rather than the
		// linear one of the first pass.
		cloudyAni.setDuration(60 * 1000);
		cloudy.setAnimation(cloudyAni);
		cloudyAni.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				cloudyAni();
			}
		});
		cloudy.startAnimation(cloudyAni);
	}
	
	private void cloudTransFirst(){
		TranslateAnimation ta = new TranslateAnimation(PhoneUtil.dip2px(getContext(),50), -PhoneUtil.dip2px(getContext(),470), 0f, 0f);
		cloudy.setVisibility(View.VISIBLE);
		cloudy.setImageResource(R.drawable.fog_night_cloud);
		// 60 * 1000 * 6 / 10 = 36000 ms for a first pass that starts 50dp from the left edge; the
		// end callback then starts the loop in cloudyAni, which enters from the right edge.
		ta.setDuration(60 * 1000 * 6 / 10);
		ta.setInterpolator(new LinearInterpolator());
		cloudy.setAnimation(ta);
		ta.start();
		// Attached after start(), which only marks the animation to begin on its next drawn frame,
		// so the end callback still arrives.
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				cloudyAni();
			}
		});
	}

	/**
	 * Same first pass as cloudTransFirst but with fog_night_cloudy, handing off to trans instead
	 * of cloudyAni.
	 */
	private void transFirst() {
		
		TranslateAnimation ta = new TranslateAnimation(PhoneUtil.dip2px(getContext(),50), -PhoneUtil.dip2px(getContext(),470), 0f, 0f);
		cloudy.setVisibility(View.VISIBLE);
		cloudy.setImageResource(R.drawable.fog_night_cloudy);
		ta.setDuration(60 * 1000 * 6 / 10);
		ta.setInterpolator(new LinearInterpolator());
		cloudy.setAnimation(ta);
		ta.start();
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				trans();
			}
		});
	}

	private void trans() {
		cloudy.setVisibility(View.VISIBLE);
		cloudy.setImageResource(R.drawable.fog_night_cloudy);
		// Each pass reuses the one animation field and registers its listener again, so the loop
		// repeats in 60 s passes for as long as its end callback fires.
		animation.setDuration(60 * 1000);
		cloudy.setAnimation(animation);
		animation.start();
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				trans();
			}
		});
	}

	private void showStar() {
		star.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks that data exists, then fills the current conditions from model.getL(): L5 is the
	 * weather code for text, icon, effect and background, L1 the temperature text and L3 an index
	 * into the wind string array.
	 */
	public void showObserver(RealWeatherModel model) {
		SharedpreferencesUtil.setHaveData(getContext(),true);
		weatherText.setText(weatherTextUtil.getWeather(model.getL().getL5()));
		weatherImg.setImageResource(ResourceUtil.getInstance(getContext()).getDrawableId("w"+model.getL().getL5()));
		temperature.setText(model.getL().getL1());
		// parseInt throws NumberFormatException on non-numeric L3, and an index beyond
		// R.array.wind throws ArrayIndexOutOfBoundsException.
		wind.setText(getResources().getStringArray(R.array.wind)[Integer.parseInt(model.getL().getL3())]);
		showAnimation(model.getL().getL5());
		root.setBackgroundResource(WeatherUtil.getRootBackground(model.getL().getL5()));
	}

	public void showWeather(WeatherData response) {
		// The forecast list needs at least four entries; get(3) throws IndexOutOfBoundsException
		// otherwise.
		FItemData today = response.getForecast().getF1().get(0);
		FItemData tomorrow = response.getForecast().getF1().get(1);
		item1.setData(today,0);
		item2.setData(tomorrow,1);
		item3.setData(response.getForecast().getF1().get(2),2);
		item4.setData(response.getForecast().getF1().get(3),3);
		// At night the remind line announces tomorrow's fa, by day today's fb; a code of "00"
		// hides the line and its icon. Example: by day with fb "03" the text is the today string
		// followed by getWeather("03").
		if (DateUtil.isNight()) {
			if (!tomorrow.getFa().equals("00")) {
				remind.setText(getResources().getString(R.string.tomorrow)+weatherTextUtil.getWeather(tomorrow.getFa()));
				remind.setVisibility(View.VISIBLE);
				remindImg.setVisibility(View.VISIBLE);
			}else{
				remind.setVisibility(View.GONE);
				remindImg.setVisibility(View.GONE);
			}
		} else {
			if (!today.getFb().equals("00")) {
				remind.setText(getResources().getString(R.string.today) + weatherTextUtil.getWeather(today.getFb()));
				remind.setVisibility(View.VISIBLE);
				remindImg.setVisibility(View.VISIBLE);
			}else{
				remind.setVisibility(View.GONE);
				remindImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Switches on the category from WeatherUtil.getWeather, where any value outside 0 to 3 falls
	 * to default. The cloud drift a previous call may have left looping is stopped and hidden
	 * first; each case then stops and hides the other effects before starting its own.
	 */
	private void showAnimation(String response) {
		cloudy.setAnimation(null);
		cloudy.setVisibility(View.GONE);
		if (DateUtil.isNight()) {//夜间
			switch (WeatherUtil.getWeather(response)) {
			case 0:
				rainView.stop();
				rainView.setVisibility(View.GONE);
				snowView.stop();
				snowView.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				// Night clear case: only stars show; image keeps its current visibility and gets a
				// 0.857 aspect ratio.
				image.setAspectRatio(0.857f);
				showStar();
				break;
			case 1:
				star.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				rainView.stop();
				rainView.setVisibility(View.GONE);
				snowView.stop();
				snowView.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				// Cases 1 and 2 start the two cloud chains with different images; case 3 starts
				// rain and the default starts snow.
				transFirst();
				break;
			case 2:
				star.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				rainView.stop();
				rainView.setVisibility(View.GONE);
				snowView.stop();
				snowView.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				cloudTransFirst();
				break;
			case 3:
				star.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				snowView.stop();
				snowView.setVisibility(View.GONE);
				rainView.start();
				rainView.setVisibility(View.VISIBLE);
				break;
			default:
				star.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				rainView.stop();
				rainView.setVisibility(View.GONE);
				// Night snow leaves image visibility as it is and only changes its aspect ratio,
				// unlike the day branch, which hides it.
				image.setAspectRatio(0.736f);
				snowView.start();
				snowView.setVisibility(View.VISIBLE);
				break;
			}
		} else {//白天
			switch (WeatherUtil.getWeather(response)) {
			case 0:
				star.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				rainView.stop();
				rainView.setVisibility(View.GONE);
				snowView.stop();
				snowView.setVisibility(View.GONE);
				sun.setVisibility(View.VISIBLE);
				break;
			case 1:
				star.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				rainView.stop();
				rainView.setVisibility(View.GONE);
				snowView.stop();
				snowView.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				transFirst();
				break;
			case 2:
				star.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				rainView.stop();
				rainView.setVisibility(View.GONE);
				snowView.stop();
				snowView.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				cloudTransFirst();
				break;
			case 3:
				star.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				snowView.stop();
				snowView.setVisibility(View.GONE);
				rainView.start();
				rainView.setVisibility(View.VISIBLE);
				break;
			default:
				star.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				sun.setVisibility(View.GONE);
				rainView.stop();
				rainView.setVisibility(View.GONE);
				snowView.start();
				snowView.setVisibility(View.VISIBLE);
				break;
			}
		}
		// Moves container to the end of its parent's child order so it draws above its siblings.
		container.bringToFront();
	}
	
	/**
	 * Reads entry 2 for the dress index and entry 4 for the sunshine index, so the list needs at
	 * least five entries; both labels come from string resources.
	 */
	public void showIndex(IndexListData indexListData){
		dress.setText(WeatherTextUtil.getInstance(activity).getIndex(indexListData.getI().get(2).getI4()));
		dressAdd.setText(activity.getResources().getString(R.string.index));
		sunshine.setText(WeatherTextUtil.getInstance(activity).getSai(indexListData.getI().get(4).getI4()));
		sunshineAdd.setText(activity.getResources().getString(R.string.sai));
	}
}
