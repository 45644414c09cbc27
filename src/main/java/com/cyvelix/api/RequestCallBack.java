/*
 * Receives a request's outcome: an error message on failure, or the response string on success.
 */
package com.cyvelix.api;

/**
 * 请求回调
 *
 */
public interface RequestCallBack {
    void requestFailure(String errorMessage);

    void requestSuccess(String string);
}
