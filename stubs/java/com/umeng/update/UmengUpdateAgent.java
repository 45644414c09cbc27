/*
 * Stand-in for Umeng's update agent (not served by any registry; it asks the maker's update
 * server, which cannot be had). A plain stand-in: update() looks for nothing and shows nothing.
 * The app's own version check (checkAppVersion, shown with TipVersonDialog) does that work.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static boolean sUpdateOnlyWifi = true;

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sUpdateOnlyWifi = onlyWifi;
    }
}
