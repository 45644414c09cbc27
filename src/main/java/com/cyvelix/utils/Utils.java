/*
 * Small static helpers for the SDK screens: short toasts, a missing-view notice, a connectivity
 * check, hiding the keyboard and converting milliseconds to seconds.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * SDK通用工具
 */
public class Utils {

    public static void showMessageToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示布局中缺少某个控件
     */
    public static void showIDToast(Context context, String layoutName, String idName, String viewType) {
        // Builds a Chinese message naming the layout, view id and view type, and shows it as a
        // short toast.
        showMessageToast(context, "名为：" + layoutName + "的布局文件中，缺少id为：" + idName + "的" + viewType + "控件!");
    }

    public static boolean isNetworkUable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when there is no context, no connectivity service or no active network, so
        // callers can skip requests.
        return info != null && info.isConnected();
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 毫秒转换为秒
     */
    public static long getAllTimeSecond(long millis) {
        // Integer division truncates: 1999 ms gives 1.
        return millis / 1000;
    }
}
