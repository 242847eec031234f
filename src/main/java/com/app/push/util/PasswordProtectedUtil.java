/*
 * Stores a few flags and timestamps in one private SharedPreferences file, named by the package
 * name from AppUtil followed by PREFERENCES_NAME. Each getter and setter pair reopens that file
 * and touches a single key. Setters use apply, so the in-memory value changes at once and the disk
 * write happens in the background. Getters return a fixed default when a key was never saved.
 * clearinfo empties the whole file, after which every getter returns its default again.
 */
package com.app.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PasswordProtectedUtil {

	private static final String ISTOSAVE = "isToSave";
	private static final String ISTRANSLATE = "isTranslate";
	private static final String LASTTIME = "lastTime";
	private static final String ISAVAILABLE = "isavailable";
	/**
	 * Every method appends this to the package name, so all of them share one file; a method that
	 * builds the name differently would read a separate file.
	 */
	public static final String PREFERENCES_NAME = "PasswordProtectedUtil";

	public static boolean getIsToSave(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(ISTOSAVE, false);
	}

	public static boolean getIsTranslate(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(ISTRANSLATE, false);
	}

	public static void saveIsToSave(Context context, boolean IsToSave) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// Because apply updates memory at once, a getIsToSave call right after this sees the new
		// value before it reaches disk.
		sharedPreferences.edit().putBoolean(ISTOSAVE, IsToSave).apply();
	}

	public static void saveIsTranslate(Context context, boolean isTranslate) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(ISTRANSLATE, isTranslate).apply();
	}

	public static void saveLastTime(Context context, long time) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putLong(LASTTIME, time).apply();
	}

	public static long getLastTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// With no saved value, the default is the current clock, so a caller that subtracts this
		// from now gets about 0 rather than the full epoch time.
		return sharedPreferences.getLong(LASTTIME, System.currentTimeMillis());

	}

	public static void saveNetworkAvailable(Context context,
			boolean isAvailable) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(ISAVAILABLE, isAvailable).apply();
	}

	public static boolean getNetworkAvailable(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(ISAVAILABLE, false);
	}

	public static void saveisGetUnReadMsg(Context context,
			boolean isGetUnReadMsg) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// This key is a literal rather than a constant; getisGetUnReadMsg must use the same
		// spelling to read it back.
		sharedPreferences.edit().putBoolean("GetUnReadMsg", isGetUnReadMsg)
				.apply();
	}

	public static boolean getisGetUnReadMsg(Context context) {
		return context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE).getBoolean("GetUnReadMsg", false);

	}

	public static void saveMQTTTime(Context context, long mqtttime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putLong("mqtttime", mqtttime).apply();

	}

	public static long getMQTTTime(Context context) {

		// Returns 0 when saveMQTTTime has never run, unlike getLastTime, whose default is the
		// current time.
		return context.getSharedPreferences(
				AppUtil.getPackageName(context)
						+ PasswordProtectedUtil.PREFERENCES_NAME,
				Context.MODE_PRIVATE).getLong("mqtttime", 0);

	}
	
	public static void clearinfo(Context context){
		SharedPreferences pref = context.getSharedPreferences(AppUtil.getPackageName(context)
				+ PasswordProtectedUtil.PREFERENCES_NAME,Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();  
		// clear removes every key written by this class, not only some of them; for example,
		// getLastTime afterwards returns the current time.
		editor.clear();  
		editor.apply();
	}
}
