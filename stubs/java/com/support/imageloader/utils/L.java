/*
 * Stand-in for the help-desk SDK's repackaged image-loader log helper: logs a tagged message
 * through android.util.Log.
 */
package com.support.imageloader.utils;

import android.util.Log;

public final class L {

    private L() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
