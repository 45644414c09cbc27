/*
 * Holds references to a GIF message row's GIF view and avatar image.
 */
package com.zaldarix.adapter.viewholder;

import com.cyvelix.view.CircleImageView;
import com.cyvelix.view.GifView;

public class GifHolder {
    public GifView gifView;
    public CircleImageView imageView;
}
