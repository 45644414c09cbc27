/*
 * Groups unrelated helpers: a phone-number regex check, order-status codes to labels, a
 * translucent status bar, and turning a picked image's Uri into a file path. getPath tries file
 * URIs, then document URIs by authority, then plain content URIs. Every content lookup goes
 * through getDataColumn, which reads the MediaStore DATA column.
 */
package com.dravitec.coach.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.WindowManager;

import java.util.regex.Pattern;

/**
 * 校验、状态文字与系统界面相关的工具
 */
public class MatchUtil {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 状态栏透明，须在 setContentView 之前调用
     */
    public static void setTranslucentStatus(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT); older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static boolean isMobileNO(String mobile) {
        // "13812345678" matches. "12812345678", a 10-digit number and "+8613812345678" do not, and
        // null gives false.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 订单状态码转文字：0,2 待确认；1,7,8 待付款；3,4,5,6 已完成
     */
    public static String matchStatus(String status) {
        // Compared as strings, so null or any unlisted code gives "".
        if ("0".equals(status) || "2".equals(status)) {
            return "待确认";
        } else if ("1".equals(status) || "7".equals(status) || "8".equals(status)) {
            return "待付款";
        } else if ("3".equals(status) || "4".equals(status) || "5".equals(status) || "6".equals(status)) {
            return "已完成";
        }
        return "";
    }

    /**
     * 图片 Uri 对应的文件路径，取不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form "type:value", and split[0] is the type.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // "primary:DCIM/a.jpg" maps to the external storage directory plus "/DCIM/a.jpg".
                // Other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // "image:42" is looked up in MediaStore images by _ID 42. Other media types give
                // null.
                if ("image".equals(split[0]) && split.length > 1) {
                    return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // The last part of the id must be a number; otherwise NumberFormatException
                    // returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(split[split.length - 1]));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Any other document authority gives null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried directly for its DATA column.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Queries only the DATA column and returns it from the first row. No rows, a null cursor or
     * any exception give null, and the finally block closes the cursor even on an early return.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
