/*
 * Stand-in for the help-desk SDK's repackaged image loader: a thin class over Universal Image
 * Loader's ImageLoader, with a single instance of its own.
 */
package com.support.imageloader.core;

import com.nostra13.universalimageloader.core.ImageLoader;

public class KF5ImageLoader extends ImageLoader {

    private static volatile KF5ImageLoader sInstance;

    protected KF5ImageLoader() {
    }

    public static KF5ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (KF5ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new KF5ImageLoader();
                }
            }
        }
        return sInstance;
    }
}
