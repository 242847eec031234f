/*
 * Reads the app's package name and the PUSH_APPID entry of the manifest's application meta-data
 * through PackageManager.
 */
package com.app.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's package and the push app id that its manifest declares as application meta-data.
 */
public class AppUtil {
	private static final String META_APP_ID = "PUSH_APPID";

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static boolean isHaveMetaData(Context context) {
		// True only when the entry exists and holds a string.
		return getAppId(context) != null;
	}

	public static String getAppId(Context context) {
		Bundle metaData = getMetaData(context);
		// Null when there is no meta-data or the key is missing. A value of another type also
		// reads as null through getString.
		return metaData == null ? null : metaData.getString(META_APP_ID);
	}

	private static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
