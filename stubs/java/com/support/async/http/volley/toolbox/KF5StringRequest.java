/*
 * Stand-in for the help-desk SDK's repackaged string request, over Volley's StringRequest.
 */
package com.support.async.http.volley.toolbox;

import com.android.volley.toolbox.StringRequest;
import com.support.async.http.volley.KF5Response;

public class KF5StringRequest extends StringRequest {

    public KF5StringRequest(int method, String url, KF5Response.Listener<String> listener, KF5Response.ErrorListener errorListener) {
        super(method, url, listener, KF5Response.adapt(errorListener));
    }
}
