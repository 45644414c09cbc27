/*
 * Merges partial updates field by field.
 */
package com.dravitec.coach.util;

/**
 * 局部更新：新值为空（0 或 null/""）时保留旧值
 */
public class BeanUtil {

    /**
     * A real update to 0 cannot be expressed: updateInt(5, 0) returns 5.
     */
    public static int updateInt(int oldValue, int newValue) {
        return newValue != 0 ? newValue : oldValue;
    }

    public static String updateString(String oldValue, String newValue) {
        return newValue != null && newValue.length() > 0 ? newValue : oldValue;
    }

    public static float updateFloat(float oldValue, float newValue) {
        // -0.0f equals 0, so it also keeps the old value. NaN is not equal to 0 and therefore
        // replaces it.
        return newValue != 0 ? newValue : oldValue;
    }
}
