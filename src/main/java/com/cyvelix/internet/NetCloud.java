/*
 * Static network helpers for SDK start-up, push-token handling, file download and the custom-field
 * list. Each request helper builds a new request queue from the context on every call instead of
 * sharing one, queues a POST or GET, and returns at once. initUserInfo records the login result in
 * SDKPreference before it calls back. The token helpers take the app id, and for saving also the
 * email, from the user stored in SDKPreference.
 */
package com.cyvelix.internet;

import android.annotation.SuppressLint;
import android.content.Context;

import com.kf5.support.v4.util.ArrayMap;
import com.zaldarix.internet.HttpAPI;
import com.cyvelix.api.CallBack;
import com.cyvelix.api.DataLoadListener;
import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;
import com.support.async.http.volley.AuthFailureError;
import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.KF5Response;
import com.support.async.http.volley.VolleyError;
import com.support.async.http.volley.toolbox.KF5JsonObjectRequest;
import com.support.async.http.volley.toolbox.KF5StringRequest;
import com.support.async.http.volley.toolbox.KF5Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCloud {


    /**
     * 文件下载
     *
     * @param context      上下文环境
     * @param url          文本下载的地址
     * @param fileName     要保存到SD的文件的名称
     * @param dataListenre 请求成功回调的listener
     */
    public static void sendGetFileRequest(Context context, String url, String fileName, DataLoadListener dataListenre) {
        // The URL and the file name go to the task as its execute arguments, in that order; the
        // download and the listener calls happen in the task.
        FileAsyncTask fileAsyncTask = new FileAsyncTask(context, dataListenre);
        fileAsyncTask.execute(url, fileName);
    }

    /***
     * 启动的时候初始化用户信息
     */
    public static void initUserInfo(final Context context, final CallBack callBack, final String useId, final String appId) {
        // A new queue is made for each call; the request runs in the background, and this method
        // returns before any callback.
        KF5RequestQueue mRequestQueue = KF5Volley.newRequestQueue(context);
        // 1 = POST
        KF5StringRequest kf5StringRequest = new KF5StringRequest(KF5StringRequest.Method.POST,
                HttpAPI.getInitTicketUserApi(context), new KF5Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A reply whose "error" field is 0 marks the login successful and passes the whole
                // reply text to onSuccess. Any other value saves the server's "message" as the
                // failure info and passes the whole reply, not just the message, to onFailure. For
                // example, {"error":1,"message":"m"} stores "m" and sends that full JSON text to
                // onFailure.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            SDKPreference.setLoginSuccess(true, context);
                            callBack.onSuccess(response);
                        } else {
                            String message = jsonObject.getString("message");
                            SDKPreference.saveFailureInfo(message, context);
                            callBack.onFailure(response);
                        }
                    }
                } catch (JSONException e) {
                }

            }
        }, new KF5Response.ErrorListener() {
            // Network errors reach onFailure with the error's message (null on some errors).
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFailure(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body carries only appid and email, with the useId argument sent as the
                // email; the common POST fields from HttpRequestParams are not added here.
                Map<String, String> params = new HashMap<String, String>();

                params.put("appid", appId);
                params.put("email", useId);

                return params;
            }
        };
        mRequestQueue.add(kf5StringRequest);
    }


    @SuppressLint("NewApi")
    public static void savePushToken(final Context context, final String deviceToken) {
        // The map is filled when this method is called, so a later change to the stored user does
        // not reach this request.
        final UserInfo userInfo = SDKPreference.getUserInfo(context);
        final Map<String, String> map = new ArrayMap<String, String>();

        map.put("device_token", deviceToken);
        map.put("appid", userInfo.getAppId());
        map.put("email", userInfo.getEmail());
        KF5RequestQueue mRequestQueue = KF5Volley.newRequestQueue(context);
        // 保存的推送token
        KF5StringRequest kf5StringRequest = new KF5StringRequest(KF5StringRequest.Method.POST,
                NewSDKInterface.saveToken(context), new KF5Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

            }
        }, new KF5Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return map;
            }


        };
        mRequestQueue.add(kf5StringRequest);
    }

    @SuppressLint("NewApi")
    public static void deletePushToken(final Context context, final String deviceToken, final CallBack callBack) {
        // Only the token and the app id go in the body; unlike savePushToken, no email is sent.
        final Map<String, String> map = new ArrayMap<String, String>();

        map.put("device_token", deviceToken);
        map.put("appid", SDKPreference.getUserInfo(context).getAppId());

        KF5RequestQueue mRequestQueue = KF5Volley.newRequestQueue(context);
        KF5StringRequest kf5StringRequest = new KF5StringRequest(KF5StringRequest.Method.POST,
                NewSDKInterface.deleteToken(context), new KF5Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // callBack may be null, and then the outcome is simply dropped; the same check
                // guards the error path.
                if (null != callBack) {
                    callBack.onSuccess(response);
                }
            }
        }, new KF5Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != callBack) {
                    callBack.onFailure(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return map;
            }
        };
        mRequestQueue.add(kf5StringRequest);
    }

    public static String getCustomField(final Context context, final String callBack) {
        KF5RequestQueue mRequestQueue = KF5Volley.newRequestQueue(context);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(NewSDKInterface.getCustomerField(context));
        stringBuilder.append("appid").append("=").append(SDKPreference.getUserInfo(context).getAppId());

        // 0 = GET
        KF5JsonObjectRequest kf5JsonObjectRequest = new KF5JsonObjectRequest(KF5JsonObjectRequest.Method.GET, stringBuilder.toString(), "", new KF5Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new KF5Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        mRequestQueue.add(kf5JsonObjectRequest);


        return callBack;
    }


}
