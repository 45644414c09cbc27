package com.kf5.support.v4.internal.view;

import android.view.Menu;

/**
 * Splits an int into a high 16-bit category part and a low 16-bit user part.
 */
public interface SupportMenu extends Menu {
    int CATEGORY_MASK = -65536;
    int USER_MASK = 65535;
    int USER_SHIFT = 0;
    int CATEGORY_SHIFT = 16;
}
