/*
 * Binds the address form's views to the activity's fields and wires four of them to the activity's
 * click handler. inject looks up each of the eleven views by id, casts it to the field's declared
 * type and stores it on the target. The rows for llCity, btnOk, tvCancel and tvConfirm also get a
 * debounced listener that forwards to target.onClick. reset clears the same eleven fields.
 */
package com.dravitec.coach.activity.point;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravitec.coach.R;

public class ThePointStoreAmendAddressActivity$$ViewInjector<T extends com.dravitec.coach.activity.point.ThePointStoreAmendAddressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field, and the method where there is one, in that error.
    view = finder.findRequiredView(source, R.id.tbl_title, "field 'title'");
    target.title = finder.castView(view, R.id.tbl_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.et_phone_num, "field 'etPhoneNum'");
    // The same view is both stored on the target and given the listener, so a later
    // setOnClickListener on target.llCity replaces this forwarding listener.
    view = finder.findRequiredView(source, R.id.ll_check_city, "field 'llCity' and method 'onClick'");
    target.llCity = finder.castView(view, R.id.ll_check_city, "field 'llCity'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
    // double tap reaches target.onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
    target.etDetailAddress = finder.castView(view, R.id.et_detail_address, "field 'etDetailAddress'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.cp_city, "field 'cpCity'");
    target.cpCity = finder.castView(view, R.id.cp_city, "field 'cpCity'");
    view = finder.findRequiredView(source, R.id.rl_check_city_view, "field 'rlView'");
    target.rlView = finder.castView(view, R.id.rl_check_city_view, "field 'rlView'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
  }

  /**
   * Only the field references are cleared; listeners attached in inject stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.etName = null;
    target.etPhoneNum = null;
    target.llCity = null;
    target.etDetailAddress = null;
    target.btnOk = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.cpCity = null;
    target.rlView = null;
    target.tvCity = null;
  }
}
