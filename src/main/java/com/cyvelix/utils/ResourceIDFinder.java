/*
 * Looks up resource IDs by name and type in the app's own package. init must run first, because
 * every lookup reads the stored context.
 */
package com.cyvelix.utils;

import android.content.Context;

/**
 * 按名称查找运行时资源ID，找不到时返回0
 */
public class ResourceIDFinder {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, so the static field does not hold an Activity.
        sContext = context.getApplicationContext();
    }

    private static int getResID(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static int getResLayoutID(String name) {
        return getResID(name, "layout");
    }

    public static int getResIdID(String name) {
        return getResID(name, "id");
    }

    public static int getResStringID(String name) {
        return getResID(name, "string");
    }
}
