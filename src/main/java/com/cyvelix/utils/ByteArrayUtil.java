/*
 * Shrinks a picture for upload. It reads only the picture's size, picks a power-of-two sample
 * factor, decodes the smaller bitmap and writes it as a JPEG at quality 80 under
 * FilePath.IMAGES_PATH. It falls back to the original file when decoding or writing fails.
 */
package com.cyvelix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldarix.model.FilePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ByteArrayUtil {

    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * 返回图片的压缩副本(JPEG)，无法解码时返回原文件
     */
    public static File needFile(String path) {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the factor until the longest side fits: for 4000x3000 the side divides to 4000,
        // 2000, then 1000 at sample 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        // The name is compressed_ plus the source name, so a later source with the same name
        // overwrites the earlier copy.
        File target = new File(FilePath.IMAGES_PATH + "compressed_" + source.getName());
        target.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return target;
    }
}
