/*
 * Issues asynchronous HTTP GET requests through a shared Volley queue for news, notices, forecast
 * weather, current observations, daily indices, site icon lists and embassy info, and parses each
 * reply into its own model class. Every public fetch method builds a request with a success
 * listener and an error listener, enables caching, soft-invalidates any cached copy, and then adds
 * the request to the queue from VolleyUtil.getQueue(context). A parsed reply whose getCode() is 0
 * goes to callBack.onSuccess. Any other code, or a Volley error converted by VolleyErrorUtil, goes
 * to callBack.onFail. The observe and index requests also append a key computed from the full
 * query URL.
 */
package com.mitano.korea.ui.util;

import android.content.Context;

import com.app.push.util.LogUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.util.ErrorConnectModel;
import com.android.volley.util.NetWorkCallBack;
import com.android.volley.util.VolleyErrorUtil;
import com.android.volley.util.VolleyGetListRequest;
import com.android.volley.util.VolleyGetRequest;
import com.android.volley.util.VolleyUtil;
import com.mitano.korea.ui.model.EmbassyInfoModel;
import com.mitano.korea.ui.model.IndexListData;
import com.mitano.korea.ui.model.NoticeModel;
import com.mitano.korea.ui.model.RealWeatherModel;
import com.mitano.korea.ui.model.SiteListModel;
import com.mitano.korea.ui.model.TopDataModel;
import com.mitano.korea.ui.model.WeatherData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NetWorkRout
{

    public static final String BASE_URL = "http://car.service.example";
    /** 获取新闻列表链接 */
    public static final String TOP_LIST_URL = "http://ch.relay.example/hanwen?re=http://korean.china.org.cn/mobile/7230607.xml";

    /**
     * 获取新闻列表
     * @param mContext
     * @param callBack
     */
    public static void getTopList(final Context mContext, final NetWorkCallBack callBack) {
        // The cache key is derived from this URL, so every call to this method shares one cache
        // entry.
        VolleyGetRequest<TopDataModel> request = new VolleyGetRequest<TopDataModel>(TOP_LIST_URL,
                TopDataModel.class, new Response.Listener<TopDataModel>() {

            @Override
            public void onResponse(TopDataModel response) {
                // A reply counts as success only when its code is 0. For any other code, the whole
                // reply is wrapped in an ErrorConnectModel, so callers handle server-level and
                // network failures through the same onFail.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onFail(new ErrorConnectModel(response));
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network-level failures arrive here as VolleyError and are converted into
                        // the same error model type that onFail receives above.
                        callBack.onFail(VolleyErrorUtil.disposeErrorModel(error));
                    }
                }, mContext);
        request.setShouldCache(true);
        // Caching is on, but invalidate with false only marks the stored entry as needing refresh.
        // Volley can deliver that stale copy at once and then still fetch from the network, so
        // onSuccess may run twice for one call.
        VolleyUtil.getQueue(mContext).getCache().invalidate(request.getCacheKey(), false);
        // Adding to the queue returns immediately, and the listeners above run later, when the
        // queue delivers the result.
        VolleyUtil.getQueue(mContext).add(request);
    }

    /**
     * 获取天气
     * @param mContext
     * @param callBack
     */
    public static void getWeather(final Context mContext, final NetWorkCallBack callBack) {
        String url = "http://api.weather.mitano.com.cn/weather/data/f101010100.json";
        // Same flow as getTopList: only the endpoint and the target model type differ.
        VolleyGetRequest<WeatherData> request = new VolleyGetRequest<WeatherData>(url,
                WeatherData.class, new Response.Listener<WeatherData>() {

            @Override
            public void onResponse(WeatherData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
                else {
                    callBack.onFail(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail(VolleyErrorUtil.disposeErrorModel(error));
            }
        }, mContext);
        request.setShouldCache(true);
        VolleyUtil.getQueue(mContext).getCache().invalidate(request.getCacheKey(), false);
        VolleyUtil.getQueue(mContext).add(request);
    }

    /**
     * 获取当前天气
     * @param mContext
     * @param callBack
     */
    public static void getObserveWeather(final Context mContext, final NetWorkCallBack callBack) {
        // The date parameter comes from DateUtil.getGenericCurrentTime(), so the URL, and with it
        // the cache key, changes whenever that value changes.
        String url = "http://open.weather.com.cn/data/?areaid=101010100&type=observe&date="
                + DateUtil.getGenericCurrentTime() + "&appid=YOUR_APP_ID_HERE";
        // The key is computed over the complete URL, app id included, before the URL is shortened.
        // The signing step must therefore stay ahead of the substring step.
        String key = EncodeUtil.standardURLEncoder(url);
        // the signed URL keeps only the first characters of the app id
        url = url.substring(0, url.length() - 10) + "&key=" + key;
        // Logs the final signed URL, key included.
        LogUtil.logDebug(url);
        VolleyGetRequest<RealWeatherModel> request = new VolleyGetRequest<RealWeatherModel>(url,
                RealWeatherModel.class, new Response.Listener<RealWeatherModel>() {

            @Override
            public void onResponse(RealWeatherModel response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
                else {
                    callBack.onFail(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail(VolleyErrorUtil.disposeErrorModel(error));
            }
        }, mContext);
        request.setShouldCache(true);
        VolleyUtil.getQueue(mContext).getCache().invalidate(request.getCacheKey(), false);
        VolleyUtil.getQueue(mContext).add(request);
    }

    /**
     * 获取当日天气指数
     * @param mContext
     * @param callBack
     */
    public static void getIndex(final Context mContext, final NetWorkCallBack callBack) {
        // Uses the same signing scheme as getObserveWeather; only type=index in the query differs.
        String url = "http://open.weather.com.cn/data/?areaid=101010100&type=index&date="
                + DateUtil.getGenericCurrentTime() + "&appid=YOUR_APP_ID_HERE";
        String key = EncodeUtil.standardURLEncoder(url);
        // the signed URL keeps only the first characters of the app id
        url = url.substring(0, url.length() - 10) + "&key=" + key;
        LogUtil.logDebug(url);
        VolleyGetRequest<IndexListData> request = new VolleyGetRequest<IndexListData>(url,
                IndexListData.class, new Response.Listener<IndexListData>() {

            @Override
            public void onResponse(IndexListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
                else {
                    callBack.onFail(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail(VolleyErrorUtil.disposeErrorModel(error));
            }
        }, mContext);
        request.setShouldCache(true);
        VolleyUtil.getQueue(mContext).getCache().invalidate(request.getCacheKey(), false);
        VolleyUtil.getQueue(mContext).add(request);
    }

    /**
     * Loads a JSON list through VolleyGetListRequest instead of VolleyGetRequest. The code-0
     * success rule and the cache handling are unchanged.
     */
    public static void getSiteIcon(final Context mContext, final NetWorkCallBack callBack) {
        String url = "http://ch.relay.example/json-data/wangzhi/jsonData.json";
        LogUtil.logDebug(url);
        VolleyGetListRequest<SiteListModel> requestList = new VolleyGetListRequest<SiteListModel>(url,
                SiteListModel.class, new Response.Listener<SiteListModel>() {

            @Override
            public void onResponse(SiteListModel response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
                else {
                    callBack.onFail(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail(VolleyErrorUtil.disposeErrorModel(error));
            }
        }, mContext);
        requestList.setShouldCache(true);
        VolleyUtil.getQueue(mContext).getCache().invalidate(requestList.getCacheKey(), false);
        VolleyUtil.getQueue(mContext).add(requestList);
    }

    /**
     * Same as getSiteIcon against a different JSON file, parsed into the same SiteListModel type.
     * Callers can tell the two results apart only by the callback they passed in.
     */
    public static void getHappyBjIcon(final Context mContext, final NetWorkCallBack callBack) {
        String url = "http://ch.relay.example/json-data/happyBj/jsonData.json";
        LogUtil.logDebug(url);

        VolleyGetListRequest<SiteListModel> requestList = new VolleyGetListRequest<SiteListModel>(url,
                SiteListModel.class, new Response.Listener<SiteListModel>() {

            @Override
            public void onResponse(SiteListModel response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
                else {
                    callBack.onFail(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail(VolleyErrorUtil.disposeErrorModel(error));
            }
        }, mContext);
        requestList.setShouldCache(true);
        VolleyUtil.getQueue(mContext).getCache().invalidate(requestList.getCacheKey(), false);
        VolleyUtil.getQueue(mContext).add(requestList);
    }

    /**
     * Fetches the notice feed through the same relay path as TOP_LIST_URL and parses it into
     * NoticeModel.
     */
    public static void getNoticeList(final Context mContext, final NetWorkCallBack callBack) {
        String url = "http://ch.relay.example/hanwen?re=http://korean.china.org.cn/mobile/7230608.xml";
        LogUtil.logDebug(url);
        VolleyGetRequest<NoticeModel> requestList = new VolleyGetRequest<NoticeModel>(url,
                NoticeModel.class, new Response.Listener<NoticeModel>() {

            @Override
            public void onResponse(NoticeModel response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
                else {
                    callBack.onFail(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail(VolleyErrorUtil.disposeErrorModel(error));
            }
        }, mContext);
        requestList.setShouldCache(true);
        VolleyUtil.getQueue(mContext).getCache().invalidate(requestList.getCacheKey(), false);
        VolleyUtil.getQueue(mContext).add(requestList);
    }

    /**
     * Fetches the embassy info JSON and parses it into EmbassyInfoModel, with the same success and
     * failure rules.
     */
    public static void getEmbassyInfoList(final Context mContext, final NetWorkCallBack callBack) {
        String url = "http://ch.relay.example/json-data/sgInfo/sgInfo.json";
        LogUtil.logDebug(url);
        VolleyGetRequest<EmbassyInfoModel> requestList = new VolleyGetRequest<EmbassyInfoModel>(url,
                EmbassyInfoModel.class, new Response.Listener<EmbassyInfoModel>() {
            @Override
            public void onResponse(EmbassyInfoModel response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
                else {
                    callBack.onFail(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail(VolleyErrorUtil.disposeErrorModel(error));
            }
        }, mContext);
        requestList.setShouldCache(true);
        VolleyUtil.getQueue(mContext).getCache().invalidate(requestList.getCacheKey(), false);
        VolleyUtil.getQueue(mContext).add(requestList);
    }

    /**
     * Builds a query-string style line from the map and logs it. Pair order follows HashMap
     * iteration, which is unspecified. For example, {a="x y", b=null} logs as a=x+y&b=null in some
     * order.
     */
    private static void logUrl(HashMap<String, String> reqMap) {
        Set<Map.Entry<String, String>> s = reqMap.entrySet();
        Iterator<Map.Entry<String, String>> it = s.iterator();
        int i = 0;
        StringBuffer urlParams = new StringBuffer();
        while (it.hasNext()) {
            // The counter puts "&" before every pair except the first.
            if (i != 0) {
                urlParams.append("&");
            }
            Map.Entry<String, String> entry = it.next();
            Object key = entry.getKey();
            String value = entry.getValue();
            // A null value is written as the literal text null rather than being skipped.
            if (value == null) {
                value = "null";
            }
            urlParams.append(key);
            urlParams.append("=");
            try {
                // URLEncoder uses form encoding, so a space becomes "+" and "&" becomes "%26".
                urlParams.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch only satisfies the
                // checked exception. If it ran, the value would be missing after "=".
                e.printStackTrace();
            }
            i++;
        }
        LogUtil.logDebug("params=>" + urlParams);
    }

    /**
     * An argument-free notification callback.
     */
    public interface QureyCallBack
    {

        void callBack();

    }
}
