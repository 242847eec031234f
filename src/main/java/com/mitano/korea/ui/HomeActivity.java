/*
 * Home screen: it loads header content and the notice list, shows an unread-notice badge, and
 * sends each of six buttons to its own screen. initData registers with EventBus, logs the
 * signing-key hash and starts the Facebook SDK. initView sets the layout, analytics and push setup
 * and transparent system bars. initWidgetActions then starts a chained fetch: the top list first,
 * and the notice list only after it succeeds. Clicks pass a shared one-second debounce.
 * NoticeEvents posted from the notice board make the badge be rechecked, and the subscription is
 * dropped in onDestroy.
 */
package com.mitano.korea.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.push.util.AppUtil;

import com.android.volley.util.ErrorConnectModel;
import com.android.volley.util.NetWorkCallBack;
import com.app.push.PushSdk;
import com.mitano.korea.R;
import com.mitano.korea.ui.event.BaseEvent;
import com.mitano.korea.ui.event.NoticeEvent;
import com.mitano.korea.ui.model.ItemBaseModel;
import com.mitano.korea.ui.model.NoticeItemModel;
import com.mitano.korea.ui.model.NoticeListModel;
import com.mitano.korea.ui.model.NoticeModel;
import com.mitano.korea.ui.model.TopDataModel;
import com.mitano.korea.ui.util.NetWorkRout;
import com.mitano.korea.ui.util.SharedpreferencesUtil;
import com.mitano.korea.ui.view.HomeHeadView;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    boolean signleClick = true;
    private HomeHeadView headView;
    private View subway, booking, weather, consulting, announcement, site_url;
    List<ItemBaseModel> list;
    /**
     * These hold the last tap time in milliseconds for isSignleClick; oldTime starts at 0, so the
     * first tap after launch is always far enough from it to pass.
     */
    private long oldTime = 0, currentTime = 0;
    /**
     * This is the unread-notice badge; only the notice-list callback in getHeaderData and onEvent
     * change its visibility.
     */
    private View prompt;
    /**
     * This stays null until the notice list has loaded, and that load only happens after the top
     * list succeeds; onEvent checks for null before reading it.
     */
    private NoticeListModel noticeListModel;

    @Override
    protected void initData() {
        list = new ArrayList<>();
        // This pairs with the unregister in onDestroy, so onEvent receives the NoticeEvent posted
        // when a notice is opened on the notice board.
        EventBus.getDefault().register(this);
        getHash();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        PushSdk.getInstance().init(this);
        PushSdk.getInstance().setIsUserDefine(true);
        // The translucent status and navigation flags exist from KitKat on; the tint manager below
        // then paints both bars with a fully transparent colour so the layout shows behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        headView = (HomeHeadView) findViewById(R.id.headView);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);  // enable status bar tint
        tintManager.setNavigationBarTintEnabled(true); // navBar /menu
        tintManager.setTintColor(Color.parseColor("#00000000"));

        subway = findViewById(R.id.subway);
        booking = findViewById(R.id.booking);
        weather = findViewById(R.id.weather);
        consulting = findViewById(R.id.consulting);
        announcement = findViewById(R.id.announcement);
        site_url = findViewById(R.id.site_url);
        prompt = findViewById(R.id.prompt);

    }

    @Override
    protected void initWidgetActions() {
        headView.initHeadView();
        // headView is initialised first because the success callback hands the fetched list
        // straight to it.
        getHeaderData();
        subway.setOnClickListener(this);
        booking.setOnClickListener(this);
        weather.setOnClickListener(this);
        consulting.setOnClickListener(this);
        announcement.setOnClickListener(this);
        site_url.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // All six buttons share this debounce, so a quick double tap cannot open two screens.
        if (isSignleClick()) {
            if (v.getId() == R.id.subway) {
                Intent intent = new Intent(this, SubwayActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.weather) {
                Intent intent = new Intent(this, WeatherActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.booking) {
                Intent intent = new Intent(this, TicketActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.site_url) {
                Intent intent = new Intent(this, SitesActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.consulting) {
                Intent intent = new Intent(this, WebViewActivity.class);
                // WebViewActivity reads the page address from the "url" extra.
                intent.putExtra("url", "http://m.portal.example/korean/index.html");
                startActivity(intent);
            } else if (v.getId() == R.id.announcement) {
                Intent intent = new Intent(this, NoticeboardActivity.class);
                startActivity(intent);
            }
        }

    }


    public void getHeaderData() {
        NetWorkRout.getTopList(this, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                TopDataModel model = (TopDataModel) data;
                headView.setData(model.getData().getList());
                // The notice request is nested in the top-list success, so if the top list fails
                // the badge is never set and noticeListModel stays null.
                NetWorkRout.getNoticeList(HomeActivity.this, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        NoticeModel model = (NoticeModel) data;
                        noticeListModel = model.getData();
                        // There is no break, so each item sets the badge in turn: an unread item
                        // shows it, and a later read item hides it again once the stored read
                        // count equals the list size. The last item that changes it decides what
                        // is seen.
                        for (int i = 0; i < noticeListModel.getList().size(); i++) {
                            if (!SharedpreferencesUtil.isRead(HomeActivity.this, noticeListModel.getList().get(i).getLianjie())) {
                                prompt.setVisibility(View.VISIBLE);
                            } else {
                                if (SharedpreferencesUtil.getCount(HomeActivity.this).size() == noticeListModel.getList().size()) {
                                    prompt.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(ErrorConnectModel error) {
                        Toast.makeText(HomeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail(ErrorConnectModel error) {
                hideLoadingDialog();
                Toast.makeText(HomeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An empty notice list leaves the badge as it was, because the loop body never runs.
     */
    public void onEvent(BaseEvent event) {
        // the notice list may not have been loaded yet
        if (event instanceof NoticeEvent && noticeListModel != null) {
            // The badge shows while any item is unread and hides once all are read.
            for (int i = 0; i < noticeListModel.getList().size(); i++) {
                if (!SharedpreferencesUtil.isRead(this, noticeListModel.getList().get(i).getLianjie())) {
                    prompt.setVisibility(View.VISIBLE);
                    break;
                } else {
                    prompt.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * A rejected tap also moves oldTime forward. For example, taps at 1000, 1500 and 2200 ms: the
     * first passes, the second is 500 ms after it and is rejected, and the third is 700 ms after
     * the second and is rejected too. Steady tapping under a second apart therefore keeps being
     * ignored.
     */
    private boolean isSignleClick() {

        currentTime = System.currentTimeMillis();
        if (currentTime - oldTime > 1000) {
            oldTime = currentTime;
            return true;
        } else {
            oldTime = currentTime;
            return false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * For each signing certificate of the package, this logs the Base64 SHA-1 digest ("SHA"
     * selects SHA-1 in MessageDigest) along with the package name. If the package or the algorithm
     * is not found, the exception is caught and nothing is logged.
     */
    private void getHash() {


        PackageInfo info = null;
        try {
            info = this.getPackageManager().getPackageInfo(
                    AppUtil.getPackageName(this),
                    PackageManager.GET_SIGNATURES);
            //包名
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                //密钥
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                Log.d("pkname:", AppUtil.getPackageName(this));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }


}
