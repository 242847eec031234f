/*
 * Lists embassy entries from NetWorkRout.getEmbassyInfoList in a ListView through
 * EmbassyListViewAdapter. The loading dialog stays up until the callback either fills the list or
 * shows the error message in a toast. The header back area finishes the activity, and the phone
 * icon opens a DialogView. Views come from initView and are wired in initWidgetActions, following
 * BaseActivity's startup order.
 */
package com.mitano.korea.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.util.ErrorConnectModel;
import com.android.volley.util.NetWorkCallBack;
import com.mitano.korea.R;
import com.mitano.korea.ui.adapter.EmbassyListViewAdapter;
import com.mitano.korea.ui.model.EmbassyInfoModel;
import com.mitano.korea.ui.util.NetWorkRout;
import com.mitano.korea.ui.view.CallPopUpView;
import com.mitano.korea.ui.view.DialogView;

public class EmbassyInfoActivity extends SwipeBackBaseActivity {
	private EmbassyListViewAdapter embassyListViewAdapter;
	private CallPopUpView pop;
	/**
	 * Holds the last successful response; it stays null until onSuccess runs.
	 */
	private EmbassyInfoModel embassyInfoModel;
	private ListView embassy_info_list_view;
	private ImageView embassy_info_phone_number;
	private RelativeLayout embassy_info_head_back;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_embassy_info);
		embassy_info_head_back = (RelativeLayout) findViewById(R.id.embassy_info_head_back);
		embassy_info_phone_number = (ImageView) findViewById(R.id.embassy_info_phone_number);
		pop = new CallPopUpView(this);
		embassy_info_list_view = (ListView) findViewById(R.id.embassy_info_list_view);
		embassyListViewAdapter = new EmbassyListViewAdapter(this);
	}

	@Override
	protected void initWidgetActions() {
		// The adapter is set before the request, so the list shows empty until refresh runs.
		embassy_info_list_view.setAdapter(embassyListViewAdapter);
		embassy_info_head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showLoadingDialog();
		NetWorkRout.getEmbassyInfoList(this, new NetWorkCallBack() {

					@Override
					public void onSuccess(Object data) {
						hideLoadingDialog();
						// The cast assumes this request's callback delivers an EmbassyInfoModel;
						// its getInfo list becomes the adapter's contents.
						embassyInfoModel = (EmbassyInfoModel) data;
						embassyListViewAdapter.refresh(embassyInfoModel
								.getInfo());
					}

					@Override
					public void onFail(ErrorConnectModel error) {
						hideLoadingDialog();
						Toast.makeText(EmbassyInfoActivity.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});

		embassy_info_phone_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds and shows a new DialogView.
				new DialogView(EmbassyInfoActivity.this).show();
			}
		});

	}

}
