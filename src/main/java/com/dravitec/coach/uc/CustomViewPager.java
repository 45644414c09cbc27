/*
 * Replaces ViewPager touch handling with a switch. While slipping is true, touches go to the
 * normal ViewPager logic. While false, the pager neither intercepts nor handles touch, so child
 * views get the events and the page can still change through setCurrentItem.
 */
package com.dravitec.coach.uc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setSlipping(false)); pages then change only from
 * code.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Swiping is on until setSlipping(false) is called.
     */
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, returns false without calling super, so the pager never starts a drag and
        // child views keep the whole gesture.
        return mSlipping && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlipping && super.onTouchEvent(ev);
    }
}
