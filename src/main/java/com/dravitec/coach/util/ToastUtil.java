/*
 * Shows toasts through one shared Toast that is reused rather than rebuilt, so a new message
 * replaces the one on screen instead of queuing behind it. cancelToast hides that Toast and drops
 * it, so the next call builds a fresh one.
 */
package com.dravitec.coach.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 描述：显示Toast，防止Toast连续弹出
 */
public class ToastUtil {

    public static Toast mToast = null;
    public static int Short_Show = Toast.LENGTH_SHORT;
    public static int Long_Show = Toast.LENGTH_LONG;

    public static void showToast(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        // A null or empty message is ignored, so nothing is shown and the shared Toast is left
        // unchanged.
        if (msg != null && !msg.equals("")) {
            if (mToast == null) {
                // The Context given on this first call stays with the shared Toast until
                // cancelToast clears it.
                mToast = Toast.makeText(context, msg, duration);
            } else {
                mToast.setText(msg);
                mToast.setDuration(duration);
            }
            mToast.setGravity(gravity, xOffset, yOffset);
            mToast.show();
        }
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Short_Show, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public static void showToast(Context context, int msg) {
        showToast(context, context.getString(msg), Short_Show, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = null;
    }
}
