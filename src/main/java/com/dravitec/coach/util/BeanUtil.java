package com.dravitec.coach.util;

/**
 * 局部更新：新值为空（0 或 null/""）时保留旧值
 */
public class BeanUtil {

    public static int updateInt(int old, int nu) {
        return nu != 0 ? nu : old;
    }

    public static String updateString(String old, String nu) {
        return nu != null && nu.length() > 0 ? nu : old;
    }

    public static float updateFloat(float old, float nu) {
        return nu != 0 ? nu : old;
    }
}
