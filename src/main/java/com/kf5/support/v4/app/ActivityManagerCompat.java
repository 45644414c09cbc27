/*
 * Reports whether the device is a low-RAM device. The query goes through the KitKat helper on API
 * 19 and later, and the result is false on anything older.
 */
package com.kf5.support.v4.app;

import android.app.ActivityManager;
import android.os.Build;

import com.kf5.support.v4.annotation.NonNull;

public final class ActivityManagerCompat {
    private ActivityManagerCompat() {
    }

    public static boolean isLowRamDevice(@NonNull ActivityManager am) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // The helper is reached only on KitKat or later, so older devices never call it and always
        // get false.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            return ActivityManagerCompatKitKat.isLowRamDevice(am);
        } else {
            return false;
        }
    }
}
