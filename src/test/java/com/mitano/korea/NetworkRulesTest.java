/*
 * Checks app rules away from the network: how the Volley requests turn raw bodies into models or
 * parse errors, which message each Volley error gets, how notice times are shown, how weather
 * codes map to backgrounds, and how the weather key is signed. Tests that depend on the hour set
 * the default time zone first, and each test puts the zone back afterwards.
 */
package com.mitano.korea;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.util.ErrorConnectModel;
import com.android.volley.util.VolleyErrorUtil;
import com.android.volley.util.VolleyGetListRequest;
import com.android.volley.util.VolleyGetRequest;
import com.mitano.korea.ui.adapter.NoticeListViewAdapter;
import com.mitano.korea.ui.model.NoticeModel;
import com.mitano.korea.ui.model.SiteListModel;
import com.mitano.korea.ui.util.EncodeUtil;
import com.mitano.korea.ui.util.WeatherUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    private static final String URL = "http://ch.relay.example/hanwen";

    /**
     * Saved when each test instance is made so that restoreZone can undo setLocalHour.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the local clock at the given hour of the day, so day/night and date branches are fixed. */
    private static void setLocalHour(int hour) {
        int utcHour = LocalTime.now(ZoneOffset.UTC).getHour();
        // Picks the whole-hour offset in [-12, 11] that turns the current UTC hour into the wanted
        // one; for hour 22 at 03 UTC, (22 - 3 + 12) mod 24 - 12 = -5.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(hour - utcHour + 12, 24) - 12)));
    }

    @SuppressWarnings("unchecked")
    private static <T> Response<T> answer(Request<T> request, String body, String etag) throws Exception {
        // parseNetworkResponse is protected, so it is called by reflection on a raw response with
        // a UTF-8 body and one ETag header.
        Method parse = Request.class.getDeclaredMethod("parseNetworkResponse", NetworkResponse.class);
        parse.setAccessible(true);
        return (Response<T>) parse.invoke(request, new NetworkResponse(body.getBytes(UTF_8),
                Collections.singletonMap("ETag", etag)));
    }

    @Test
    public void requestsReadUtf8JsonObjectsAndArraysAndRejectUnreadableBodies() throws Exception {
        Response<NoticeModel> notice = answer(new VolleyGetRequest<>(URL, NoticeModel.class, null, null, null),
                "{\"data\":{\"list\":[{\"title\":\"주중 공고\"}]}}", "v1");
        // A body with no code field still reads as code 0, and the ETag reaches the cache entry.
        assertEquals(0, notice.result.getCode());
        assertEquals("주중 공고", notice.result.getData().getList().get(0).getTitle());
        assertEquals("v1", notice.cacheEntry.etag);

        NoticeModel refused = answer(new VolleyGetRequest<>(URL, NoticeModel.class, null, null, null),
                "{\"code\":4,\"message\":\"점검 중\"}", "v2").result;
        // A non-zero code comes back as a result, not an error, and ErrorConnectModel shows its
        // message.
        assertEquals(4, refused.getCode());
        assertEquals("점검 중", new ErrorConnectModel(refused).getMessage());

        Response<SiteListModel> sites = answer(new VolleyGetListRequest<>(URL, SiteListModel.class, null, null, null),
                "[{\"title\":\"이화원\",\"url\":\"http://a\"},{\"title\":\"고궁\"}]", "v3");
        // The list request wraps a top-level array in a model of its own with code 0.
        assertEquals(0, sites.result.getCode());
        assertEquals(2, sites.result.getList().size());
        assertEquals("http://a", sites.result.getList().get(0).getUrl());

        // The object request rejects markup, an empty body and a bare array alike.
        for (String body : new String[] {"<html>busy</html>", "", "[1]"}) {
            assertTrue(body, answer(new VolleyGetRequest<>(URL, NoticeModel.class, null, null, null), body, "x").error
                    instanceof ParseError);
        }
        // The list request rejects a JSON object, plain text and an empty body.
        for (String body : new String[] {"{\"code\":0}", "oops", ""}) {
            assertTrue(body, answer(new VolleyGetListRequest<>(URL, SiteListModel.class, null, null, null), body, "x").error
                    instanceof ParseError);
        }
    }

    private static String message(VolleyError error) {
        return VolleyErrorUtil.disposeErrorModel(error).getMessage();
    }

    @Test
    public void volleyErrorMessagesTellTheKindOfFailure() {
        Set<String> messages = new HashSet<>();
        for (VolleyError error : new VolleyError[] {new NoConnectionError(), new TimeoutError(), new ServerError(),
                new ParseError(), new VolleyError()}) {
            messages.add(message(error));
        }
        // This lets a user tell no connection, a timeout, a server failure, bad data and anything
        // else apart.
        assertEquals(5, messages.size());
        assertFalse(messages.contains(null));
        // ClientError extends ServerError in Volley and gets the same message; AuthFailureError
        // falls back to the generic one.
        assertEquals(message(new ServerError()), message(new ClientError()));
        assertEquals(message(new VolleyError()), message(new AuthFailureError()));
    }

    @Test
    public void displayTimeFollowsItsBranches() {
        // At noon, thirty seconds ago and midnight are both today, and midnight minus twelve hours
        // is noon of the day before.
        setLocalHour(12);
        DateTimeFormatter full = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime midnight = now.toLocalDate().atStartOfDay();
        LocalDateTime yesterday = midnight.minusHours(12);
        assertEquals("", NoticeListViewAdapter.formatDisplayTime(null, "yyyy-MM-dd HH:mm:ss"));
        // A time that does not match the pattern gives an empty string, as null does.
        assertEquals("", NoticeListViewAdapter.formatDisplayTime("2026/12/01", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2019/03/04", NoticeListViewAdapter.formatDisplayTime("2019-03-04 05:06:07", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(now.minusSeconds(30).format(DateTimeFormatter.ofPattern("HH:mm")),
                NoticeListViewAdapter.formatDisplayTime(now.minusSeconds(30).format(full), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("00:00", NoticeListViewAdapter.formatDisplayTime(midnight.format(full), "yyyy-MM-dd HH:mm:ss"));
        // The day before shows a fixed label unless it fell in the previous year, in which case
        // the date is shown; the expected value is chosen the same way.
        assertEquals(yesterday.getYear() < now.getYear() ? yesterday.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) : "昨天",
                NoticeListViewAdapter.formatDisplayTime(yesterday.format(full), "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void weatherCodesFallIntoCategoriesWithDayAndNightBackgrounds() {
        // A row's index is the category getWeather returns, from 0 to 4, and also the index into
        // both background arrays; 99 and the one-digit 0 land in category 3.
        String[][] codes = {{"00"}, {"01"}, {"02", "18", "20", "29", "30", "31", "53"},
                {"03", "07", "19", "32", "99", "0"}, {"13", "14", "15", "16", "17", "26", "27", "28"}};
        int[] day = {R.drawable.sunny_background, R.drawable.cloud_background, R.drawable.cloudy_background,
                R.drawable.rain_background, R.drawable.snow_background};
        int[] night = {R.drawable.sunny_night_background, R.drawable.cloud_night_background,
                R.drawable.cloudy_night_background, R.drawable.rain_night_background, R.drawable.snow_night_background};
        for (int category = 0; category < codes.length; category++) {
            for (String code : codes[category]) {
                assertEquals(code, category, WeatherUtil.getWeather(code));
                // One code must give the day background at noon and the night background at 22:00.
                setLocalHour(12);
                assertEquals(code, day[category], WeatherUtil.getRootBackground(code));
                setLocalHour(22);
                assertEquals(code, night[category], WeatherUtil.getRootBackground(code));
            }
        }
    }

    @Test
    public void weatherKeyIsTheUrlEncodedBase64HmacSha1OfTheWholeUrl() throws Exception {
        // The key is read by reflection, so the expected value is built from the same key.
        Field privateKey = EncodeUtil.class.getDeclaredField("PRIVATE_KEY");
        privateKey.setAccessible(true);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(((String) privateKey.get(null)).getBytes(UTF_8), "HmacSHA1"));
        String url = "http://open.weather.com.cn/data/?areaid=101010100&type=index&date=202612171030&appid=YOUR_APP_ID_HERE";
        // HMAC-SHA1 over the whole URL, Base64-encoded and then URL-encoded, so that +, / and =
        // survive in a query.
        String expected = URLEncoder.encode(Base64.getEncoder().encodeToString(mac.doFinal(url.getBytes(UTF_8))), "UTF-8");
        assertEquals(expected, EncodeUtil.standardURLEncoder(url));
    }
}
