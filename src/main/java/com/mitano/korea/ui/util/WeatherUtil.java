/*
 * Picks a background drawable from a weather code and the time of day. getWeather sorts codes into
 * five groups, 0 to 4. Both getRootBackground overloads switch on that group to return the sunny,
 * cloud, cloudy, rain or snow drawable, using the night variant when DateUtil.isNight() is true.
 * The FItemData overload reads getFb() at night and getFa() by day; the String overload uses its
 * one code in both cases.
 */
package com.mitano.korea.ui.util;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.FItemData;

public class WeatherUtil
{
    public static int getRootBackground(FItemData data) {
        if (DateUtil.isNight()) {
            switch (getWeather(data.getFb())) {
                case 0:
                    return R.drawable.sunny_night_background;
                case 1:
                    return R.drawable.cloud_night_background;

                case 2:
                    return R.drawable.cloudy_night_background;

                case 3:
                    return R.drawable.rain_night_background;

                case 4:
                    return R.drawable.snow_night_background;
            }
        } else {
            switch (getWeather(data.getFa())) {
                case 0:
                    return R.drawable.sunny_background;
                case 1:
                    return R.drawable.cloud_background;

                case 2:
                    return R.drawable.cloudy_background;

                case 3:
                    return R.drawable.rain_background;

                case 4:
                    return R.drawable.snow_background;
            }
        }
        return R.drawable.sunny_background;
    }

    /**
     * Matches exact strings only, so "0" or " 00" fall through to group 3 like any unlisted code,
     * and a null argument throws NullPointerException. For example, "18" gives 2 and "27" gives 4.
     */
    public static int getWeather(String data) {
        if (data.equals("00")) {
            return 0;
        }
        if (data.equals("01")) {
            return 1;
        }
        if (data.equals("02") || data.equals("18") || data.equals("20") || data.equals("29") || data.equals("31")
                || data.equals("30") || data.equals("53")) {
            return 2;
        }
        if (data.equals("13") || data.equals("14") || data.equals("15") || data.equals("16") || data.equals("17")
                || data.equals("26") || data.equals("27") || data.equals("28")) {
            return 4;
        }
        // Every code not matched above, listed anywhere or not, falls into the rain group, e.g.
        // "07" gives 3.
        return 3;
    }

    /**
     * Same day/night table as the FItemData overload, for callers that hold a single code.
     */
    public static int getRootBackground(String data) {
        if (DateUtil.isNight()) {
            switch (getWeather(data)) {
                case 0:
                    return R.drawable.sunny_night_background;
                case 1:
                    return R.drawable.cloud_night_background;

                case 2:
                    return R.drawable.cloudy_night_background;

                case 3:
                    return R.drawable.rain_night_background;

                case 4:
                    return R.drawable.snow_night_background;
            }
        } else {
            switch (getWeather(data)) {
                case 0:
                    return R.drawable.sunny_background;
                case 1:
                    return R.drawable.cloud_background;

                case 2:
                    return R.drawable.cloudy_background;

                case 3:
                    return R.drawable.rain_background;

                case 4:
                    return R.drawable.snow_background;
            }
        }
        return R.drawable.sunny_background;
    }
}
