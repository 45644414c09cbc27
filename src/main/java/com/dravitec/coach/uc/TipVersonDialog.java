package com.dravitec.coach.uc;

import android.content.Context;
import android.widget.TextView;

import com.dravitec.coach.R;

/**
 * The version-update dialog: a TipDialog whose content text can be replaced after show().
 */
public class TipVersonDialog extends TipDialog {

    public TipVersonDialog(Context context, int theme, String head, String title, boolean canCancel) {
        super(context, theme, head, title, canCancel);
    }

    public void setContentText(String text) {
        TextView contentTv = (TextView) findViewById(R.id.dialog_tv);
        if (contentTv != null) {
            contentTv.setText(text);
        }
    }
}
