/*
 * Reads and writes strings and ints in the app's default SharedPreferences file.
 */
package com.dravitec.coach.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写（默认文件）
 */
public class SharePreUtil {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * @return 保存的值，没有保存时为 -1
     */
    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from no value.
        return getPrefs(context).getInt(key, -1);
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
