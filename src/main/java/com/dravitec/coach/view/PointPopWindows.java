/*
 * Shows a full-screen popup announcing an amount, with a falling-flake animation and a sound. The
 * top panel fades and drops over five seconds; then the flake container is emptied and the popup
 * dismissed. Tapping the wallet image or dismissing the popup also empties the container. Unless
 * isStop is true, a background thread clears the flakes on the UI thread after four seconds. The
 * container, popup and flake view are held in static fields, so each call replaces the previous
 * ones, and every listener acts on whichever popup was shown last.
 */
package com.dravitec.coach.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.view.flake.FlakeView;

public class PointPopWindows {

    private static LinearLayout container;
    private static PopupWindow pop;
    private static FlakeView flakeView;

    /**
     * 类型1（获得）
     *
     * @param context      上下文
     * @param layoutInflater 获取layout
     * @param v            parentView
     * @param type         类型1（获得）+text 类型2(消费)+text
     * @param text         内容
     * @param isStop       为true时不自动清除飘落动画
     * @return 弹出的PopupWindow
     */
    public static PopupWindow show(Context context, LayoutInflater layoutInflater, View v, int type, String text, boolean isStop) {
        // Overwrites the static flake view, container and popup left over from any earlier call.
        flakeView = new FlakeView(context);
        View view = layoutInflater.inflate(R.layout.activity_user_integral_anima, null);
        final TextView tvAmount = (TextView) view.findViewById(R.id.tv);
        final TextView tvMoneyBottom = (TextView) view.findViewById(R.id.tv_money_bottm);
        // The amount always gets a "+" prefix here, whatever the type.
        tvAmount.setText("+" + text);
        setTextType(context, tvMoneyBottom, type, text);
        container = (LinearLayout) view.findViewById(R.id.container);
        final RelativeLayout ll_moneyTop = (RelativeLayout) view.findViewById(R.id.rl_money_top);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        // The panel has not been laid out yet at this point, so getHeight() returns 0 and the
        // panel moves to y = 200.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", 0, ll_moneyTop.getHeight() + 200);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ll_moneyTop, pvhAlpha, pvhY);
        // The listener is added just after start(); it still receives onAnimationEnd, which fires
        // when the 5000 ms run finishes.
        animator.setDuration(5000).start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (container != null) {
                    container.removeAllViews();
                }
                // pop is read only when this runs, so it is the popup from the latest show() call.
                pop.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        container.addView(flakeView);
        flakeView.addFlakes(1);
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
        view.findViewById(R.id.iv_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
                pop.dismiss();
            }
        });
        // The listeners above read pop only in callbacks, which happen after it is assigned here.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.color_646464_alpha));
        pop.setBackgroundDrawable(dw);
        // With a background set, outside taps and focus let the popup be dismissed by touching
        // outside it or pressing back, and either way triggers onDismiss.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                if (container != null) {
                    container.removeAllViews();
                }
            }
        });

        // context must be an Activity for this cast. The views are cleared through runOnUiThread
        // so the change happens on the main thread, one second before the five-second animation
        // ends.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4 * 1000);
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            container.removeAllViews();
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // With isStop true the thread is built but never started, so the flakes stay until the
        // animation ends, the wallet is tapped or the popup is dismissed.
        if (!isStop) {
            thread.start();
        }

        // A new MediaPlayer is created and started on every call, and released when it completes.
        MediaPlayer player = MediaPlayer.create(context, R.raw.shake);//加载音频
        // MediaPlayer.create returns null when the sound cannot be prepared; in that case no sound
        // plays and the popup still shows.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
        return pop;
    }


    /**
     * Type 1 or 2 picks the string resource and formats text into it, then the first occurrence of
     * text is colored yellow.
     */
    private static void setTextType(Context context, TextView textView, int type, String text) {
        String shownText = "";
        if (type == 1) {
            textView.setText(context.getString(R.string.pop_window_type01, text));
            // Offsets are taken on the trimmed text, which is also the text finally shown, so they
            // line up.
            shownText = textView.getText().toString().trim();
        } else if (type == 2) {
            textView.setText(context.getString(R.string.pop_window_type02, text));
            shownText = textView.getText().toString().trim();
        }
        // Only types 1 and 2 fill shownText. The first occurrence of text is highlighted. For
        // "You got 50 points" with text "50", the span is 8 to 10.
        int fStart = shownText.indexOf(text);
        int fEnd = fStart + text.length();

        SpannableStringBuilder style = new SpannableStringBuilder(shownText);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted right after the span would take the
        // yellow color, while text inserted before it would not.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow)), fStart, fEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }
}
