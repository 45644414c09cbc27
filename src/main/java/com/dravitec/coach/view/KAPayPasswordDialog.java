/*
 * Builds its layout in code in onCreate: a title, a PasswordInputView and a row with cancel and
 * OK, all 300dp wide. Both buttons report to this dialog's onClick, which tells them apart by
 * identity. OK compares the entered length with PasswordInputView.PASSWORD_LENGTH and shows a
 * toast if it differs.
 */
package com.dravitec.coach.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.coach.R;

/**
 * Dialog asking for the six-digit pay password. OK with six digits dismisses it and hands the
 * password to the listener; cancel only dismisses.
 */
public class KAPayPasswordDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept until onCreate, where setCancelable applies it. False keeps the back key from closing
     * the dialog.
     */
    private final boolean mCancelable;
    private PasswordInputView mInput;
    private TextView mOk;
    private TextView mCancel;
    private InputDialogListener mListener;

    /**
     * theme is passed to Dialog as its style resource.
     */
    public KAPayPasswordDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // No bottom padding, so the button row sits on the dialog's lower edge.
        root.setPadding(pad, pad, pad, 0);

        TextView title = new TextView(context);
        title.setText(R.string.pay_password_title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mInput = new PasswordInputView(context);
        // Full width and 48dp tall, with 16dp of margin above and below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.setMargins(0, pad, 0, pad);
        root.addView(mInput, lp);

        LinearLayout buttons = new LinearLayout(context);
        mCancel = button(context, R.string.pay_password_cancel, Color.GRAY);
        mOk = button(context, R.string.pay_password_ok, 0xFF1AAD6F);
        // Zero width with weight 1 splits the row evenly between the two buttons.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(mOk, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Fixed 300dp width; the height wraps the content.
        setContentView(root, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(mCancelable);
    }

    /**
     * Each button gets this dialog as its click listener.
     */
    private TextView button(Context context, int text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Adds 0.5 before truncating so the result is the nearest pixel: 16dp at density 1.5 gives
     * 24px.
     */
    private int dp(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Null is allowed; OK then only dismisses.
     */
    public void setListener(InputDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            dismiss();
        } else if (v == mOk) {
            String password = mInput.getPassword();
            // A wrong length leaves the dialog open, with the input unchanged.
            if (password.length() != PasswordInputView.PASSWORD_LENGTH) {
                Toast.makeText(getContext(), R.string.pay_password_not_six, Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closed.
            dismiss();
            if (mListener != null) {
                mListener.onOK(password);
            }
        }
    }

    /**
     * Receives the entered text once it passes the length check.
     */
    public interface InputDialogListener {
        void onOK(String text);
    }
}
