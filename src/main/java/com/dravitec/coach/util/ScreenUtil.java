/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: 10dp at density 1.5
 * gives 15px.
 */
package com.dravitec.coach.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
