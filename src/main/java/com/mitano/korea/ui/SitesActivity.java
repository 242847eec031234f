/*
 * Shows a screen of five dial buttons and three link entries. Tapping a dial button stores its
 * number in phoneNum, opens one shared CallPopUpView anchored to the title bar, switches that
 * button to its pressed drawable and shows the alpha overlay. Confirming in the popup dials the
 * stored number and closes the popup. Every dismissal runs changePic, which hides the overlay and
 * restores all five normal drawables. The link entries each start their own activity, and initView
 * must run before initWidgetActions because the listeners are attached to the views it looks up.
 */
package com.mitano.korea.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.push.util.LogUtil;

import com.mitano.korea.R;
import com.mitano.korea.ui.view.CallPopUpView;
import com.mitano.korea.ui.view.TitleView;

public class SitesActivity extends SwipeBackBaseActivity implements View.OnClickListener {
    private TitleView headView;
    private ImageView emergency_110;
    private ImageView emergency_122;
    private ImageView emergency_119;
    private ImageView emergency_120;
    private ImageView emergency_114;
    private View site_common_url;
    private View site_beijing_lehuo;
    private View site_embassy_info;
    private CallPopUpView pop;
    private View alpha;
    /**
     * Number of the dial button tapped last; the popup's confirm listener reads it at confirm
     * time, so it must be set before the user confirms, and it stays 0 until a button is tapped.
     */
    private int phoneNum;
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sites);
        headView = (TitleView) findViewById(R.id.head_title_view);
        emergency_110 = (ImageView) findViewById(R.id.emergency_110);
        emergency_122 = (ImageView) findViewById(R.id.emergency_122);
        emergency_119 = (ImageView) findViewById(R.id.emergency_119);
        emergency_120 = (ImageView) findViewById(R.id.emergency_120);
        emergency_114 = (ImageView) findViewById(R.id.emergency_114);
        site_common_url = findViewById(R.id.site_common_url);
        site_beijing_lehuo = findViewById(R.id.site_beijing_lehuo);
        site_embassy_info = findViewById(R.id.site_embassy_info);
        // Built once and reused for every dial button; only the number passed through setCallOnNum
        // changes between showings.
        pop = new CallPopUpView(SitesActivity.this);
        alpha = findViewById(R.id.alpha);
    }

    @Override
    protected void initWidgetActions() {
        headView.setCenterText("실용 정보");
        emergency_110.setOnClickListener(this);
        emergency_122.setOnClickListener(this);
        emergency_119.setOnClickListener(this);
        emergency_120.setOnClickListener(this);
        emergency_114.setOnClickListener(this);
        site_common_url.setOnClickListener(this);
        site_beijing_lehuo.setOnClickListener(this);
        site_embassy_info.setOnClickListener(this);
        alpha.setOnClickListener(this);
        //设置点击后时pop消失的状态
        pop.setOnDismiss(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changePic();
            }
        });
        pop.setCallDetermineOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever phoneNum holds when confirm is pressed, e.g. 119 after the 119
                // button; dismissing afterwards triggers changePic through the dismiss listener.
                callNumber(phoneNum);
                pop.dismissPop();
            }
        });
    }

    @Override
    public void onClick(View v) {
        LogUtil.logDebug("-----------"+v.getId()+"--------------");
           // Each dial branch repeats the same steps: show the popup, store the number, hand it to
           // the popup, highlight the tapped button and show the overlay.
           if(v.getId()==R.id.emergency_110){
               pop.showPop(headView);
               // phoneNum is stored before setCallOnNum so the popup and the later call agree;
               // tapping the 122 button stores 122, and a confirm then dials tel:122.
               phoneNum=110;
               pop.setCallOnNum(phoneNum);
               alpha.setVisibility(View.VISIBLE);
               emergency_110.setBackgroundResource(R.drawable.site_page_110_f);

            }else if(v.getId()==R.id.emergency_122){
               pop.showPop(headView);
               phoneNum=122;
               pop.setCallOnNum(phoneNum);
               emergency_122.setBackgroundResource(R.drawable.site_page_122_f);
               alpha.setVisibility(View.VISIBLE);
            }else if(v.getId()==R.id.emergency_119){
               pop.showPop(headView);
               phoneNum=119;
               pop.setCallOnNum(phoneNum);
               emergency_119.setBackgroundResource(R.drawable.site_page_119_f);
               alpha.setVisibility(View.VISIBLE);
            }else if(v.getId()==R.id.emergency_120){
               pop.showPop(headView);
               phoneNum=120;
               pop.setCallOnNum(phoneNum);
               emergency_120.setBackgroundResource(R.drawable.site_page_120_f);
               alpha.setVisibility(View.VISIBLE);
            }
            else if(v.getId()==R.id.emergency_114){
               pop.showPop(headView);
               phoneNum=114;
               pop.setCallOnNum(phoneNum);
               emergency_114.setBackgroundResource(R.drawable.site_page_114_f);
               alpha.setVisibility(View.VISIBLE);
            }else if(v.getId()==R.id.site_common_url){
                    Intent intent = new Intent(this,CommonSiteActivity.class);
                    startActivity(intent);
            }else if(v.getId()==R.id.site_beijing_lehuo){
                    Intent intent = new Intent(this,BeijingLehuoActivity.class);
                    startActivity(intent);
            }
            else if(v.getId()==R.id.site_embassy_info){
                Intent intent = new Intent(this,EmbassyInfoActivity.class);
                startActivity(intent);
            }
            else if(v.getId()==R.id.alpha){
                pop.dismissPop();
            }

    }

    /**
     * Builds a tel: URI from the integer, so 114 becomes tel:114, and starts ACTION_CALL, which
     * places the call directly instead of opening the dialer; the platform requires the CALL_PHONE
     * permission for this action.
     */
    private void callNumber(int num) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + num));
        startActivity(intent);
    }
    /**
     * Resets all five buttons, not just the highlighted one, so no record of the last tapped
     * button is needed.
     */
    private void changePic(){
        alpha.setVisibility(View.GONE);
        emergency_110.setBackgroundResource(R.drawable.site_page_110);
        emergency_122.setBackgroundResource(R.drawable.site_page_122);
        emergency_120.setBackgroundResource(R.drawable.site_page_120);
        emergency_119.setBackgroundResource(R.drawable.site_page_119);
        emergency_114.setBackgroundResource(R.drawable.site_page_114);
    }
}
