/*
 * Plays a local voice recording for a chat message and runs the row's speaking animation while it
 * plays. playVoice builds a MediaPlayer on the voice-call stream, starts it and starts the
 * ImageView's AnimationDrawable. When playback completes, the listener releases the player and
 * calls stopPlayVoice, which stops the animation, clears the shared playing flag and refreshes the
 * list adapter. The static isPlaying flag and currentPlayListener are shared across all instances.
 */
package com.zaldarix.adapter.listener;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

    IMMessage message;
    ImageView imageView;
    Activity activity;
    /**
     * Shared by every instance: set to true just before playback starts and reset to false in
     * stopPlayVoice.
     */
    public static boolean isPlaying = false;
    /**
     * Holds the instance that most recently started playback; it is assigned in playVoice.
     */
    private static VoicePlayClickListener currentPlayListener = null;
    MediaPlayer mediaPlayer;
    ImageView iv_read_status;
    private AnimationDrawable voiceAnimation = null;
    private BaseAdapter baseAdapter;
    Upload upload;

    public VoicePlayClickListener(IMMessage message, ImageView imageView, ImageView iv_read_status,
                                  Activity activity, BaseAdapter baseAdapter) {
        this.message = message;
        this.imageView = imageView;
        this.iv_read_status = iv_read_status;
        this.activity = activity;
        this.baseAdapter = baseAdapter;
        // The message's upload is read once, at construction.
        upload = message.getUpload();
    }


    /**
     * 停止播放
     */
    public void stopPlayVoice() {
        // All steps sit in one try block, so an exception in any step skips the remaining steps,
        // including the adapter refresh.
        try {
            if (voiceAnimation != null) {
                voiceAnimation.stop();
            }
            message.isCom();
            // After natural completion mediaPlayer is already null, so this block is skipped and
            // the player is not stopped or released a second time.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            isPlaying = false;
            // Notifying the adapter redraws the list rows so they reflect that playback has ended.
            baseAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public void playVoice(String filePath) {
        // A path that does not exist returns at once, leaving the playing flag and the animation
        // untouched.
        if (!(new File(filePath).exists())) {

            return;
        } else {
            try {
                AudioManager audioManager = (AudioManager) activity.getSystemService(activity.AUDIO_SERVICE);
                mediaPlayer = new MediaPlayer();
                // The stream type is set before prepare, as MediaPlayer requires for it to take
                // effect.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                // The completion callback releases the player and sets it to null before calling
                // stopPlayVoice, which is why stopPlayVoice's own stop and release are skipped in
                // that case.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayVoice(); // stop animation
                    }

                });
                // The shared state is set before start; if start or the animation throws, the
                // catch block leaves the flag set to true.
                isPlaying = true;
                currentPlayListener = this;
                mediaPlayer.start();
                showAnimation();
                message.isCom();

            } catch (Exception e) {
            }
        }
    }

    // show the voice playing animation
    private void showAnimation() {
        try {
            message.isCom();
            // The cast needs the ImageView's drawable to be an AnimationDrawable; otherwise the
            // exception is caught and playback continues without animation.
            voiceAnimation = (AnimationDrawable) imageView.getDrawable();
            voiceAnimation.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        try {
            message.isCom();
        } catch (Exception e) {
        }
    }
}
