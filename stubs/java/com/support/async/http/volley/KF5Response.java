/*
 * Stand-in for the help-desk SDK's repackaged Volley response listeners, over Volley's Response.
 */
package com.support.async.http.volley;

import com.android.volley.Response;

public class KF5Response {

    public interface Listener<T> extends Response.Listener<T> {
    }

    /** Receives the SDK's own VolleyError; the request classes adapt Volley's error to it. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** Hands a Volley error on to the SDK's listener. */
    public static Response.ErrorListener adapt(final ErrorListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(new VolleyError(error));
                }
            }
        };
    }
}
