/*
 * Builds its whole layout in the constructor: a header with close and title, LENGTH bordered
 * boxes, the forgot link, and a 4×3 keypad laid out from KEYS. Typed digits live only in
 * mPassword. showBoxes mirrors its length into the boxes as dots and never shows the digits. Every
 * clickable view reports to onClick, which tells close and forgot apart by identity and keypad
 * keys by their tag. Input is not cleared when it completes, so callers reset it with clearInput.
 */
package com.dravitec.coach.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.coach.R;

/**
 * Pay-password panel: six boxes filled from its own number pad. When the sixth digit is typed it
 * calls inputFinish(); its close button calls onClose(), its "forgot password" link setPassword().
 */
public class PassView extends LinearLayout implements View.OnClickListener {

    /**
     * Number of boxes and maximum number of digits. Reaching it triggers inputFinish().
     */
    private static final int LENGTH = 6;
    /**
     * Read as KEYS[row * 3 + col] for 4 rows of 3, so it must hold exactly 12 entries. "" is an
     * inert blank cell and "del" removes the last digit.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "del"};
    private static final int KEY_BG = Color.WHITE;
    /**
     * Keypad background. The blank cell also uses it, and it shows through the 1px key margins as
     * grid lines.
     */
    private static final int PAD_BG = 0xFFE0E0E0;

    /**
     * Holds digit characters only, at most LENGTH of them.
     */
    private final StringBuilder mPassword = new StringBuilder();
    private final TextView[] mBoxes = new TextView[LENGTH];
    private TextView mClose;
    private TextView mForget;
    /**
     * Set by setOnFinishInput; only its inputFinish() is called.
     */
    private OnPasswordInputFinish mFinishListener;
    /**
     * Set by setClose; only its onClose() is called.
     */
    private OnPasswordInputFinish mCloseListener;
    /**
     * Set by setPassword; only its setPassword() is called.
     */
    private OnPasswordInputFinish mPasswordListener;

    public PassView(Context context) {
        // Passes null attrs so both constructors build the same views.
        this(context, null);
    }

    public PassView(Context context, AttributeSet attrs) {
        // attrs go only to the superclass; no custom attributes are read.
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);

        RelativeLayout top = new RelativeLayout(context);
        top.setPadding(pad, pad, pad, pad);
        mClose = text(context, context.getString(R.string.pay_password_close), 16, Color.GRAY);
        mClose.setOnClickListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        top.addView(mClose, lp);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        top.addView(text(context, context.getString(R.string.pay_password_title), 18, Color.BLACK), lp);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout boxes = new LinearLayout(context);
        boxes.setPadding(pad, pad, pad, pad);
        // Boxes start empty; showBoxes fills them later by index.
        for (int i = 0; i < LENGTH; i++) {
            TextView box = text(context, "", 20, Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.GRAY);
            box.setBackgroundDrawable(border);
            mBoxes[i] = box;
            // Width 0 with weight 1 gives each box an equal share of the row.
            boxes.addView(box, new LayoutParams(0, dp(44), 1));
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mForget = text(context, context.getString(R.string.pay_password_forget), 14, 0xFF1A73E8);
        mForget.setGravity(Gravity.RIGHT);
        mForget.setPadding(pad, 0, pad, pad);
        mForget.setOnClickListener(this);
        addView(mForget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout keypad = new LinearLayout(context);
        keypad.setOrientation(VERTICAL);
        keypad.setBackgroundColor(PAD_BG);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                // For example, row 3, col 2 reads KEYS[11], the delete key.
                String key = KEYS[row * 3 + col];
                // Only the label is localized. The tag keeps the raw "del" that onClick tests.
                TextView keyView = text(context, "del".equals(key)
                        ? context.getString(R.string.pay_password_delete) : key, 22, Color.BLACK);
                // The blank cell takes the pad colour so it reads as a gap.
                keyView.setBackgroundColor(key.length() == 0 ? PAD_BG : KEY_BG);
                keyView.setTag(key);
                keyView.setOnClickListener(this);
                LayoutParams klp = new LayoutParams(0, dp(52), 1);
                // 1px margins let PAD_BG show between keys.
                klp.setMargins(1, 1, 1, 1);
                line.addView(keyView, klp);
            }
            keypad.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(keypad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 12dp at density 2.0 gives 24px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        mFinishListener = listener;
    }

    public void setClose(OnPasswordInputFinish listener) {
        mCloseListener = listener;
    }

    public void setPassword(OnPasswordInputFinish listener) {
        mPasswordListener = listener;
    }

    /**
     * Returns the digits typed so far, which may be fewer than LENGTH.
     */
    public String getStrPassword() {
        return mPassword.toString();
    }

    public void clearInput() {
        // Empties the digits and redraws all boxes blank.
        mPassword.setLength(0);
        showBoxes();
    }

    private void showBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            // With three digits typed, boxes 0–2 show a dot and boxes 3–5 are blank.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
    }

    @Override
    public void onClick(View v) {
        // Close and forgot are matched before the tag is read, since they carry no tag.
        if (v == mClose) {
            if (mCloseListener != null) {
                mCloseListener.onClose();
            }
            return;
        }
        if (v == mForget) {
            if (mPasswordListener != null) {
                mPasswordListener.setPassword();
            }
            return;
        }
        String key = (String) v.getTag();
        // The blank cell's empty tag ends here and does nothing.
        if (key == null || key.length() == 0) {
            return;
        }
        // Typing 1, 2, 3, then delete leaves "12".
        if ("del".equals(key)) {
            // Delete on an empty password does nothing.
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < LENGTH) {
            mPassword.append(key);
            if (mPassword.length() == LENGTH) {
                // Redraws before the callback, so the last dot is visible when inputFinish runs.
                // The return skips a second redraw.
                showBoxes();
                if (mFinishListener != null) {
                    mFinishListener.inputFinish();
                }
                return;
            }
        }
        showBoxes();
    }
}
