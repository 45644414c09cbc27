/*
 * Shows or hides the soft keyboard through the InputMethodManager system service, using a view's
 * window token to say which window's keyboard to close.
 */
package com.dravitec.coach.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtil {

    /**
     * The result is not null-checked; every public method here depends on it.
     */
    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 收起该输入框的软键盘
     */
    public static void closeKeyBoard(Context context, View view) {
        // The keyboard is addressed by the window token of the given view, so that view must be
        // attached to the window.
        getManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 收起当前窗口的软键盘
     */
    public static void hideInputMethodWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view when nothing has focus, so a window token is still
            // available.
            view = activity.getWindow().getDecorView();
        }
        getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * show 为 true 时为该输入框弹出软键盘，否则收起
     */
    public static void isShowKeyBoard(boolean show, View view, Context context) {
        InputMethodManager manager = getManager(context);
        if (show) {
            // showSoftInput acts on the focused view, so focus is requested first.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
