/*
 * Receives a request's outcome; both methods get the server's reply text.
 */
package com.cyvelix.api;

/**
 * 请求结果回调，参数为服务器的回复文本
 */
public interface CallBack {
    void onSuccess(String result);

    void onFailure(String result);
}
