/*
 * Runs on the IntentService worker thread. It downloads the file at the "url" extra to a ".part"
 * file in the app's download directory, renames it to its final name, and opens the system
 * installer on it through a FileProvider content Uri. Each request is handled start to finish
 * before the next one. A failure only prints a stack trace and removes the partial file; the
 * caller gets no result back.
 */
package com.dravitec.coach.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dravitec.coach.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 extra "url" 指向的文件（新版本安装包）到应用的下载目录，下载完成后交给系统安装
 */
public class MyDownloadService extends IntentService {

    public MyDownloadService() {
        super("MyDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may pass a null intent, so a missing intent and a missing or empty "url"
        // both end the request quietly.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || url.length() == 0) {
            return;
        }
        // Uses external app storage when it is mounted, else a Download folder under internal
        // files. The FileProvider paths must cover whichever directory is chosen.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        // Takes the file name from the last path segment, ignoring any query string. A URL whose
        // path ends in /files/app.apk saves as app.apk, and a URL with no path segment falls back
        // to coach.apk.
        String name = Uri.parse(url).getLastPathSegment();
        File target = new File(dir, name == null || name.length() == 0 ? "coach.apk" : name);
        // The data is written under a temporary name, so a download that breaks off midway never
        // appears under the final name.
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 is logged and the method returns. The finally block below
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.i("MyDownloadService", "download failed: HTTP " + connection.getResponseCode());
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            // Both streams are closed even if a read or write throws. The exception then reaches
            // the outer catch, which deletes the partial file.
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            // Removes an earlier download of the same name before the completed file is renamed
            // into place.
            if (target.exists()) {
                target.delete();
            }
            part.renameTo(target);
            // the system's installer takes the package as a content Uri that it may read
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared in the manifest as the package name
            // plus ".fileprovider". If it does not match, getUriForFile throws and the outer catch
            // swallows the error.
            install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", target),
                    "application/vnd.android.package-archive");
            // NEW_TASK is needed to start an activity from a Service context. The read grant lets
            // the installer open the content Uri.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
