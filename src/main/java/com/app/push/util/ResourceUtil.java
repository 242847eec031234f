/*
 * Lazily creates one shared instance that holds the application context and looks up resource ids
 * by name and type in the app's own package.
 */
package com.app.push.util;

import android.content.Context;

/**
 * Finds the app's resources by name, for code that has no R of the app.
 */
public class ResourceUtil {
	private static ResourceUtil instance;
	private Context context;

	private ResourceUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ResourceUtil getInstance(Context context) {
		// This is not synchronized, and the first caller's context fixes the instance.
		if (instance == null) {
			instance = new ResourceUtil(context);
		}
		return instance;
	}

	public int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getViewId(String name) {
		return getId(name, "id");
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	private int getId(String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers must
		// check for 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
