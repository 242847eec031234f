// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (app analytics, not used
// here). It only logs the call.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp (stand-in): " + context.getClass().getSimpleName());
    }
}
