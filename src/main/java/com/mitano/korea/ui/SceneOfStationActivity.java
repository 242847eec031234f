/*
 * Lists the scenic spots of one station, passed in as a serialized StationModel under "rect". A
 * tapped spot is opened in ScenicDetailActivity. The spot is taken from the tapped row's
 * ViewHolder and handed on as a Serializable extra.
 */
package com.mitano.korea.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mitano.korea.R;
import com.mitano.korea.ui.adapter.ScenicListViewAdapter;
import com.mitano.korea.ui.model.ScenicItemModel;
import com.mitano.korea.ui.model.StationModel;
import com.mitano.korea.ui.view.TitleView;

public class SceneOfStationActivity extends SwipeBackBaseActivity {

    private TitleView headview;
    private StationModel rect;
    private ListView scene_station_list_view;
    private ScenicListViewAdapter scenicListViewAdapter;

    @Override
    protected void initData() {
        // initWidgetActions reads this station's spot list, so the "rect" extra must be present
        // and initData must run before that method.
        rect = (StationModel) getIntent().getSerializableExtra("rect");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scene_station);
        scene_station_list_view = (ListView) findViewById(R.id.scene_station_list_view);
        scenicListViewAdapter = new ScenicListViewAdapter(this);
        headview = (TitleView) findViewById(R.id.head_title_view);
    }

    @Override
    protected void initWidgetActions() {
        scene_station_list_view.setAdapter(scenicListViewAdapter);
        scenicListViewAdapter.refresh(rect.getSeenincList());
        headview.setCenterText("지하철 주변");
        scene_station_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This relies on the adapter setting a ViewHolder carrying its ScenicItemModel as
                // each row's tag.
                ScenicListViewAdapter.ViewHolder holder = (ScenicListViewAdapter.ViewHolder) view.getTag();
                ScenicItemModel model = holder.data;
                scenicListViewAdapter.notifyDataSetChanged();
                Intent intent = new Intent(SceneOfStationActivity.this, ScenicDetailActivity.class);
                Bundle bundle = new Bundle();
                // The spot is stored under "model", the key ScenicDetailActivity reads in its
                // initData.
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
