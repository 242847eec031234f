/*
 * Turns weather codes from feed models into display text, using two JSON tables bundled as raw
 * resources. getInstance builds a shared instance whose constructor parses the weather_chart map
 * and the index_list_data lists with Gson. getWeather looks codes up in the map, getIndex and
 * getSai scan the lists, and getShowWeather and getSunText combine those values with string
 * resources. Codes that are not found return one fixed fallback string.
 */
package com.mitano.korea.ui.util;

import android.content.Context;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.FItemData;
import com.mitano.korea.ui.model.WeatherIndexData;
import com.mitano.korea.ui.model.WeatherIndexItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

public class WeatherTextUtil
{
    /**
     * Maps a code to its text; the constructor replaces this map with the parsed resource.
     */
    HashMap<String, String> weatherMap = new HashMap<>();
    private static WeatherTextUtil ourInstance;
    /**
     * Static, so it is shared by all instances. getInstance rebuilds when this is null, which
     * reloads both tables together.
     */
    protected static WeatherIndexData indexData;

    private WeatherTextUtil(Context context)
    {
        String weatherText = readTextFileFromRawResourceId(context, R.raw.weather_chart);
        weatherMap = new Gson().fromJson(weatherText, new TypeToken<HashMap<String,String>>(){}.getType());

        String indexText = readTextFileFromRawResourceId(context, R.raw.index_list_data);
        indexData = new Gson().fromJson(indexText, WeatherIndexData.class);
    }

    public static WeatherTextUtil getInstance(Context context)
    {
        // Also rebuilding when indexData is null means both resources are read again if an earlier
        // parse produced no index data, since Gson returns null for empty input.
        if (ourInstance == null || indexData == null) {
            ourInstance = new WeatherTextUtil(context);
        }
        return ourInstance;
    }

    public String getWeather(String f)
    {
        if (weatherMap.containsKey(f)) {
            return weatherMap.get(f);
        }
        return "无";
    }

    public String getIndex(String index) {
        WeatherIndexItem indexItem;
        // Linear scan in which the first item whose key equals index wins; later items with the
        // same key are never reached.
        if (indexData != null) {
            Iterator<WeatherIndexItem> iterator = indexData.getIndex().iterator();
            while (iterator.hasNext()) {
                indexItem = iterator.next();
                if (indexItem.getKey().equals(index)) {
                    return indexItem.getKore();
                }
            }
        }

        return "无";
    }

    public String getSai(String sai) {
        WeatherIndexItem indexItem;
        if (indexData != null) {
            // Same first-match scan, over the sai list instead of the index list.
            Iterator<WeatherIndexItem> iterator = indexData.getSai().iterator();
            while (iterator.hasNext()) {
                indexItem = iterator.next();
                if (indexItem.getKey().equals(sai)) {
                    return indexItem.getKore();
                }
            }
        }

        return "无";
    }

    public String getShowWeather(Context context, FItemData data) {
        // Equal fa and fb codes give a single text. Otherwise the result is fa's text, then the
        // turn string resource, then fb's text.
        if (data.getFa().equals(data.getFb())) {
            return getWeather(data.getFa());
        }
        return getWeather(data.getFa()) + context.getResources().getString(R.string.turn) + getWeather(data.getFb());
    }

    public String getSunText(Context context, String data) {
        // Expects at least two parts separated by "|". For example, "05:30|19:10" gives the
        // sunrise label with 05:30, a newline, then the sunset label with 19:10. Input without "|"
        // throws ArrayIndexOutOfBoundsException.
        String [] s = data.split("\\|");
        return context.getResources().getString(R.string.sunrise) + s[0] + "\n" + context.getResources().getString(R.string.sunset) + s[1];
    }

    public static String readTextFileFromRawResourceId(Context context, int resId)
    {
        StringBuilder body = new StringBuilder();
        // try-with-resources closes the reader and the raw stream even on failure. Each line gets
        // "\n" appended, so the result always ends with a newline.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId)))) {
            String nextLine = bufferedReader.readLine();
            while (nextLine != null) {
                body.append(nextLine).append('\n');
                nextLine = bufferedReader.readLine();
            }
        } catch (Exception e) {
            // Wraps any read error in an unchecked exception, so an unreadable resource makes the
            // constructor, and with it getInstance, throw.
            throw new RuntimeException(e);
        }
        return body.toString();
    }
}
