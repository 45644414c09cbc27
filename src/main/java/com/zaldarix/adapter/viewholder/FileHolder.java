/*
 * Holds references to a file message row's date text, avatar image and file name text.
 */
package com.zaldarix.adapter.viewholder;

import android.widget.TextView;

import com.cyvelix.view.CircleImageView;

public class FileHolder {
    public TextView tvDate;
    public CircleImageView imageView;
    public TextView tvFileName;
}
