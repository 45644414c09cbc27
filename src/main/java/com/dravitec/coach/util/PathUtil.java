/*
 * File helpers: create a file and its parent directories, write a bitmap as JPEG, get a path's
 * extension, and check that a file decodes as an image. All of them print failures or report them
 * as null or false; none throws.
 */
package com.dravitec.coach.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件路径与图片文件工具
 */
public class PathUtil {

    /**
     * 创建文件及其上级目录
     *
     * @return 文件，失败时为 null
     */
    public static File createnNewFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is kept and not truncated. The boolean from createNewFile is
            // ignored.
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把图片以 JPEG 写入文件
     */
    public static void saveMyBitmap(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100. Compress or write errors are printed and swallowed, so the caller
            // cannot tell whether the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return 带点的扩展名，如 ".jpg"；没有扩展名时为 null
     */
    public static String getExtName(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last '/' is in a directory name. "/a.b/photo" gives null, "/x/p.jpg"
        // gives ".jpg" and "name." gives ".".
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        return path.substring(dot);
    }

    /**
     * @return 文件是可读的图片时为 true
     */
    public static boolean checkPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes bounds only, without allocating pixels. A missing or unreadable file leaves the
        // size non-positive.
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
