/*
 * View subclass with only the two standard constructors and no drawing code of its own.
 */
package com.cyvelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * GIF动画控件(聊天界面的消息项使用)
 */
public class GifView extends View {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
