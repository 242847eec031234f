/*
 * Title bar that inflates a layout with a left icon, a centred title and a right icon, and lets
 * callers set each one's image, text and click handler. The left icon finishes the hosting
 * Activity unless another listener replaces it. Each setter shows its view before filling it, so
 * content set later appears even if the layout starts it hidden.
 */
package com.mitano.korea.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.korea.R;

public class TitleView extends LinearLayout{
	private Context mContext;
	private ImageView leftIcon;	
	private ImageView right_icon;
	private TextView centerText;
	public TitleView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.head_back_title, this, true);
		leftIcon = (ImageView) findViewById(R.id.left_icon);
		right_icon = (ImageView) findViewById(R.id.right_icon);
		centerText = (TextView) findViewById(R.id.center_text);
		
		// The cast needs the constructing Context to be an Activity; with any other Context the
		// click throws ClassCastException.
		leftIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		
	}

	/**
	 * A view keeps one click listener, so this replaces the default finish handler.
	 */
	public void setLeftIconOnClickListener(OnClickListener onclicklistener){
		leftIcon.setOnClickListener(onclicklistener);
	}
	
	public void setCenterText(String title){
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(title);
	}
	
	public void setLeftIcon(int id){
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(id);
	}
	
	public void setRightIcon(int id){
		right_icon.setVisibility(View.VISIBLE);
		right_icon.setImageResource(id);
	}
	
	public void setRightIconOnClickListener(OnClickListener onclicklistener){
		right_icon.setOnClickListener(onclicklistener);
	}
	
	public void setRightIconGone(){
		right_icon.setVisibility(View.GONE);
	}
}
