/*
 * Wires the views of TheUserPointActivity's layout into the activity's fields and routes their
 * clicks to its single onClick handler. inject looks up each required view by id inside source,
 * casts it into the matching field, and for clickable views installs a debouncing listener that
 * calls target.onClick with the clicked view. reset clears the fields again. The activity's
 * onClick tells the six click targets apart by view id.
 */
package com.dravitec.coach.activity.point;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravitec.coach.R;

public class TheUserPointActivity$$ViewInjector<T extends TheUserPointActivity> implements ButterKnife.Injector<T> {
  /**
   * The finder resolves ids against source, so the layout must already be set on it before this
   * runs.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field and method in
    // that failure message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // Debouncing keeps a quick double tap from sending the same click to onClick twice.
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Only a field is bound here; this TextView gets no click listener.
    view = finder.findRequiredView(source, R.id.tv_the_integral, "field 'tvTheIntegral'");
    target.tvTheIntegral = finder.castView(view, R.id.tv_the_integral, "field 'tvTheIntegral'");
    view = finder.findRequiredView(source, R.id.ll_goto_point_stare, "field 'llGotoIntegralStare' and method 'onClick'");
    target.llGotoIntegralStare = finder.castView(view, R.id.ll_goto_point_stare, "field 'llGotoIntegralStare'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_goto_point_regulation, "field 'llGotoIntegralRegulation' and method 'onClick'");
    target.llGotoIntegralRegulation = finder.castView(view, R.id.ll_goto_point_regulation, "field 'llGotoIntegralRegulation'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_store_order, "field 'rlStoreOrder' and method 'onClick'");
    target.rlStoreOrder = finder.castView(view, R.id.rl_store_order, "field 'rlStoreOrder'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_point_withdraw_deposit, "field 'rlPointWithdrawDeposit' and method 'onClick'");
    target.rlPointWithdrawDeposit = finder.castView(view, R.id.rl_point_withdraw_deposit, "field 'rlPointWithdrawDeposit'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // tv_regulation has a listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_regulation, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six injected fields are nulled; the click listeners set in inject remain on the
   * views.
   */
  @Override public void reset(T target) {
    target.ivBack = null;
    target.tvTheIntegral = null;
    target.llGotoIntegralStare = null;
    target.llGotoIntegralRegulation = null;
    target.rlStoreOrder = null;
    target.rlPointWithdrawDeposit = null;
  }
}
