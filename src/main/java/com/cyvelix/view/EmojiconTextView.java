/*
 * TextView subclass with the two standard constructors that also stores a useSystemDefault flag,
 * false unless setUseSystemDefault changes it; its text drawing is TextView's own.
 */
package com.cyvelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示表情的文本控件；useSystemDefault为true时使用系统自带的表情
 */
public class EmojiconTextView extends TextView {

    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
