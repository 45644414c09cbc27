/*
 * Stand-in for the help-desk SDK's repackaged VolleyError: wraps Volley's error and keeps its
 * message.
 */
package com.support.async.http.volley;

public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause.getMessage(), cause);
    }
}
