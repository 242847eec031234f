/*
 * Keeps read markers and a have-data flag in one private SharedPreferences file, named by the
 * package name plus PREFERENCES_NAME, which each method opens again. setLianjie records an item by
 * using its string as a key with an empty value, and isRead only tests whether that key exists.
 * getCount returns every stored entry, so its map also holds the isHave flag once setHaveData has
 * run.
 */
package com.mitano.korea.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.push.util.AppUtil;

import java.util.Map;

public class SharedpreferencesUtil
{
    /**
     * Suffix added to the package name to form the file name. The field is not final, so changing
     * it at runtime sends all later reads and writes to a different file.
     */
    static String PREFERENCES_NAME = "share";//已读的所有数据

    public static String getLianjie(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context)
                + PREFERENCES_NAME,
                context.MODE_PRIVATE);
        // Reads the fixed key "lianjie", not a key written by setLianjie.
        return preferences.getString("lianjie", "");
    }

    public static void setLianjie(Context context, String lianjie)
    {
        SharedPreferences spf = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // commit() writes synchronously, so isRead sees the key as soon as this returns.
        // setHaveData uses apply(), which writes in the background.
        editor.putString(lianjie, "").commit();
    }

    public static boolean isRead(Context context, String lianjie)
    {
        SharedPreferences spf = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, context.MODE_PRIVATE);
        return spf.contains(lianjie);
    }

    public static Map<String, ?> getCount(Context context)
    {
        SharedPreferences spf = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, context.MODE_PRIVATE);

        return spf.getAll();
    }

    public static void setHaveData(Context context, boolean isHave)
    {
        SharedPreferences spf = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("isHave", isHave).apply();
    }

    public static boolean isHave(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context)
                + PREFERENCES_NAME,
                context.MODE_PRIVATE);
        return preferences.getBoolean("isHave", false);
    }

}
