/*
 * Reads org.json values and returns null, "", 0 or an empty array instead of throwing.
 */
package com.dravitec.coach.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 读取工具，不抛出受检异常
 */
public class JSONUtils {

    /**
     * @return 解析出的对象，文本不是 JSON 对象时为 null
     */
    public static JSONObject getJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return 键对应值的文本，对象为 null、键不存在或值为 null 时为 ""
     */
    public static String getValue(JSONObject obj, String key) {
        // isNull covers both a missing key and a JSON null. It is checked first because optString
        // would turn a JSON null into the text "null".
        if (obj == null || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    /**
     * @return 键对应的整数，不存在或不是数字时为 0
     */
    public static int getIntValue(JSONObject obj, String key) {
        if (obj == null) {
            return 0;
        }
        // optInt also converts numeric strings ("12" gives 12) and truncates decimals; other
        // values give 0.
        return obj.optInt(key, 0);
    }

    /**
     * @return 键对应的数组，不存在或不是数组时为空数组（总学时的回复以列表解析器判断成功后再读 data 对象）
     */
    public static JSONArray getJSONArray(JSONObject obj, String key) {
        JSONArray array = obj == null ? null : obj.optJSONArray(key);
        // A missing value gets a new empty array each time, so callers can iterate it without a
        // null check.
        return array == null ? new JSONArray() : array;
    }
}
