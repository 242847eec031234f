/*
 * Initializes the Fresco image pipeline when the app process starts, so SimpleDraweeView images
 * can load.
 */
package com.mitano.korea.ui.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class KoreaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
	}
}
