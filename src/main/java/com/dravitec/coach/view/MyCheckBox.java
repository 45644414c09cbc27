/*
 * A CheckBox that adds 15 dp, converted to pixels by ScreenUtil.dip2px, to its left compound
 * padding on API level 16 and below. Newer levels use the default padding.
 */
package com.dravitec.coach.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dravitec.coach.util.ScreenUtil;

public class MyCheckBox extends CheckBox {
    private Context mContext;

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyCheckBox(Context context) {
        super(context, null);
    }

    @Override
    public int getCompoundPaddingLeft() {
        return Build.VERSION.SDK_INT <= 16 ? super.getCompoundPaddingLeft() + ScreenUtil.dip2px(mContext, 15) : super.getCompoundPaddingLeft();
    }
}
