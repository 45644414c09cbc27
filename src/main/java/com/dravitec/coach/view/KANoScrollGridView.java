/*
 * A GridView that measures itself at its full content height, so a scrolling parent scrolls it as
 * one block.
 */
package com.dravitec.coach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured to its full height, so it shows every cell inside a scrolling parent.
 */
public class KANoScrollGridView extends GridView {

    public KANoScrollGridView(Context context) {
        super(context);
    }

    public KANoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KANoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so the size must fit in 30 bits.
        // AT_MOST with that limit lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
