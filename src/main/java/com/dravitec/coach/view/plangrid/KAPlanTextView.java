/*
 * A single-line, centered grid cell that shows one KAPlan's time range and styles itself from the
 * plan's enabled and selected flags. Setting a plan rewrites the cell's text, and selecting or
 * toggling changes the held plan object itself. Every one of these paths ends in
 * notifyDataSetChanged, which chooses background, text color and enabled state using the stored
 * no-background flag.
 */
package com.dravitec.coach.view.plangrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dravitec.coach.R;

public class KAPlanTextView extends TextView {
    /**
     * Set in setKaPlan and reused by both click methods, so a restyle keeps the same background
     * mode; it is false until a plan is set.
     */
    private boolean mNoBG = false;
    KAPlan kaPlan;

    public KAPlanTextView(Context context) {
        super(context);
        init();
    }

    public KAPlanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("21")
    public KAPlanTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public KAPlanTextView(Context context, AttributeSet attrs, int defStyleAttr, boolean noBG) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Gives init a default plan to style, so a click before setKaPlan also has an object to
        // read.
        kaPlan = new KAPlan();

        setTextColor(Color.argb(255, 221, 221, 221));
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(13);
        setPadding(0, 2, 0, 2);

        notifyDataSetChanged(mNoBG);
    }

    public void setItemClick() {
        // Flips the selected flag on the shared plan object, so any other holder of the same
        // KAPlan sees the change too.
        kaPlan.setPlan(!kaPlan.isPlan());
        notifyDataSetChanged(mNoBG);
    }

    public void setItemClick(boolean isSelect) {
        kaPlan.setPlan(isSelect);
        notifyDataSetChanged(mNoBG);
    }

    public void setKaPlan(KAPlan kaPlan, boolean noBG) {
        this.kaPlan = kaPlan;
        mNoBG = noBG;
        // Turns the range into words, e.g. "9:00-10:00" becomes "9点到10点"; replace returns new
        // strings, so the plan's own text is unchanged.
        String text = kaPlan.getText().replace(":00", "点");
        text = text.replace("-", "到");
        setText(text);
        notifyDataSetChanged(noBG);
    }

    public KAPlan getKaPlan() {
        return kaPlan;
    }

    public boolean getPlanSelected() {
        return kaPlan.isPlan();
    }

    /**
     * Disabled takes priority over selected, so a plan that is not enabled shows gray even if it
     * is selected. With noBG every state gets a white background and only the text color differs;
     * otherwise a different drawable marks the selected, plain and disabled cells.
     */
    public void notifyDataSetChanged(boolean noBG) {
        if (noBG) {
            if (kaPlan.isEnable()) {
                if (kaPlan.isPlan()) {
                    setBackgroundResource(R.color.white);
                    setTextColor(Color.argb(255, 255, 150, 3));
                } else {
                    setBackgroundResource(R.color.white);
                    setTextColor(getResources().getColor(R.color.black));
                }
                setEnabled(true);
            } else {
                setBackgroundResource(R.color.white);
                setTextColor(getResources().getColor(R.color.gray));
                setEnabled(false);
            }

        } else {
            if (kaPlan.isEnable()) {
                if (kaPlan.isPlan()) {
                    setBackgroundResource(R.drawable.ka_plan_grid_item_check);
                    setTextColor(Color.argb(255, 255, 150, 3));
                } else {
                    setBackgroundResource(R.drawable.ka_rectangle_black_solid_corner);
                    setTextColor(getResources().getColor(R.color.black));
                }

                setEnabled(true);
            } else {
                setBackgroundResource(R.drawable.ka_rectangle_gray_hollow);
                setTextColor(getResources().getColor(R.color.gray));
                setEnabled(false);
            }
        }
    }
}
