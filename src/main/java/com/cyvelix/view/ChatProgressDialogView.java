/*
 * Dialog subclass that drops the title bar, loads a packaged progress layout and keeps its text
 * view when built; setText changes that line, also while the dialog is showing, and a touch
 * outside does not close it.
 */
package com.cyvelix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cyvelix.utils.ResourceIDFinder;

/**
 * 进度对话框：转圈并显示一行文字
 */
public class ChatProgressDialogView extends Dialog {

    private TextView textView;

    public ChatProgressDialogView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ResourceIDFinder.init(context);
        setContentView(ResourceIDFinder.getResLayoutID("kf5_chat_progress_bar_style"));
        textView = (TextView) findViewById(ResourceIDFinder.getResIdID("kf5_progress_dialog_text"));
        // The back key can still cancel the dialog, since cancelable is left at the Dialog
        // default.
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
