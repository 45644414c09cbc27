/*
 * Decides whether the active network counts as metered. A missing active network counts as
 * metered, and only Wi-Fi counts as unmetered; every other connection type, such as mobile data,
 * counts as metered.
 */
package com.kf5.support.v4.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityManagerCompatGingerbread {
    public static boolean isActiveNetworkMetered(ConnectivityManager cm) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return true;
        } else {
            int type = info.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    return false;
            }
            return true;
        }
    }
}
