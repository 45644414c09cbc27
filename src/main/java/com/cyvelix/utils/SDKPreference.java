/*
 * Persists SDK settings in one private shared preferences file. saveUserInfo writes each UserInfo
 * field under its own key, and getUserInfo reads the same keys back into a new UserInfo. Two
 * further setters record a login flag and a failure message. All writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelix.init.UserInfo;

/**
 * 保存SDK的用户信息与登录状态
 */
public class SDKPreference {

    private static final String PREFERENCE_NAME = "cyvelix_sdk";

    /**
     * Uses the application context, so any Context passed in opens the same file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存用户信息，宿主应用在打开SDK页面前调用
     */
    public static void saveUserInfo(UserInfo userInfo, Context context) {
        // A null field is put as null, which removes that key, so getUserInfo then returns null
        // for it.
        getPreferences(context).edit()
                .putString("help_address", userInfo.getHelpAddress())
                .putString("appid", userInfo.getAppId())
                .putString("email", userInfo.getEmail())
                .putString("device_token", userInfo.getDeviceToken())
                .putString("phone", userInfo.getPhone())
                .putString("name", userInfo.getName())
                .putString("sdk_name", userInfo.getSdkName())
                .apply();
    }

    /**
     * 读取用户信息，从不返回null(未保存的项为null)
     */
    public static UserInfo getUserInfo(Context context) {
        SharedPreferences preferences = getPreferences(context);
        UserInfo userInfo = new UserInfo();
        // The key names must match those written in saveUserInfo; a mismatch silently reads null.
        userInfo.setHelpAddress(preferences.getString("help_address", null));
        userInfo.setAppId(preferences.getString("appid", null));
        userInfo.setEmail(preferences.getString("email", null));
        userInfo.setDeviceToken(preferences.getString("device_token", null));
        userInfo.setPhone(preferences.getString("phone", null));
        userInfo.setName(preferences.getString("name", null));
        userInfo.setSdkName(preferences.getString("sdk_name", null));
        return userInfo;
    }

    public static void setLoginSuccess(boolean success, Context context) {
        getPreferences(context).edit().putBoolean("login_success", success).apply();
    }

    public static void saveFailureInfo(String message, Context context) {
        getPreferences(context).edit().putString("failure_info", message).apply();
    }
}
