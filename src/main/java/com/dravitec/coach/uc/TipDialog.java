/*
 * Two-button tip dialog that shows a message, with a head text that switches it to a layout with a
 * header line. The left button only dismisses; the right button calls the listener's clickRight
 * and leaves the dialog open. The text and color setters look the buttons up themselves when their
 * fields are still null.
 */
package com.dravitec.coach.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravitec.coach.R;

public class TipDialog extends Dialog implements View.OnClickListener {
    /**
     * The message body shown in dialog_tv in either layout.
     */
    private String mTitle = "";
    private TextView mTvLeft = null;
    private TextView mTvRight = null, mTv_line;
    private boolean mCanCancel = false;
    private Window window = null;
    /**
     * A null or empty head selects the plain layout in onCreate.
     */
    private String mHead = "";
    private TextView tv_01 = null;

    public TipDialog(Context context, int theme, String head,
                     String title, boolean canCancel) {
        super(context, theme);
        mHead = head;
        mTitle = title;
        mCanCancel = canCancel;
    }

    public TipDialog(Context context, int theme, String title,
                     boolean canCancel) {
        super(context, theme);
        mTitle = title;
        mCanCancel = canCancel;
    }

    /**
     * Both values go straight to setBackgroundColor and setTextColor, so they are color values,
     * not resource ids; a text value of 0 leaves the text color unchanged.
     */
    public void setRightButtonBG(int bgResource, int textResource) {
        if (mTvRight == null) {
            mTvRight = (TextView) findViewById(R.id.dialog_right);
        }
        mTvRight.setBackgroundColor(bgResource);
        if (textResource != 0) {
            mTvRight.setTextColor(textResource);
        }
    }

    /**
     * Sets the given layout, places the window at the x and y offsets, lets a tap outside close
     * it, and shows it.
     */
    public void showAnimationDialog(int layoutResID, int x, int y) {
        setContentView(layoutResID);
        windowDeploy(x, y);
        this.setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Sets only the animation style and the x and y offsets; the gravity comes from the theme.
     */
    public void windowDeploy(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
    }

    protected void setLeftButtonBG(int bgResource, int textResource) {
        if (mTvLeft == null) {
            mTvLeft = (TextView) findViewById(R.id.dialog_left);
        }
        mTvLeft.setBackgroundColor(bgResource);
        if (textResource != 0) {
            mTvLeft.setTextColor(textResource);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain dialog_tv, dialog_left, dialog_right and line_s, since these
        // are looked up after either branch.
        if (mHead != null && mHead.length() > 0) {
            setContentView(R.layout.layout_head_title_dialog);
            TextView headTv = (TextView) findViewById(R.id.dialog_tv01);
            headTv.setText(mHead);
            TextView contentTv = (TextView) findViewById(R.id.dialog_tv);
            contentTv.setText(mTitle);
        } else {
            setContentView(R.layout.layout_tip_dialog);
            TextView contentTv = (TextView) findViewById(R.id.dialog_tv);
            contentTv.setText(mTitle);
        }

        setCancelable(mCanCancel);
        mTvLeft = (TextView)this.findViewById(R.id.dialog_left);
        mTvRight = (TextView)this.findViewById(R.id.dialog_right);
        mTv_line = (TextView)this.findViewById(R.id.line_s);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    public void setListener(ITipDialogListener listener) {
        mListener = listener;
    }

    private ITipDialogListener mListener;

    /**
     * The left button closes the dialog without telling the listener; the right button calls it
     * and keeps the dialog open, so the listener must be set before that tap.
     */
    public void onClick(View v) {
        if (v == mTvLeft) {
            this.dismiss();
        } else if (v == mTvRight) {
            mListener.clickRight();
        }
    }

    public void setLeftText(String text) {
        if (mTvLeft == null) {
            mTvLeft = (TextView) findViewById(R.id.dialog_left);
        }
        mTvLeft.setText(text);
    }

    public void setRightText(String text) {
        if (mTvRight == null) {
            mTvRight = (TextView) findViewById(R.id.dialog_right);
        }
        mTvRight.setText(text);
    }

    /**
     * Does nothing until the left button has been found; the divider is hidden or shown with it
     * and is found only in onCreate.
     */
    public void setLeftButtonVisible(boolean isShow) {
        if (mTvLeft != null) {
            mTvLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mTv_line.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public interface ITipDialogListener {
        public void clickLeft();

        public void clickRight();
    }
}
