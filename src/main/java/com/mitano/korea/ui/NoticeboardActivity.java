/*
 * Notice board: it fetches the notice list, shows it through NoticeListViewAdapter, and opens a
 * tapped notice in WebViewActivity. Before opening, it stores the notice's link as read and posts
 * a NoticeEvent. HomeActivity listens for that event to recheck its unread badge. The rows are
 * redrawn on every resume so they match the stored read state after returning.
 */
package com.mitano.korea.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.util.ErrorConnectModel;
import com.android.volley.util.NetWorkCallBack;
import com.mitano.korea.R;
import com.mitano.korea.ui.adapter.NoticeListViewAdapter;
import com.mitano.korea.ui.event.NoticeEvent;
import com.mitano.korea.ui.model.NoticeItemModel;
import com.mitano.korea.ui.model.NoticeModel;
import com.mitano.korea.ui.util.NetWorkRout;
import com.mitano.korea.ui.util.SharedpreferencesUtil;
import com.mitano.korea.ui.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NoticeboardActivity extends SwipeBackBaseActivity {

    private TitleView headview;
    private ListView listView;
    private List<NoticeItemModel> list;
    private NoticeListViewAdapter noticeListViewAdapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notice_board);
        headview = (TitleView) findViewById(R.id.head_title_view);
        listView = (ListView) findViewById(R.id.notice_board_list_view);
        // The adapter is created here so initWidgetActions can attach it before any data arrives.
        noticeListViewAdapter = new NoticeListViewAdapter(this);
    }

    @Override
    protected void initWidgetActions() {
        headview.setCenterText("공고");
        listView.setAdapter(noticeListViewAdapter);
        // The loading dialog stays up until one of the two callbacks hides it.
        showLoadingDialog();
        NetWorkRout.getNoticeList(this, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                NoticeModel model = (NoticeModel) data;
                list = model.getData().getList();
                noticeListViewAdapter.refresh(list);

            }

            @Override
            public void onFail(ErrorConnectModel error) {
                hideLoadingDialog();
                Toast.makeText(NoticeboardActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model is read through the row's tag, so this relies on the adapter storing a
                // ViewHolder holding its item in every row view.
                NoticeListViewAdapter.ViewHolder holder = (NoticeListViewAdapter.ViewHolder) view.getTag();
                NoticeItemModel model = holder.data;
                // The link is stored before the event is posted, so HomeActivity's onEvent already
                // sees this notice as read when it rechecks.
                SharedpreferencesUtil.setLianjie(NoticeboardActivity.this, model.getLianjie());
                EventBus.getDefault().post(new NoticeEvent());
                Intent intent = new Intent(NoticeboardActivity.this, WebViewActivity.class);
                // "notice" goes in the url extra in place of an address, and the item itself
                // travels as a Serializable under "description".
                intent.putExtra("url", "notice");
                Bundle bundle = new Bundle();
                bundle.putSerializable("description", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return from a notice, after the tapped item has been marked read.
        noticeListViewAdapter.notifyDataSetChanged();
    }
}
