/*
 * Holds references to a location message row's map image and avatar image.
 */
package com.zaldarix.adapter.viewholder;

import android.widget.ImageView;

import com.cyvelix.view.CircleImageView;

public class MapHolder {
    public ImageView mapImage;
    public CircleImageView headImg;
}
