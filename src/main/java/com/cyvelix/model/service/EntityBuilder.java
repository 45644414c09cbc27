/*
 * Static readers over org.json that first check for a missing key or a JSON null and then return a
 * fallback: NO_VALUE for ints, 0 for longs, and null for strings, arrays and objects. A null
 * object gives the same fallbacks.
 */
package com.cyvelix.model.service;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 安全读取JSON：键不存在或为null时返回默认值
 */
public class EntityBuilder {

    /** 整数键不存在或为null时的值；分页中表示没有下一页 */
    public static final int NO_VALUE = -100;

    public static int safeInt(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return NO_VALUE;
        }
        // optInt also falls back to NO_VALUE when the value can't be read as a number, such as the
        // string abc.
        return object.optInt(key, NO_VALUE);
    }

    public static String safeGet(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    public static JSONArray safeArray(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.optJSONArray(key);
    }

    public static JSONObject safeObject(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.optJSONObject(key);
    }

    public static long safeLong(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return 0;
        }
        return object.optLong(key);
    }
}
