/*
 * Shows a grid of sites fetched by NetWorkRout.getHappyBjIcon. The loading dialog stays up until
 * the callback either fills the adapter or shows the error message in a toast. Tapping a cell
 * opens WebViewActivity with that cell's ItemSiteModel and the label "HappyBj". It relies on
 * BaseActivity's order, so the views found in initView already exist when initWidgetActions wires
 * them.
 */
package com.mitano.korea.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.util.ErrorConnectModel;
import com.android.volley.util.NetWorkCallBack;
import com.mitano.korea.R;
import com.mitano.korea.ui.adapter.GridViewAdapter;
import com.mitano.korea.ui.model.ItemSiteModel;
import com.mitano.korea.ui.model.SiteListModel;
import com.mitano.korea.ui.util.NetWorkRout;
import com.mitano.korea.ui.view.TitleView;

import java.util.List;

public class BeijingLehuoActivity extends SwipeBackBaseActivity{
	private TitleView headView;
	private GridView gridview;
	private GridViewAdapter gridViewAdapter;
	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_beijinglehuo_gridview);
		headView = (TitleView) findViewById(R.id.head_title_view);
		gridview = (GridView) findViewById(R.id.mygridview);
		gridViewAdapter = new GridViewAdapter(this);
	}

	@Override
	protected void initWidgetActions() {
		headView.setCenterText("베이징 오락·여가 정보");
		// The adapter is attached before the request, so the grid is empty until onSuccess calls
		// refresh.
		gridview.setAdapter(gridViewAdapter);
		showLoadingDialog();
		NetWorkRout.getHappyBjIcon(this, new NetWorkCallBack() {
			
			@Override
			public void onSuccess(Object data) {
				// The cast assumes this request's callback delivers a SiteListModel.
				SiteListModel siteListModel = (SiteListModel) data;
				List<ItemSiteModel> list = siteListModel.getList();
				gridViewAdapter.refresh(list);
				hideLoadingDialog();
			}

			@Override
			public void onFail(ErrorConnectModel error) {
				Toast.makeText(BeijingLehuoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				hideLoadingDialog();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The model is read from the ViewHolder tag that GridViewAdapter set on the cell,
				// not looked up by position.
				GridViewAdapter.ViewHolder holder = (GridViewAdapter.ViewHolder) v.getTag();
				ItemSiteModel model = holder.data;
				Intent intent = new Intent(BeijingLehuoActivity.this, WebViewActivity.class);
				Bundle bundle = new Bundle();
				// The "url" extra holds the fixed label "HappyBj", not an address;
				// CommonSiteActivity passes "CommonSite" under the same key.
				bundle.putSerializable("url", "HappyBj");
				bundle.putSerializable("model", model);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	

}
