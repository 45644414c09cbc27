/*
 * Turns the stored user's details into the common fields sent with SDK calls, once as a query
 * string for GET URLs and once as a map for POST bodies. Both methods read the user fresh from
 * SDKPreference on each call and skip any empty field, but they always include version and
 * comment_version set to 2.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.text.TextUtils;

import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 此类包含了HttpRequest需要的参数
 */
public class HttpRequestParams {


    /**
     * 返回请求的公用参数，appid放在参数头部
     */
    public static String getCommunalParams(Context context) {
        // Fields are joined with "&", and only the name is URL-encoded. With appid "a1", name "A
        // B" and the rest empty, the result is "appid=a1&version=2&comment_version=2&name=A+B". If
        // appid is empty, the string starts with "&".
        StringBuilder s = new StringBuilder();
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        if (!TextUtils.isEmpty(userInfo.getAppId())) {
            s.append("appid=").append(userInfo.getAppId());
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            s.append("&email=").append(userInfo.getEmail());
        }

        if (!TextUtils.isEmpty(userInfo.getDeviceToken())) {
            s.append("&device_token=").append(userInfo.getDeviceToken());
        }
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            s.append("&phone=").append(userInfo.getPhone());
        }
        s.append("&version=2");
        s.append("&").append("comment_version").append("=2");
        if (!TextUtils.isEmpty(userInfo.getName())) {
            s.append("&name=").append(URLEncoder.encode(userInfo.getName()));
        }
        return s.toString();
    }


    /**
     * post请求的公共参数
     */
    public static Map<String, String> getPostParams(Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // A TreeMap keeps the keys sorted; unlike the query form, phone is not included here, and
        // the name goes in as plain text.
        Map<String, String> stringMap = new TreeMap<String, String>();

        if (!TextUtils.isEmpty(userInfo.getAppId())) {
            stringMap.put("appid", userInfo.getAppId());
        }

        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            stringMap.put("email", userInfo.getEmail());
        }

        if (!TextUtils.isEmpty(userInfo.getDeviceToken())) {
            stringMap.put("device_token", userInfo.getDeviceToken());
        }

        if (!TextUtils.isEmpty(userInfo.getName())) {
            stringMap.put("name", userInfo.getName());
        }

        stringMap.put("version", "2");
        stringMap.put("comment_version", String.valueOf(2));
        return stringMap;
    }
}
