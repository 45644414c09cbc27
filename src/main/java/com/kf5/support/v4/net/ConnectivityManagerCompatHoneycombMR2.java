package com.kf5.support.v4.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Decides whether the active network is metered using a wider set of free connection types. No
 * active network means metered; Wi-Fi, Bluetooth and Ethernet are treated as unmetered, and any
 * other connection type returns true.
 */
class ConnectivityManagerCompatHoneycombMR2 {
    public static boolean isActiveNetworkMetered(ConnectivityManager cm) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return true;
        } else {
            int type = info.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_BLUETOOTH:
                case ConnectivityManager.TYPE_ETHERNET:
                    return false;
            }
            return true;
        }
    }
}
