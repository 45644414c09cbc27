/*
 * Binds the title bar, the explanation row and the list of the more-coupons screen, failing with
 * the quoted description when a required view is missing. It also wires the explanation row's
 * clicks to the activity's onClick. reset nulls the three fields and leaves the click listener in
 * place.
 */
package com.dravitec.coach.activity.point;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

public class ThePointStoreCouponMoreActivity$$ViewInjector<T extends ThePointStoreCouponMoreActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.titlebarLayout = (TitleBarLayout) finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
    view = finder.findRequiredView(source, R.id.rl_the_coupon_explain, "field 'rlTheCouponExplain' and method 'onClick'");
    target.rlTheCouponExplain = (RelativeLayout) finder.castView(view, R.id.rl_the_coupon_explain, "field 'rlTheCouponExplain'");
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which drops repeated clicks
    // arriving before it re-enables itself. They then reach target.onClick with the clicked view,
    // where a switch on the view's ID picks the screen to open.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.slv_list, "field 'slvList'");
    target.slvList = (SmoothListView) finder.castView(view, R.id.slv_list, "field 'slvList'");
  }

  @Override public void reset(T target) {
    target.titlebarLayout = null;
    target.rlTheCouponExplain = null;
    target.slvList = null;
  }
}
