/*
 * Builds a two-button prompt. The constructor loads a packaged layout into a plain Dialog with no
 * title bar and finds the title, message and two button views. The chainable setters fill those
 * views, and show and dismiss pass straight to the Dialog. Each button click goes to its listener,
 * or closes the dialog when that listener is null.
 */
package com.cyvelix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvelix.utils.ResourceIDFinder;

/**
 * 提示框：标题、内容和左右两个按钮；按钮没有监听时点击只关闭提示框
 */
public class ChatDialog {

    /**
     * Receives the ChatDialog rather than the clicked view, so a listener can dismiss it; after a
     * click the dialog stays open unless the listener closes it.
     */
    public interface onClickListener {
        void onClick(ChatDialog dialog);
    }

    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnLeft;
    private TextView btnRight;

    public ChatDialog(Context context) {
        ResourceIDFinder.init(context);
        dialog = new Dialog(context);
        // Must come before setContentView, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceIDFinder.getResLayoutID("kf5_chat_message_box_double_btn"));
        tvTitle = (TextView) dialog.findViewById(ResourceIDFinder.getResIdID("kf5_dialogTitle"));
        tvMessage = (TextView) dialog.findViewById(ResourceIDFinder.getResIdID("kf5_dialogText"));
        btnLeft = (TextView) dialog.findViewById(ResourceIDFinder.getResIdID("kf5_dialogLeftBtn"));
        btnRight = (TextView) dialog.findViewById(ResourceIDFinder.getResIdID("kf5_dialogRightBtn"));
    }

    public ChatDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ChatDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public ChatDialog setLeftButton(String text, onClickListener listener) {
        setButton(btnLeft, text, listener);
        return this;
    }

    public ChatDialog setRightButton(String text, onClickListener listener) {
        setButton(btnRight, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final onClickListener listener) {
        button.setText(text);
        // Buttons are made visible only here, so a button never passed to setLeftButton or
        // setRightButton keeps whatever visibility its layout gives it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ChatDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
