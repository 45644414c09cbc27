/*
 * Stand-in for the help-desk SDK's repackaged support helper: asks the platform (API 19+) whether
 * the device is a low-RAM one.
 */
package com.kf5.support.v4.app;

import android.app.ActivityManager;

class ActivityManagerCompatKitKat {

    static boolean isLowRamDevice(ActivityManager am) {
        return am.isLowRamDevice();
    }
}
