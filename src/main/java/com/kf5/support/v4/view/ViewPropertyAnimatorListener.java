package com.kf5.support.v4.view;

import android.view.View;

/**
 * Receives start, end and cancel callbacks for a view's property animation.
 */
public interface ViewPropertyAnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
