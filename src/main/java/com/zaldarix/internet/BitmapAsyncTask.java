/*
 * Downloads a file from the URL in params[0] to FilePath.IMAGES_PATH plus the name in params[1],
 * on a background thread. It returns the name on success, "error" when the network check fails,
 * and null for other response codes or any exception. On the main thread, the result goes to the
 * callback unless the task was cancelled. A temporary redirect is followed once by opening the
 * Location header manually.
 */
package com.zaldarix.internet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.zaldarix.api.FileDownLoadCallBack;
import com.zaldarix.model.FilePath;
import com.cyvelix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class BitmapAsyncTask extends AsyncTask<String, Void, String> {
    /**
     * A weak reference is kept so the task does not keep the Context alive while it runs.
     */
    private WeakReference<Context> mReference;
    private FileDownLoadCallBack callBack;

    public BitmapAsyncTask(Context context, FileDownLoadCallBack callBack) {
        mReference = new WeakReference<Context>(context);
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        if (!Utils.isNetworkUable(mReference.get())) {
            return "error";
        } else {
            try {
                URL url = new URL(params[0]);
                //打开连接（注意这里不能直接用URLConnection，因为这里返回的302状态，还是要访问一次，才能获取到新的URL）
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Only the connect time is limited, to 10 seconds; reading the body has no timeout
                // set.
                connection.setConnectTimeout(10 * 1000);
                // Each getResponseCode call returns the status from the single response, so the
                // two comparisons do not send two requests.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    File file = new File(FilePath.IMAGES_PATH + params[1]);
                    // Parent folders are created only when the target file does not exist yet.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    // Opening the stream truncates any existing file, so a previous download with
                    // the same name is overwritten.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // Copies the body 1024 bytes at a time until read returns -1 at end of stream.
                    while ((length = is.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                    if (is != null) {
                        is.close();
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return params[1];
                } else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    //重定向，获取到302返回的url
                    URL secondURL = new URL(connection.getHeaderField("Location"));
                    HttpURLConnection conn = (HttpURLConnection) secondURL.openConnection();
                    InputStream is = conn.getInputStream();
                    File file = new File(FilePath.IMAGES_PATH + params[1]);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                    if (is != null) {
                        is.close();
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return params[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for any status other than 200 or 302, or after an exception.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A cancelled task never invokes the callback.
        if (isCancelled()) {
            return;
        }
        if (callBack != null) {
            // The callback receives the file name, "error", or null, and must handle all three.
            callBack.onResult(s);
        }
    }
}
