/*
 * Opens the system dialer with a number filled in; the call is not placed.
 */
package com.dravitec.coach.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用的系统 Intent
 */
public class IntentController {

    /**
     * 打开拨号界面并填入号码
     */
    public static void openCallIntent(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // Starting an activity from a non-Activity context such as a Service or Application
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
