/*
 * Holds references to a voice message row's date, container layout, duration text, progress bar
 * and avatar image, plus a per-row MediaPlayer field.
 */
package com.zaldarix.adapter.viewholder;

import android.media.MediaPlayer;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelix.view.CircleImageView;

public class VoiceHolder {
    public TextView tvDate;
    public RelativeLayout relativeLayout;
    public TextView textViewLength;
    public MediaPlayer mediaPlayer;
    public ProgressBar progressBar;
    public CircleImageView headImg;
}
