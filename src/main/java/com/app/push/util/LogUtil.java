/*
 * Static wrappers over android.util.Log that write each message at its own level, all under the
 * one tag held in TAG.
 */
package com.app.push.util;

import android.util.Log;

public class LogUtil {
	static String TAG = "app";

	public static void logError(String error) {
		Log.e(TAG, error);
	}

	public static void logVerbose(String info) {
		Log.v(TAG, info);
	}

	public static void logDebug(String debugInfo) {
		Log.d(TAG, debugInfo);
	}

	public static void logInfo(String info) {
		Log.i(TAG, info);
	}

	public static void logWarn(String warn) {
		Log.w(TAG, warn);
	}

}
