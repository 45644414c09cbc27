/*
 * Reports whether the device has an active, connected network.
 */
package com.dravitec.coach.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * @return 有已连接的网络时为 true
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network or a network that is not yet connected gives false.
        return info != null && info.isConnected();
    }
}
