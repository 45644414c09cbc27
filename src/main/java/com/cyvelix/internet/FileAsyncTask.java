/*
 * Narrows BitmapAsyncTask's constructor to take a DataLoadListener and passes the context and
 * listener straight to the parent.
 */
package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.api.DataLoadListener;
import com.zaldarix.internet.BitmapAsyncTask;

/**
 * 下载文件到FilePath.IMAGES_PATH，参数依次为url和文件名
 */
public class FileAsyncTask extends BitmapAsyncTask {

    public FileAsyncTask(Context context, DataLoadListener listener) {
        super(context, listener);
    }
}
