/*
 * Builds QR code bitmaps with ZXing and can stamp a logo onto the middle. generateBitmap makes the
 * code at the requested pixel size, and addLogo draws a centred square over a copy.
 */
package com.dravitec.coach.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class BitmapUtil {

    /**
     * 生成内容的二维码图片
     *
     * @return 图片，内容无法编码时为 null
     */
    public static Bitmap generateBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 中间要盖上图标，用最高纠错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            // ZXing scales the code to the requested width and height, so the matrix indexes one
            // module state per output pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row-major: the pixel at column x, row y sits at y * width + x. Set
            // modules become black, others white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在二维码中间画上图标（边长为二维码的五分之一）
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null || logo == null) {
            // With either bitmap missing, the QR image is returned unchanged and no new bitmap is
            // made.
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        // One fifth of the shorter side. For a 500×400 code this is 80, and the rectangle below
        // becomes left 210, top 160, right 290, bottom 240, centred.
        int size = Math.min(width, height) / 5;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Rect dst = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        // Passing a null source rectangle draws the whole logo, scaled to the destination square
        // whatever its own size.
        canvas.drawBitmap(logo, null, dst, null);
        return result;
    }
}
