package com.dravitec.coach.uc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * ViewPager whose swiping can be switched off (setSlipping(false)); pages then change only from
 * code. A pager put inside a page of another one with the same id (the orders tab inside the home
 * page) takes an id of its own when attached, so that the two keep their fragments apart.
 */
public class CustomViewPager extends ViewPager {

    private boolean mSlipping = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlipping(boolean slipping) {
        mSlipping = slipping;
    }

    @Override
    protected void onAttachedToWindow() {
        for (ViewParent p = getParent(); getId() != NO_ID && p instanceof View; p = p.getParent()) {
            if (((View) p).findViewById(getId()) != this) {
                setId(generateViewId());
                break;
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSlipping && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlipping && super.onTouchEvent(ev);
    }
}
