/*
 * Stand-in for the help-desk SDK's repackaged scroll listener, over Universal Image Loader's
 * PauseOnScrollListener.
 */
package com.support.imageloader.core.listener;

import android.widget.AbsListView;

import com.support.imageloader.core.KF5ImageLoader;

public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

    public PauseOnScrollListener(KF5ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
    }
}
