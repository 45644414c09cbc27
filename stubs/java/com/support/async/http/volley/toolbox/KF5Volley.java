/*
 * Stand-in for the help-desk SDK's repackaged Volley entry point: a started request queue with
 * Volley's disk cache and HttpURLConnection stack.
 */
package com.support.async.http.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.support.async.http.volley.KF5RequestQueue;

import java.io.File;

public class KF5Volley {

    public static KF5RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        KF5RequestQueue queue = new KF5RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
