/*
 * Stand-in for the help-desk SDK's repackaged AuthFailureError, over Volley's.
 */
package com.support.async.http.volley;

public class AuthFailureError extends com.android.volley.AuthFailureError {
}
