/*
 * Binds the coupon screen's three views to its fields. For each ID, findRequiredView looks the
 * view up in source and castView casts it to the field's type, and both put the quoted field
 * description in the error raised when the view is missing or of another type. reset sets the same
 * fields back to null.
 */
package com.dravitec.coach.activity.point;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

public class ThePointStoreCouponActivity$$ViewInjector<T extends ThePointStoreCouponActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.titlebarLayout = (TitleBarLayout) finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
    view = finder.findRequiredView(source, R.id.rl_the_coupon_explain, "field 'rlExplain'");
    target.rlExplain = (RelativeLayout) finder.castView(view, R.id.rl_the_coupon_explain, "field 'rlExplain'");
    view = finder.findRequiredView(source, R.id.slv_list, "field 'slvList'");
    target.slvList = (SmoothListView) finder.castView(view, R.id.slv_list, "field 'slvList'");
  }

  @Override public void reset(T target) {
    target.titlebarLayout = null;
    target.rlExplain = null;
    target.slvList = null;
  }
}
