// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco (image library, served only
// as AARs with native code). SimpleDraweeView does its own loading, so there is nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.util.Log;

public class Fresco {

    /**
     * Called from Application.onCreate before any SimpleDraweeView is inflated; only logs.
     */
    public static void initialize(Context context) {
        Log.d("Fresco", "initialize (stand-in) for " + context.getPackageName());
    }
}
