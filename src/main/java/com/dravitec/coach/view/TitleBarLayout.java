package com.dravitec.coach.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.coach.R;

/**
 * Title bar of a screen: back button, title, action text and action image. Title, action text,
 * action image and back visibility come from the layout (tbl_* attributes) or from the setters.
 * Back with no listener set finishes the host activity.
 */
public class TitleBarLayout extends RelativeLayout implements View.OnClickListener {

    private static final int TEXT_COLOR = Color.WHITE;
    private static final int BAR_COLOR = 0xFF1AAD6F;

    private TextView mBackView;
    private TextView mTitleView;
    private TextView mActionView;
    private ImageView mActionImageView;
    private TitleBarListener mListener;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        String title = null;
        String action = null;
        Drawable actionImage = null;
        boolean showBack = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
            title = a.getString(R.styleable.TitleBarLayout_tbl_titleText);
            action = a.getString(R.styleable.TitleBarLayout_tbl_actionText);
            actionImage = a.getDrawable(R.styleable.TitleBarLayout_tbl_actionImage);
            showBack = a.getBoolean(R.styleable.TitleBarLayout_tbl_showBack, true);
            a.recycle();
        }
        if (getBackground() == null) {
            setBackgroundColor(BAR_COLOR);
        }
        setMinimumHeight(dp(48));
        int pad = dp(12);

        mBackView = newText(context, 16);
        mBackView.setText("‹ " + context.getString(R.string.title_bar_back));
        mBackView.setPadding(pad, 0, pad, 0);
        mBackView.setVisibility(showBack ? VISIBLE : GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(mBackView, lp);

        mTitleView = newText(context, 18);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setText(title);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleView, lp);

        mActionView = newText(context, 16);
        mActionView.setPadding(pad, 0, pad, 0);
        mActionView.setText(action);
        mActionView.setVisibility(TextUtils.isEmpty(action) ? GONE : VISIBLE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mActionView, lp);

        mActionImageView = new ImageView(context);
        mActionImageView.setPadding(pad, pad / 2, pad, pad / 2);
        mActionImageView.setImageDrawable(actionImage);
        mActionImageView.setVisibility(actionImage == null ? GONE : VISIBLE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mActionImageView, lp);

        mBackView.setOnClickListener(this);
        mActionView.setOnClickListener(this);
        mActionImageView.setOnClickListener(this);
    }

    private TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(TEXT_COLOR);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleBarListener(TitleBarListener listener) {
        mListener = listener;
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void setActionText(String text) {
        mActionView.setText(text);
        mActionView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showActionButton(boolean show) {
        mActionView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            if (mListener != null) {
                mListener.onBackClick();
            } else {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (mListener != null) {
            if (v == mActionView) {
                mListener.onActionClick();
            } else if (v == mActionImageView) {
                mListener.onActionImageClick();
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface TitleBarListener {
        void onBackClick();

        void onActionClick();

        void onActionImageClick();
    }
}
