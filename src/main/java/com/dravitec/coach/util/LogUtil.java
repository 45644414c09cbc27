/*
 * Writes to Logcat only when BuildConfig.DEBUG is true.
 */
package com.dravitec.coach.util;

import android.util.Log;

import com.dravitec.coach.BuildConfig;

/**
 * 日志，仅 debug 版输出；消息可为 null
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logD(String tag, String msg) {
        d(tag, msg);
    }
}
