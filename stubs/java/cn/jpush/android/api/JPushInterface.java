/*
 * Stand-in for the JPush Android client (not served by any registry; it needs the push
 * service's own servers). It keeps the intent actions and extra that the app's receiver
 * (service.PushService) listens for: a push reaches the app as a broadcast of
 * ACTION_MESSAGE_RECEIVED with the message text under EXTRA_MESSAGE, sent to the app's package.
 * init, setDebugMode and setAlias only record their arguments on this device.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String PREFS = "jpush_standin";
    private static boolean sDebugMode = false;
    private static boolean sInitialized = false;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        sInitialized = true;
    }

    /** Saves the alias pushes are addressed to (empty: none) and reports code 0. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        String value = alias == null ? "" : alias;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("alias", value).apply();
        if (callback != null) {
            callback.gotResult(0, value, null);
        }
    }
}
