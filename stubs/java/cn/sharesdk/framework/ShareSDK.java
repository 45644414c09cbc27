/*
 * Stand-in for ShareSDK (not served by any registry; its platforms need the maker's app keys and
 * servers). initSDK and stopSDK only mark it started or stopped; sharing itself is done by
 * cn.sharesdk.onekeyshare.OnekeyShare through Android's share chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static boolean sStarted = false;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        sStarted = true;
    }

    public static void stopSDK(Context context) {
        sStarted = false;
    }
}
