/*
 * Drives screens that load their content from the shared content server under Robolectric. It
 * checks what each screen shows once its answers arrive and which screen a tap opens. Helpers
 * start HomeActivity through the loading screen, click a tile and take the activity that click
 * started, read TextViews, and compare a loaded article page with the app's HTML template. Two
 * tests change process-wide state: one shifts the default time zone and adds a Volley listener,
 * the other stops and restarts the server. Both restore that state in finally blocks, so the
 * remaining tests run against the usual setup.
 */
package com.mitano.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.libs.widget.LoadingDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.util.VolleyErrorUtil;
import com.android.volley.util.VolleyUtil;
import com.mitano.korea.host.ContentServer;
import com.mitano.korea.ui.BeijingLehuoActivity;
import com.mitano.korea.ui.CommonSiteActivity;
import com.mitano.korea.ui.EmbassyInfoActivity;
import com.mitano.korea.ui.HomeActivity;
import com.mitano.korea.ui.LoadingActivity;
import com.mitano.korea.ui.NoticeboardActivity;
import com.mitano.korea.ui.SitesActivity;
import com.mitano.korea.ui.WeatherActivity;
import com.mitano.korea.ui.WebViewActivity;
import com.mitano.korea.ui.adapter.NoticeListViewAdapter;
import com.mitano.korea.ui.util.EncodeUtil;
import com.mitano.korea.ui.util.HtmlJsonUtil;
import com.mitano.korea.ui.util.SharedpreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest extends AppTestSupport {

    /**
     * Stores "false" under "guide_activity" in my_pref before the loading screen starts. It then
     * lets 5000 ms of scheduler time pass and expects the next started activity to be
     * HomeActivity.
     */
    private static HomeActivity startHome() {
        app().getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        idleFor(5000);
        return startNext(HomeActivity.class);
    }

    /**
     * Clicks the view with id tile on from and returns the activity that the click started, typed
     * as screen.
     */
    private static <T extends Activity> T open(Activity from, int tile, Class<T> screen) {
        from.findViewById(tile).performClick();
        return startNext(screen);
    }

    /**
     * The cast throws ClassCastException if id names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Checks that the title and time views hold the expected values. The HTML last passed to
     * loadDataWithBaseURL must equal the template with its "contentReport" marker replaced by
     * description; for example, "<p>x</p>" turns "a contentReport b" into "a <p>x</p> b".
     */
    private static void assertArticle(WebViewActivity web, String title, String time, String description) {
        assertEquals(title, text(web, R.id.webview_detial_title));
        assertEquals(time, text(web, R.id.webview_detial_time));
        String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertEquals(HtmlJsonUtil.getHtmlString().getHtml().replace("contentReport", description), page);
        // the page's script library comes over TLS
        assertFalse(page.contains("src=\"http://"));
    }

    @Test
    public void homeHeaderShowsTopListPicturesAndOpensTheArticle() {
        ViewPager head = startHome().findViewById(R.id.headView);
        // Waits until the pager reports 3 pages and the first imageView found has a drawable, so
        // the click lands after the pictures have been bound.
        waitFor(() -> head.getAdapter().getCount() == 3
                && ((ImageView) head.findViewById(R.id.imageView)).getDrawable() != null);
        ((View) head.findViewById(R.id.imageView).getParent()).performClick();
        // The time line is the source name, a full-width bar and the served timestamp.
        assertArticle(startNext(WebViewActivity.class), "베이징 고궁박물원, 겨울 야간 개방 시작", "中国网｜2026-12-15 09:30:00",
                "<p>고궁박물원이 12월부터 주말 야간 개방을 시작했다.</p><p>관람객은 사전 예약을 통해 입장할 수 있다.</p>");
    }

    @Test
    public void homeBadgeShowsWhileANoticeIsUnreadAndHidesOnceItIsRead() {
        // Saves a notice address as the stored link before HomeActivity starts. The test expects
        // the badge to stay after row 2 is read and to hide only once row 0 is read.
        SharedpreferencesUtil.setLianjie(app(), "http://korean.china.org.cn/notice/2026-12-10-02.htm");
        HomeActivity home = startHome();
        View prompt = home.findViewById(R.id.prompt);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        ListView rows = open(home, R.id.announcement, NoticeboardActivity.class).findViewById(R.id.notice_board_list_view);
        // Three laid-out rows are needed before performItemClick can reach positions 0 and 2.
        waitFor(() -> rows.getChildCount() == 3);
        shadowOf(rows).performItemClick(2);
        // prompt belongs to the HomeActivity that is still alive, so these checks show the badge
        // reacting to reads made on the notice board without restarting home.
        assertEquals(View.VISIBLE, prompt.getVisibility());
        shadowOf(rows).performItemClick(0);
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void noticeBoardListsNoticesAndOpensTheTappedOneAsRead() {
        // The controller is kept so that the board can be paused and resumed after the article has
        // opened.
        ActivityController<NoticeboardActivity> board = Robolectric.buildActivity(NoticeboardActivity.class).setup();
        ListView rows = board.get().findViewById(R.id.notice_board_list_view);
        waitFor(() -> rows.getChildCount() == 3);
        View row = rows.getChildAt(1);
        assertEquals("겨울철베이징대기오염경보시행동요령", text(row, R.id.news_title));
        // The expected time comes from the adapter's own formatter. It is checked to be non-empty
        // so that the equality below cannot pass by comparing two empty strings.
        String time = NoticeListViewAdapter.formatDisplayTime("2026-12-10 14:30:00", "yyyy-MM-dd HH:mm:ss");
        assertFalse(time.isEmpty());
        assertEquals(time, text(row, R.id.news_time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.check_read).getVisibility());
        shadowOf(rows).performItemClick(1);
        assertArticle(startNext(WebViewActivity.class), "겨울철 베이징 대기오염 경보 시 행동 요령", "中国网｜2026-12-10 14:30:00",
                "<p>오렌지색 이상 경보가 발령되면 외출을 줄이고 마스크를 착용하십시오.</p>");
        // Pausing and resuming redraws the rows. Idling 100 ms lets that refresh run, after which
        // row 1 shows as read and row 0 still as unread.
        board.pause().resume();
        idleFor(100);
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.check_read).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.check_read).getVisibility());
    }

    @Test
    public void siteGridsShowIconsAndTitlesAndOpenTheTappedSite() {
        SitesActivity sites = Robolectric.buildActivity(SitesActivity.class).setup().get();
        // Each row holds: the tile id on SitesActivity, the screen it opens, the expected cell
        // count, the title of cell 1, and the address WebViewActivity loads for cell 1.
        Object[][] grids = {
                {R.id.site_common_url, CommonSiteActivity.class, 5, "주중 한국대사관", "http://overseas.mofa.go.kr/cn-ko/index.do"},
                {R.id.site_beijing_lehuo, BeijingLehuoActivity.class, 4, "이화원", "http://www.summerpalace-china.com"}};
        for (Object[] grid : grids) {
            // The cast is unchecked because the table holds Object. Only findViewById is used on
            // the result, so any Activity will do.
            @SuppressWarnings("unchecked")
            GridView cells = open(sites, (Integer) grid[0], (Class<Activity>) grid[1]).findViewById(R.id.mygridview);
            // Waits for the full cell count and for cell 1's icon, so the title read and the tap
            // below hit a bound, loaded cell.
            waitFor(() -> cells.getChildCount() == (Integer) grid[2]
                    && ((ImageView) cells.getChildAt(1).findViewById(R.id.site_icon)).getDrawable() != null);
            assertEquals(grid[3], text(cells.getChildAt(1), R.id.site_title));
            // Passes position 1 and id 1 to the grid's item click listener, as a tap on cell 1
            // would.
            cells.performItemClick(cells.getChildAt(1), 1, 1);
            WebViewActivity web = startNext(WebViewActivity.class);
            // Cell 1's title becomes the header of WebViewActivity, and its address is the URL
            // loaded.
            assertEquals(grid[3], text(web, R.id.center_text));
            assertEquals(grid[4], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void embassyInfoShowsKeyValueRowsDialsAndCloses() {
        EmbassyInfoActivity embassy = open(Robolectric.buildActivity(SitesActivity.class).setup().get(),
                R.id.site_embassy_info, EmbassyInfoActivity.class);
        ListView rows = embassy.findViewById(R.id.embassy_info_list_view);
        // Five rows must be laid out before any of them is read. Row 0 pairs the label "주소:" with
        // its value.
        waitFor(() -> rows.getChildCount() == 5);
        assertEquals("주소:", text(rows.getChildAt(0), R.id.embassy_info_name));
        assertEquals("베이징시 차오양구 량마차오베이제 20호", text(rows.getChildAt(0), R.id.embassy_info_descript));
        assertEquals("010-8531-0700/010-8531-0710 (영사)", text(rows.getChildAt(1), R.id.embassy_info_descript));
        assertEquals("暂无", text(rows.getChildAt(4), R.id.embassy_info_descript));

        // The phone view opens a dialog showing the embassy_phone string. Its call view starts
        // ACTION_CALL with "tel:" plus that same string and then dismisses the dialog.
        embassy.findViewById(R.id.embassy_info_phone_number).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String phone = embassy.getString(R.string.embassy_phone);
        assertEquals(phone, text(dialog.getWindow().getDecorView(), R.id.dialog_phone));
        dialog.findViewById(R.id.dialog_call).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
        assertFalse(dialog.isShowing());

        // The header back view finishes the screen.
        embassy.findViewById(R.id.embassy_info_head_back).performClick();
        assertTrue(embassy.isFinishing());
    }

    @Test
    public void weatherShowsConditionsForecastAndIndexFromKeyedApis() {
        // Saves the current default zone so that finally can put it back.
        TimeZone zone = TimeZone.getDefault();
        // Sets the offset to 12 minus the current UTC hour, so local time is always in the 12
        // o'clock hour. For example, UTC 03:40 gives +09:00 and 12:40, and UTC 23:10 gives -11:00
        // and 12:10. Both LocalDate.now() in the day labels and the screen then see the same date,
        // far from midnight.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        // Holds the URL of every request that finishes on the app's queue; the list is
        // synchronized so adds and reads go through one lock.
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        RequestQueue.RequestFinishedListener<Object> record = request -> urls.add(request.getUrl());
        // The listener is added before the activity starts, so no request can finish unrecorded.
        // finally removes it whatever the assertions do.
        VolleyUtil.getQueue(app()).addRequestFinishedListener(record);
        try {
            View weather = Robolectric.buildActivity(WeatherActivity.class).setup().get().findViewById(R.id.weather);
            // Waits until three requests have finished, so every answer is on screen before the
            // checks start.
            waitFor(() -> urls.size() == 3);
            assertEquals("구름 많음", text(weather, R.id.weather_text));
            assertEquals(R.drawable.w01, shadowOf(((ImageView) weather.findViewById(R.id.weather_img)).getDrawable()).getCreatedFromResId());
            assertEquals("5", text(weather, R.id.temperature));
            // The wind text is entry 2 of the wind string array.
            assertEquals(weather.getResources().getStringArray(R.array.wind)[2], text(weather, R.id.wind));
            // For this condition the cloudy layer shows, the sun layer is hidden and the root
            // background is cloud_background.
            assertEquals(View.VISIBLE, weather.findViewById(R.id.cloudy).getVisibility());
            assertEquals(View.GONE, weather.findViewById(R.id.sun).getVisibility());
            assertEquals(R.drawable.cloud_background, shadowOf(weather.findViewById(R.id.root).getBackground()).getCreatedFromResId());

            DateTimeFormatter day = DateTimeFormatter.ofPattern("MM월dd일");
            // Today and tomorrow are labelled with words. Later days show a two-digit month and
            // day in the MM월dd일 form, taken in the shifted default zone.
            String[] days = {"오늘", "내일", LocalDate.now().plusDays(2).format(day), LocalDate.now().plusDays(3).format(day)};
            int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
            for (int i = 0; i < 4; i++) {
                assertEquals(days[i], text(weather.findViewById(items[i]), R.id.day));
            }
            View today = weather.findViewById(R.id.item1);
            assertEquals("구름 많음 후 약한 비", text(today, R.id.weather_text));
            assertEquals("4--5℃", text(today, R.id.temperature));
            assertEquals("일출 07:25\n일몰 16:52", text(today, R.id.sun));
            // remind_text joins the day word and the condition with no space between them.
            assertEquals("오늘약한 비", text(weather, R.id.remind_text));
            assertEquals("추움", text(weather, R.id.dress));
            assertEquals("약함", text(weather, R.id.sunshine));

            // For the observe and index requests, everything from "&appid=" to the end is replaced
            // with the fixed app-id text. The URL-encoded result must be exactly what follows
            // "&key=". For example, "…&appid=X&key=K" gives signed "…&appid=YOUR_APP_ID_HERE", and
            // K must equal its encoding.
            for (String type : new String[] {"type=observe", "type=index"}) {
                String url = urls.stream().filter(u -> u.contains(type)).findFirst().get();
                String signed = url.replaceFirst("&appid=.*", "&appid=YOUR_APP_ID_HERE");
                assertTrue(url, url.endsWith("&key=" + EncodeUtil.standardURLEncoder(signed)));
            }
        } finally {
            // Runs even when an assertion fails, so the listener and the default time zone do not
            // leak into later tests.
            VolleyUtil.getQueue(app()).removeRequestFinishedListener(record);
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Covers three failure kinds: no connection, an error message served by the server, and an
     * answer that cannot be parsed. Each must show a toast and close the loading dialog.
     */
    @Test
    public void failedAnswersToastTheirMessageAndHideTheLoadingDialog() throws Exception {
        // Reads the port from the http.proxyPort system property, so both restarts reuse the port
        // the app's requests already go to. Unboxing throws if the property is unset.
        int port = Integer.getInteger("http.proxyPort");
        // Clears the Volley cache so that answers cached by earlier tests cannot satisfy these
        // requests.
        VolleyUtil.getQueue(app()).getCache().clear();
        server.stop();
        try {
            // With nothing listening on the port, CommonSiteActivity's request fails. The toast
            // must show the message VolleyErrorUtil builds for a NoConnectionError.
            expectFailure(CommonSiteActivity.class, VolleyErrorUtil.disposeErrorModel(new NoConnectionError()).getMessage());
            // Restarts on the same port with the content under src/test/resources/network. Those
            // answers make the notice board report "공지 점검 중" and the embassy screen fail with a
            // ParseError.
            server = ContentServer.start(port, new File("src/test/resources/network"));
            expectFailure(NoticeboardActivity.class, "공지 점검 중");
            expectFailure(EmbassyInfoActivity.class, VolleyErrorUtil.disposeErrorModel(new ParseError()).getMessage());
        } finally {
            server.stop();
            // Puts the shared server field back on the content.root directory, whatever the
            // assertions above did.
            server = ContentServer.start(port, new File(System.getProperty("content.root")));
        }
    }

    /**
     * Resets ShadowDialog so that the latest dialog must come from this screen's setup. That
     * dialog must be a LoadingDialog. The method then waits for the toast to equal message and
     * expects the dialog to be gone.
     */
    private static void expectFailure(Class<? extends Activity> screen, String message) {
        ShadowDialog.reset();
        Robolectric.buildActivity(screen).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }
}
