// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (sign-in/analytics service, not used
// here). It only logs the call.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize (stand-in) for " + context.getPackageName());
    }
}
