/*
 * Scales an image file down and writes it to dest as JPEG. A bounds-only decode reads the size
 * first. The sample size is then chosen, the image is decoded at that size, and the result is
 * compressed into dest.
 */
package com.dravitec.coach.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class ImageCompress {

    // 长边不超过的像素数
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on Bitmap.compress's 0–100 scale.
     */
    private static final int QUALITY = 80;

    /**
     * 把 src 缩小并以 JPEG 写到 dest
     *
     * @return dest
     * @throws IOException 图片无法读取或写入时
     */
    public static String compressPicture(String src, String dest) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, without allocating pixels, so the sample size can be
        // chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + src);
        }
        int sample = 1;
        // Doubles the sample size until the long side fits. For 4000×3000: 4000 > 1280 and 2000 >
        // 1280, then 1000 ≤ 1280, so sample is 4 and the result is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options are needed because inJustDecodeBounds is still set on the old ones.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + src);
        }
        File file = new File(dest);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("cannot write: " + dest);
            }
        } finally {
            // The stream is closed and the bitmap recycled even when compress fails. The bitmap
            // cannot be used after recycle.
            out.close();
            bitmap.recycle();
        }
        return dest;
    }
}
