/*
 * Lazily builds one process-wide Volley RequestQueue, backed by a disk cache in the app's cache
 * directory and a HurlStack network, and starts it on creation.
 */
package com.android.volley.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one request queue, started on first use.
 */
public class VolleyUtil {
    private static RequestQueue queue;

    /**
     * Being synchronized keeps two first callers from building two queues. The application context
     * keeps the queue from holding an activity.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
