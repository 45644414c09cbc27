/*
 * Resolves a picked Uri to a file path. A file Uri gives its path directly; any other Uri is
 * queried for the media DATA column. A null Uri, an empty cursor or any query exception yields
 * null.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把选择文件返回的Uri转换为文件路径
 */
public class FilePathUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed in finally, so every path, including the early return, releases the
                // cursor.
                cursor.close();
            }
        }
        return null;
    }
}
