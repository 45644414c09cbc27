/*
 * A ListView that, by default, measures its height against an AT_MOST limit larger than any
 * screen, so it reports the full height of all its rows. This suits placing it inside a scrolling
 * parent. setAutoMeasure(false) restores the normal measure, and every constructor turns off
 * overscroll effects.
 */
package com.dravitec.coach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class KANoScorllListView  extends ListView{

	private boolean isAutoMeasure = true;

	public KANoScorllListView(Context context) {
		super(context);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public KANoScorllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public KANoScorllListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public void setAutoMeasure(boolean isAuto) {
		this.isAutoMeasure = isAuto;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (isAutoMeasure) {
			// The shift by 2 keeps the size within the bits MeasureSpec leaves for the size, since
			// its top two bits hold the mode.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
