/*
 * Exercises screens that run from bundled resources without the content server: subway map and
 * sights tabs, sight lists and details, ticket links, the news web page, emergency numbers, site
 * links and swipe-to-close. Helpers open a screen from a freshly built HomeActivity, parse raw
 * JSON resources with Gson, and send synthetic touches and drags. Other helpers read the resource
 * a background was built from and take the next started Intent. The tests compare what the screens
 * show with the same raw resources the app reads, so expected names come from that data.
 */
package com.mitano.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.korea.ui.BeijingLehuoActivity;
import com.mitano.korea.ui.CommonSiteActivity;
import com.mitano.korea.ui.EmbassyInfoActivity;
import com.mitano.korea.ui.HomeActivity;
import com.mitano.korea.ui.SceneOfStationActivity;
import com.mitano.korea.ui.ScenicDetailActivity;
import com.mitano.korea.ui.SitesActivity;
import com.mitano.korea.ui.SubwayActivity;
import com.mitano.korea.ui.TicketActivity;
import com.mitano.korea.ui.WebViewActivity;
import com.mitano.korea.ui.fragment.ScenicAreaFragment;
import com.mitano.korea.ui.fragment.SubwayMapFragment;
import com.mitano.korea.ui.model.ScenicItemModel;
import com.mitano.korea.ui.model.StationModel;
import com.mitano.korea.ui.util.WeatherTextUtil;
import com.mitano.korea.ui.widget.stationphotoview.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineScreensTest extends AppTestSupport {

    /**
     * Builds HomeActivity directly, not through the loading screen, clicks tile, and idles 100 ms
     * so the new screen's posted work runs before it is returned.
     */
    static <T extends Activity> T openFromHome(int tile, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tile).performClick();
        T activity = startNext(screen);
        idleFor(100);
        return activity;
    }

    /**
     * Reads the raw resource as text with the app's own reader and parses it as a list of the type
     * the TypeToken captures.
     */
    static <T> List<T> raw(int id, TypeToken<List<T>> type) {
        return new Gson().fromJson(WeatherTextUtil.readTextFileFromRawResourceId(app(), id), type.getType());
    }

    /**
     * Sends one MotionEvent whose down time and event time are both now, then idles 16 ms before
     * the next event.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idleFor(16);
    }

    /**
     * Sends down, ten evenly spaced moves and up. For example, (0,0) to (100,50) moves through
     * (10,5), (20,10) and so on up to (100,50). The 2000 ms idle afterwards lets the work the
     * gesture posted finish before the caller checks.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        idleFor(2000);
    }

    /**
     * Returns the drawable resource id that the view's current background was created from, for
     * comparing the normal and pressed images.
     */
    static int backgroundRes(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Pops the next Intent the app started, or null when nothing was started since the last pop.
     */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void subwayOpensOnMapTabSwitchesTabsAndMapsStationTapsThroughZoomAndPan() {
        SubwayActivity subway = openFromHome(R.id.subway, SubwayActivity.class);
        FragmentManager fragments = subway.getSupportFragmentManager();
        // Tab fragments are tagged with their tab view's id as a string.
        Fragment map = fragments.findFragmentByTag(R.id.subway + "");
        assertTrue(map instanceof SubwayMapFragment);
        TextView mapTab = (TextView) subway.findViewById(R.id.subway);
        TextView sightsTab = (TextView) subway.findViewById(R.id.attractions);
        int highlighted = subway.getResources().getColor(R.color.subway_text);
        int plain = subway.getResources().getColor(R.color.white);
        assertEquals(highlighted, mapTab.getCurrentTextColor());
        assertEquals(plain, sightsTab.getCurrentTextColor());
        assertEquals(R.drawable.subway_page_shift_left_f, backgroundRes(subway, R.id.subway));

        // Switching to the sights tab hides the map fragment rather than removing it. Colours and
        // the left and right tab backgrounds swap.
        sightsTab.performClick();
        idleFor(100);
        Fragment sights = fragments.findFragmentByTag(R.id.attractions + "");
        assertTrue(sights instanceof ScenicAreaFragment);
        assertTrue(map.isHidden());
        assertEquals(plain, mapTab.getCurrentTextColor());
        assertEquals(highlighted, sightsTab.getCurrentTextColor());
        assertEquals(R.drawable.subway_page_shift_right, backgroundRes(subway, R.id.subway));
        assertEquals(R.drawable.subway_page_shift_right_f, backgroundRes(subway, R.id.attractions));

        mapTab.performClick();
        idleFor(100);
        // Switching back reuses the same map instance under its tag and hides the sights fragment.
        assertSame(map, fragments.findFragmentByTag(R.id.subway + ""));
        assertFalse(map.isHidden());
        assertTrue(sights.isHidden());

        GestureImageView view = (GestureImageView) subway.findViewById(R.id.img);
        waitFor(() -> view.getDrawable() != null);
        // The map is laid out at the fit scale of a 1200×900 image, centred in the view, so image
        // x maps to centreX + (x - 600) × scale.
        float scale = Math.min(view.getWidth() / 1200f, view.getHeight() / 900f);
        float centreX = view.getWidth() / 2f;
        float centreY = view.getHeight() / 2f;
        // Screen x for image x 420; for example, a 1080-wide view gives scale 0.9 and centreX 540
        // - 162 = 378.
        float xian = centreX + (420 - 600) * scale;
        touch(view, MotionEvent.ACTION_DOWN, xian, centreY);
        touch(view, MotionEvent.ACTION_UP, xian, centreY);
        // A tap on this station shows its name plus the subway_toast_text string and starts no
        // screen.
        assertEquals("서단" + subway.getString(R.string.subway_toast_text), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // After zooming 2× about the centre, the drag moves the content by (60,30). The tap at
        // that offset then lands on the image point that sat at the centre before the drag.
        view.zoomBy(2, centreX, centreY);
        drag(view, centreX, centreY, centreX + 60, centreY + 30);
        touch(view, MotionEvent.ACTION_DOWN, centreX + 60, centreY + 30);
        touch(view, MotionEvent.ACTION_UP, centreX + 60, centreY + 30);
        SceneOfStationActivity station = startNext(SceneOfStationActivity.class);
        // The opened screen gets the tapped station as the serializable "rect" extra, and lists
        // that station's two sights.
        StationModel rect = (StationModel) station.getIntent().getSerializableExtra("rect");
        assertEquals("천안문동", rect.getTrainStation());
        assertEquals(2, ((ListView) station.findViewById(R.id.scene_station_list_view)).getCount());
    }

    @Test
    public void sightsListsOpenTheTappedSightsDetail() {
        SubwayActivity subway = openFromHome(R.id.subway, SubwayActivity.class);
        subway.findViewById(R.id.attractions).performClick();
        idleFor(100);
        ListView area = (ListView) subway.findViewById(R.id.scenic_area_list_view);
        List<ScenicItemModel> sights = raw(R.raw.scenic_area, new TypeToken<List<ScenicItemModel>>() { });
        assertEquals(sights.size(), area.getCount());
        // setSelection scrolls row 4 into view. The child index is 4 minus the first visible
        // position, because a ListView only holds children for visible rows.
        area.setSelection(4);
        idleFor(100);
        View row = area.getChildAt(4 - area.getFirstVisiblePosition());
        assertEquals("798 예술구", ((TextView) row.findViewById(R.id.scenic_name)).getText().toString());
        area.performItemClick(row, 4, 4);
        ScenicDetailActivity detail = startNext(ScenicDetailActivity.class);
        assertEquals("798 예술구", ((TextView) detail.findViewById(R.id.scenic_detail_name)).getText().toString());

        // Station entry 5 of train_point_new goes straight into SceneOfStationActivity as "rect".
        // Its row 1 opens the detail of that sight.
        StationModel station = raw(R.raw.train_point_new, new TypeToken<List<StationModel>>() { }).get(5);
        SceneOfStationActivity scenes = Robolectric.buildActivity(SceneOfStationActivity.class,
                new Intent(app(), SceneOfStationActivity.class).putExtra("rect", station)).setup().get();
        idleFor(100);
        ListView list = (ListView) scenes.findViewById(R.id.scene_station_list_view);
        assertEquals("천안문 광장", ((TextView) list.getChildAt(1).findViewById(R.id.scenic_name)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        detail = startNext(ScenicDetailActivity.class);
        assertEquals("천안문 광장", ((TextView) detail.findViewById(R.id.scenic_detail_name)).getText().toString());
    }

    @Test
    public void sightDetailShowsTheSightItsServedImageAndDialsItsPhone() {
        ScenicItemModel sight = raw(R.raw.scenic_area, new TypeToken<List<ScenicItemModel>>() { }).get(4);
        ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class,
                new Intent(app(), ScenicDetailActivity.class).putExtra("model", sight)).setup().get();
        int[] ids = {R.id.scenic_detail_name, R.id.scenic_detail_decsription, R.id.scenic_detail_address,
                R.id.scenic_detail_tel, R.id.scenic_detail_time, R.id.scenic_detail_roadLine};
        // The six fields must show the model's name, intro, site, tel, time and road line, in the
        // same order as ids.
        String[] shown = {sight.getName(), sight.getIntro(), sight.getSite(), sight.getTel(), sight.getTime(),
                sight.getRoadLine()};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) detail.findViewById(ids[i])).getText().toString());
        }
        ImageView image = (ImageView) detail.findViewById(R.id.head_image);
        waitFor(() -> image.getDrawable() != null);
        // The head image is loaded from the address the sight names; the bitmap that arrives is
        // 400 pixels tall.
        assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        detail.findViewById(R.id.scenic_detail_tel_item).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog title is the phone number, and the positive button dials it with ACTION_CALL.
        assertEquals("12301", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12301", call.getDataString());

        detail.findViewById(R.id.scenic_detail_head_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void ticketButtonsOpenTheirBookingPages() {
        TicketActivity ticket = openFromHome(R.id.booking, TicketActivity.class);
        ticket.findViewById(R.id.ticket_page_air_ticket).performClick();
        WebViewActivity air = startNext(WebViewActivity.class);
        assertEquals("http://www.ctrip.co.kr/m/", shadowOf((WebView) air.findViewById(R.id.webView)).getLastLoadedUrl());
        ticket.findViewById(R.id.ticket_page_train_ticket).performClick();
        WebViewActivity train = startNext(WebViewActivity.class);
        ShadowWebView trainPage = shadowOf((WebView) train.findViewById(R.id.webView));
        assertEquals("https://m.ctrip.com/html5/trains/", trainPage.getLastLoadedUrl());
        // The train booking page registers a JavaScript interface under the name "demo".
        assertNotNull(trainPage.getJavascriptInterface("demo"));
    }

    @Test
    public void newsPageLoadsReloadsShowsProgressAndGoesBack() {
        WebViewActivity news = openFromHome(R.id.consulting, WebViewActivity.class);
        // The title text ends in a space, and the expected value keeps it.
        assertEquals("최신 뉴스 ", ((TextView) news.findViewById(R.id.center_text)).getText().toString());
        WebView web = (WebView) news.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://m.portal.example/korean/index.html", page.getLastLoadedUrl());

        ProgressBar progress = (ProgressBar) news.findViewById(R.id.webView_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress bar follows onProgressChanged and hides at 100.
        page.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The right header icon reloads the page.
        news.findViewById(R.id.right_icon).performClick();
        assertEquals(1, page.getReloadInvocations());

        // History entries are pushed by hand. The overridden load returns true and the screen
        // itself loads the new address, which becomes the last loaded URL.
        page.pushEntryToHistory("http://m.portal.example/korean/index.html");
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.portal.example/korean/a.html"));
        page.pushEntryToHistory("http://m.portal.example/korean/a.html");
        assertEquals("http://m.portal.example/korean/a.html", page.getLastLoadedUrl());
        // Back goes one step back in history, to index.html, without finishing the screen.
        news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertEquals("http://m.portal.example/korean/index.html", web.getOriginalUrl());
        assertFalse(news.isFinishing());
        // on the first page Back closes the screen
        news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // No second goBack happens; the screen finishes instead.
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(news.isFinishing());
    }

    @Test
    public void sitesEmergencyIconsOfferTheirNumberAndLinksOpenTheirScreens() {
        SitesActivity sites = openFromHome(R.id.site_url, SitesActivity.class);
        int[] icons = {R.id.emergency_110, R.id.emergency_122, R.id.emergency_119, R.id.emergency_120, R.id.emergency_114};
        int[] plain = {R.drawable.site_page_110, R.drawable.site_page_122, R.drawable.site_page_119,
                R.drawable.site_page_120, R.drawable.site_page_114};
        int[] pressed = {R.drawable.site_page_110_f, R.drawable.site_page_122_f, R.drawable.site_page_119_f,
                R.drawable.site_page_120_f, R.drawable.site_page_114_f};
        // Even indexes (110, 119, 114) are cancelled and odd indexes (122, 120) are dialled, so
        // both buttons are covered. Either way the popup closes, the icon gets its plain
        // background back and the dim layer hides.
        String[] numbers = {"110", "122", "119", "120", "114"};
        View dim = sites.findViewById(R.id.alpha);
        for (int i = 0; i < icons.length; i++) {
            sites.findViewById(icons[i]).performClick();
            PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            assertEquals(numbers[i], ((TextView) pop.getContentView().findViewById(R.id.call_num)).getText().toString());
            assertEquals(pressed[i], backgroundRes(sites, icons[i]));
            assertEquals(View.VISIBLE, dim.getVisibility());
            if (i % 2 == 0) {
                pop.getContentView().findViewById(R.id.call_cancel).performClick();
                assertNull(nextStarted());
            } else {
                pop.getContentView().findViewById(R.id.call_determine).performClick();
                Intent call = nextStarted();
                assertEquals(Intent.ACTION_CALL, call.getAction());
                assertEquals("tel:" + numbers[i], call.getDataString());
            }
            assertFalse(pop.isShowing());
            assertEquals(plain[i], backgroundRes(sites, icons[i]));
            assertEquals(View.GONE, dim.getVisibility());
        }
        sites.findViewById(R.id.emergency_110).performClick();
        // Tapping the dim layer also closes an open popup.
        dim.performClick();
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());

        // Each link starts its screen. Only the started component's class name is compared; the
        // screens are not launched.
        int[] links = {R.id.site_common_url, R.id.site_beijing_lehuo, R.id.site_embassy_info};
        Class<?>[] screens = {CommonSiteActivity.class, BeijingLehuoActivity.class, EmbassyInfoActivity.class};
        for (int i = 0; i < links.length; i++) {
            sites.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void rightwardDragFromLeftEdgeClosesSwipeBackScreenAndVerticalDragDoesNot() {
        TicketActivity ticket = openFromHome(R.id.booking, TicketActivity.class);
        ViewGroup decor = (ViewGroup) ticket.getWindow().getDecorView();
        // content is the first child of the decor's first child; its left edge shows whether the
        // screen was dragged sideways.
        View content = ((ViewGroup) decor.getChildAt(0)).getChildAt(0);
        int width = decor.getWidth();
        // A drag from the left edge that goes 400 px down to 0.4 of the width does not close the
        // screen.
        drag(decor, 2, 60, width * 0.4f, 460);
        assertFalse(ticket.isFinishing());
        // A short level drag to 0.15 of the width does not close the screen either, and the
        // content settles back at left 0.
        drag(decor, 2, 300, width * 0.15f, 300);
        assertFalse(ticket.isFinishing());
        assertEquals(0, content.getLeft());
        // A drag that starts mid-screen does not count, even when it reaches nearly the right
        // edge.
        drag(decor, width / 2f, 300, width - 5, 300);
        assertFalse(ticket.isFinishing());
        // Only a level drag from the left edge to 0.7 of the width closes the screen.
        drag(decor, 2, 300, width * 0.7f, 300);
        assertTrue(ticket.isFinishing());
    }
}
