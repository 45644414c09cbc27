/*
 * Receives the outcome of a file download as one string.
 */
package com.zaldarix.api;

/**
 * 文件下载结果回调
 */
public interface FileDownLoadCallBack {
    void onResult(String result);
}
