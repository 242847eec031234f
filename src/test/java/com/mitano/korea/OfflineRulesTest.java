/*
 * Checks rules that need no server. It covers station hit testing on GestureImageView under fit,
 * zoom and pan, and how ScenicDetailActivity handles phone numbers, a missing phone and a missing
 * sight. It also checks that WebViewActivity takes its title and address from the model extra.
 * Sight data is read from the bundled scenic_area resource through OfflineScreensTest.raw.
 */
package com.mitano.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.korea.ui.ScenicDetailActivity;
import com.mitano.korea.ui.WebViewActivity;
import com.mitano.korea.ui.model.ItemSiteModel;
import com.mitano.korea.ui.model.ScenicItemModel;
import com.mitano.korea.ui.model.StationModel;
import com.mitano.korea.ui.widget.stationphotoview.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineRulesTest extends AppTestSupport {

    @Test
    public void stationHitTestingFollowsFitZoomLimitsAndPanEdges() {
        // Station rectangles are in image pixels. A spans 100 to 200 on both axes, and B spans 700
        // to 800 across and 500 to 600 down.
        GestureImageView map = new GestureImageView(app(), null);
        map.setStationData(new Gson().<List<StationModel>>fromJson(
                "[{'trainStation':'A','seenincList':[],'left':100,'top':100,'right':200,'bottom':200},"
                        + "{'trainStation':'B','seenincList':[],'left':700,'top':500,'right':800,'bottom':600}]",
                new TypeToken<List<StationModel>>() { }.getType()));
        map.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 400, 300);
        // Without a bitmap there is nothing to map onto, so even a point over A's future place
        // returns -1.
        assertEquals(-1, map.findStation(75, 75));

        // An 800×600 image in a 400×300 view fits at scale min(400/800, 300/600) = 0.5 with no
        // margin. A therefore covers screen 50 to 100, so (50,50) and the edge point (100,100) hit
        // it and (49,75) does not. B covers 350 to 400 by 250 to 300, so (399,299) hits it.
        // (200,150) maps to image (400,300), which lies in neither rectangle.
        map.setImageBitmap(Bitmap.createBitmap(800, 600, Bitmap.Config.RGB_565));
        assertEquals(0, map.findStation(50, 50));
        assertEquals(0, map.findStation(100, 100));
        assertEquals(-1, map.findStation(49, 75));
        assertEquals(1, map.findStation(399, 299));
        assertEquals(-1, map.findStation(200, 150));

        // A factor of 10 on the 0.5 fit scale would give 5, putting (300,300) at image (60,60),
        // outside A. The expected hit on A shows the zoom is capped.
        map.zoomBy(10, 0, 0);
        assertEquals(0, map.findStation(300, 300));
        // Zooming far out is held at the fit scale, where (75,75) maps to image (150,150) inside
        // A.
        map.zoomBy(0.01f, 200, 150);
        assertEquals(0, map.findStation(75, 75));

        map.zoomBy(2, 0, 0);
        assertEquals(-1, map.findStation(350, 250));
        // A huge pan is clamped at the image edges. toImagePoint(400,300) giving x 800 proves the
        // right image edge sits on the right view edge, and the reverse pan brings A back under
        // (150,150).
        map.panBy(-10000, -10000);
        assertEquals(1, map.findStation(350, 250));
        assertEquals(800f, map.toImagePoint(400, 300)[0], 0.01f);
        map.panBy(10000, 10000);
        assertEquals(0, map.findStation(150, 150));
    }

    /**
     * Builds and sets up ScenicDetailActivity, leaving out the "model" extra when sight is null.
     */
    static ScenicDetailActivity detail(ScenicItemModel sight) {
        Intent intent = new Intent(app(), ScenicDetailActivity.class);
        return Robolectric.buildActivity(ScenicDetailActivity.class,
                sight == null ? intent : intent.putExtra("model", sight)).setup().get();
    }

    @Test
    public void sightDetailCleansThePhoneNumberAndCoversMissingPhoneAndSight() {
        List<ScenicItemModel> sights = OfflineScreensTest.raw(R.raw.scenic_area,
                new TypeToken<List<ScenicItemModel>>() { });
        ScenicDetailActivity palace = detail(sights.get(0));
        palace.findViewById(R.id.scenic_detail_tel_item).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog title keeps the number as stored, brackets included, while the dial intent
        // below carries only the digits "01085007421".
        assertEquals("(010)85007421", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call intent is looked for only after 100 ms of idling once the positive button is
        // clicked.
        idleFor(100);
        assertEquals("tel:01085007421", shadowOf(app()).getNextStartedActivity().getDataString());

        // Sight 1 has no phone. Tapping the phone row shows a toast and opens no new dialog, so
        // the latest dialog is still the palace one.
        detail(sights.get(1)).findViewById(R.id.scenic_detail_tel_item).performClick();
        assertEquals("전화가 없다", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());

        // Without a model, each of the six text fields shows "暂无".
        ScenicDetailActivity none = detail(null);
        for (int id : new int[] {R.id.scenic_detail_name, R.id.scenic_detail_decsription, R.id.scenic_detail_address,
                R.id.scenic_detail_tel, R.id.scenic_detail_time, R.id.scenic_detail_roadLine}) {
            assertEquals("暂无", ((TextView) none.findViewById(id)).getText().toString());
        }
        ImageView image = (ImageView) none.findViewById(R.id.head_image);
        waitFor(() -> image.getDrawable() != null);
        // The head image still loads, as a bitmap 360 pixels tall.
        assertEquals(360, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void sitePagesTakeTitleAndAddressFromTheirModel() {
        // Each value of the "url" extra must still take the title and address from the
        // ItemSiteModel passed as "model".
        for (String source : new String[] {"CommonSite", "HappyBj"}) {
            ItemSiteModel site = new Gson().fromJson("{'title':'" + source + " page','url':'http://"
                    + source + ".example/'}", ItemSiteModel.class);
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app(),
                    WebViewActivity.class).putExtra("url", source).putExtra("model", site)).setup().get();
            assertEquals(source + " page", ((TextView) page.findViewById(R.id.center_text)).getText().toString());
            assertEquals(site.getUrl(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
