/*
 * Holds one decoded GIF frame, its delay and a link to the next frame.
 */
package com.dravitec.coach.view.gif;

import android.graphics.Bitmap;

/**
 * GIF动画的某一帧
 */
public class GifFrame {

    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
