/*
 * Default colors and text sizes shared by the screen config classes; the parsed colors are opaque
 * ARGB ints.
 */
package com.cyvelix.config;

import android.graphics.Color;

public class ActivityUIConfigParamData {
	
	public static final int WHITE_COLOR = 0xFFFFFFFF;
	public static final int TEXT_SIZE_20 = 20;
	public static final int TEXT_SIZE_22 = 22;
	public static final int TITLEBAR_BG = Color.parseColor("#3E4245");
	public static final int TEXT_VIEW_NOMAL_TEXT_COLOR = Color.parseColor("#a0a0a0");
	
}
