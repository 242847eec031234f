// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (analytics service, not served). It only
// logs what it is told; setDebugMode turns that logging on.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void openActivityDurationTrack(boolean track) {
        if (debug) {
            Log.d(TAG, "activity duration track: " + track);
        }
    }

    public static void onResume(Context context) {
        if (debug) {
            Log.d(TAG, "onResume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (debug) {
            Log.d(TAG, "onPause " + context.getClass().getSimpleName());
        }
    }
}
