/*
 * Holds references to a text message row's date, rich-text content, failure layout, progress bar
 * and avatar image, so lookups are done once.
 */
package com.zaldarix.adapter.viewholder;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelix.view.CircleImageView;
import com.cyvelix.view.RichTextView;

public class TextHolder {
    public TextView tvDate;
    public RichTextView contentText;
    public RelativeLayout failLayout;
    public ProgressBar progressBar;
    public CircleImageView headImg;
}
