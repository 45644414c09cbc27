/*
 * Measures the distance from Contants.currentPos to a point and formats it as metres or
 * kilometres.
 */
package com.dravitec.coach.util;

import android.location.Location;

/**
 * 与当前位置的距离
 */
public class DistanceUtil {

    /**
     * @return 距 Contants.currentPos 的距离文字，如 "850m"、"3.2km"；还没有定位时为 ""
     */
    public static String getDistance(double lat, double lng) {
        if (!Contants.checkLocation()) {
            return "";
        }
        float[] result = new float[1];
        Location.distanceBetween(Contants.currentPos.getLatitude(), Contants.currentPos.getLongitude(), lat, lng, result);
        // Below 1000 m the value is whole metres; otherwise it is km with one decimal, so 3249 m
        // gives "3.2km".
        if (result[0] < 1000) {
            return Math.round(result[0]) + "m";
        }
        return String.format(java.util.Locale.CHINA, "%.1fkm", result[0] / 1000);
    }
}
