/*
 * Lets a view expose getters and setters for the tint color list and tint mode of its background;
 * either value may be null.
 */
package com.kf5.support.v4.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.kf5.support.v4.annotation.Nullable;

public interface TintableBackgroundView {
    @Nullable
    ColorStateList getSupportBackgroundTintList();

    void setSupportBackgroundTintList(@Nullable ColorStateList tintList);

    @Nullable
    PorterDuff.Mode getSupportBackgroundTintMode();

    void setSupportBackgroundTintMode(@Nullable PorterDuff.Mode tintMode);
}
