package com.cyvelix.api;

import com.zaldarix.api.FileDownLoadCallBack;

/**
 * 文件下载监听：onResult收到保存的文件名，失败时为null，无网络时为"error"
 */
public interface DataLoadListener extends FileDownLoadCallBack {
}
