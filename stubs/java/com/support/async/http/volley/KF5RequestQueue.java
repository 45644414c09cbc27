/*
 * Stand-in for the help-desk SDK's repackaged Volley request queue: a thin class over Volley's
 * RequestQueue (com.mcxiaoke.volley:library).
 */
package com.support.async.http.volley;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

public class KF5RequestQueue extends RequestQueue {

    public KF5RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
