package com.dravitec.coach.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls (marquee) when it is wider than the view.
 */
public class KAScrollTextView extends TextView {

    public KAScrollTextView(Context context) {
        super(context);
        init();
    }

    public KAScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KAScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** The marquee runs only on a focused view, so this one always says it is. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
