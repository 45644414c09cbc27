/*
 * A full-width dialog pinned to the bottom of the screen, with two numeric wheels for picking a
 * start hour and an end hour. onCreate fills the wheels from the hour bounds and sumHour passed to
 * the constructor, and turning the start wheel moves the end wheel to the same index. On confirm,
 * the pair is accepted only when end minus start equals sumHour exactly; otherwise a toast names
 * the problem. An accepted pair dismisses the dialog and goes to the delegate if one was given.
 */
package com.dravitec.coach.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.coach.R;
import com.dravitec.coach.view.wheel.NumericWheelAdapter01;
import com.dravitec.coach.view.wheel.StrArrayWheelView;

public class KAWheelViewDialog extends Dialog {

    StrArrayWheelView mStartWheel, mEndWheel;
    TextView sure, cancle;
    int startHour, endHour;
    /**
     * The required span in hours; every constructor overwrites the default of 1.
     */
    int sumHour = 1;

    IKAWheelViewDegelate degelate;

    public KAWheelViewDialog(Context context, int fStartHour, int fEndHour, int fSumHour, IKAWheelViewDegelate fDegelate) {
        super(context, R.style.choose_photo_dialog);
        startHour = fStartHour;
        endHour = fEndHour;
        sumHour = fSumHour;
        degelate = fDegelate;
    }

    public KAWheelViewDialog(Context context, int fStartHour, int fEndHour, int fSumHour) {
        this(context, fStartHour, fEndHour, fSumHour, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_layout_wheel_time);
        mStartWheel = (StrArrayWheelView) findViewById(R.id.start_wheel);
        mEndWheel = (StrArrayWheelView) findViewById(R.id.end_wheel);
        sure = (TextView) findViewById(R.id.btn_sure);
        cancle = (TextView) findViewById(R.id.btn_cancel);
        // A failure while sizing or placing the window is only printed, and setup of the wheels
        // continues.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            setCancelable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initTime(startHour, endHour);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read back from each wheel's item text, so that text must parse as an
                // integer.
                int start = Integer.parseInt(mStartWheel.getTextItem(mStartWheel.getCurrentItem()));
                int end = Integer.parseInt(mEndWheel.getTextItem(mEndWheel.getCurrentItem()));
                Log.d("addChangingListener", start + ":" + end);
                // Example with sumHour 2: picking 8 and 10 is accepted, 8 and 11 is too long, 8
                // and 9 is too short, and 10 and 10 fails this first check.
                if (start >= end) {
                    Toast.makeText(getContext(), "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
                } else if ((end - start) > sumHour) {
                    Toast.makeText(getContext(), "时间长度不得超过" + sumHour + "小时", Toast.LENGTH_SHORT)
                            .show();
                } else if ((end - start) < sumHour) {
                    Toast.makeText(getContext(), "时间长度不得小于" + sumHour + "小时", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The dialog is dismissed before the delegate is called, so the callback runs
                    // while the dialog is already closing.
                    dismiss();
                    if (degelate != null) {
                        degelate.wheelViewData(start, end);
                    }
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initTime(int fstartHour, int fendHour) {
        final int hour = fendHour - fstartHour;
        // The start wheel gets fstartHour and fendHour minus sumHour. For 6 to 20 with sumHour 1,
        // that is 6 and 19, with hour equal to 14.
        mStartWheel.setAdapter(new NumericWheelAdapter01(fstartHour, fendHour - sumHour, 4, hour - sumHour));
        mStartWheel.setCurrentItem(0);
        mStartWheel.setCyclic(false);
        // All four listed hour pairs build the same end adapter, with bounds equal to the start
        // wheel's shifted up by sumHour. Any other pair falls to the last branch, which replaces
        // the start adapter and gives both wheels fstartHour to fendHour.
        if ((fstartHour == 6 && fendHour == 20) || (fstartHour == 6 && fendHour == 24)) {
            mEndWheel.setAdapter(new NumericWheelAdapter01(sumHour + fstartHour, fendHour, 4, hour - sumHour));
        } else if ((fstartHour == 6 && fendHour == 12)) {
            mEndWheel.setAdapter(new NumericWheelAdapter01(sumHour + fstartHour, fendHour, 4, hour - sumHour));
        } else if ((fstartHour == 12 && fendHour == 18)) {
            mEndWheel.setAdapter(new NumericWheelAdapter01(sumHour + fstartHour, fendHour, 4, hour - sumHour));
        } else if ((fstartHour == 18 && fendHour == 20) || (fstartHour == 18 && fendHour == 24)) {
            mEndWheel.setAdapter(new NumericWheelAdapter01(sumHour + fstartHour, fendHour, 4, hour - sumHour));
        } else {
            mStartWheel.setAdapter(new NumericWheelAdapter01(fstartHour, fendHour, 4, sumHour));
            mStartWheel.setCurrentItem(0);
            mStartWheel.setCyclic(false);
            mEndWheel.setAdapter(new NumericWheelAdapter01(fstartHour, fendHour, 4, sumHour));
        }
        mStartWheel.addChangingListener(new StrArrayWheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(StrArrayWheelView wheel, int oldValue, int newValue) {
                // Keeps the end wheel on the same index as the start wheel whenever the start
                // wheel moves.
                mEndWheel.setCurrentItem(newValue, false);
                Log.d("addChangingListener", newValue + ":" + "");
            }
        });
        mEndWheel.setCurrentItem(0);
        mEndWheel.setCyclic(false);
    }

    public interface IKAWheelViewDegelate {
        void wheelViewData(int startHour, int endHour);
    }
}
