/*
 * Two image buttons each open WebViewActivity, passing a fixed address in the "url" extra.
 * WebViewActivity compares that exact string to choose its layout, title and page, so each string
 * here must match the one it checks character for character.
 */
package com.mitano.korea.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mitano.korea.R;
import com.mitano.korea.ui.view.TitleView;

public class TicketActivity extends SwipeBackBaseActivity implements View.OnClickListener {
    private TitleView headView;
    private ImageView ticket_page_air_ticket;
    private ImageView ticket_page_train_ticket;
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ticket);
        headView = (TitleView) findViewById(R.id.head_title_view);
        ticket_page_air_ticket = (ImageView) findViewById(R.id.ticket_page_air_ticket);
        ticket_page_train_ticket = (ImageView) findViewById(R.id.ticket_page_train_ticket);
    }

    @Override
    protected void initWidgetActions() {
        headView.setCenterText("승차권 예약");
        ticket_page_air_ticket.setOnClickListener(this);
        ticket_page_train_ticket.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches use the key "url", which WebViewActivity reads both as its mode code and
        // as the address to load.
        if(v.getId()==R.id.ticket_page_air_ticket){
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url","http://www.ctrip.co.kr/m/");
            startActivity(intent);
        }else if(v.getId()==R.id.ticket_page_train_ticket){
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url","https://m.ctrip.com/html5/trains/");
            startActivity(intent);
        }
    }
}
