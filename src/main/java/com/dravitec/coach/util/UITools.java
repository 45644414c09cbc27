/*
 * Converts dp to pixels by delegating to ScreenUtil.dip2px.
 */
package com.dravitec.coach.util;

import android.content.Context;

/**
 * 界面尺寸换算（同 ScreenUtil）
 */
public class UITools {

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtil.dip2px(context, dpValue);
    }
}
