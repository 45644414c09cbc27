/*
 * Describes a drawable that wraps another drawable, with accessors for the wrapped drawable and
 * tint setters for color, color list and blend mode.
 */
package com.kf5.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public interface DrawableWrapper {
    public Drawable getWrappedDrawable();

    public void setWrappedDrawable(Drawable d);

    void setTintList(ColorStateList tint);

    void setTint(int tintColor);

    void setTintMode(PorterDuff.Mode tintMode);
}
