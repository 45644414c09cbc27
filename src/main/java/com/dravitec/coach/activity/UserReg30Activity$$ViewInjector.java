/*
 * Binds the registration activity's layout views to its fields and sends their clicks to its
 * onClick. inject looks up each id under the given source with findRequiredView, which throws with
 * the quoted description if the view is missing. It then casts the view to the field's declared
 * type, and five of the views also get a listener that forwards clicks to target.onClick. reset
 * sets every one of the sixteen fields inject assigned back to null, so the activity no longer
 * holds its views.
 */
package com.dravitec.coach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravitec.coach.R;

public class UserReg30Activity$$ViewInjector<T extends com.dravitec.coach.activity.UserReg30Activity> implements ButterKnife.Injector<T> {
  /**
   * The target is final so the anonymous listeners below can capture it and call its onClick
   * later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.titlebarLayout = finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
    view = finder.findRequiredView(source, R.id.ll_prs01, "field 'llPrs01'");
    target.llPrs01 = finder.castView(view, R.id.ll_prs01, "field 'llPrs01'");
    // viewPrs01 and viewPrs02 are plain View fields, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_prs01, "field 'viewPrs01'");
    target.viewPrs01 = view;
    view = finder.findRequiredView(source, R.id.view_prs02, "field 'viewPrs02'");
    target.viewPrs02 = view;
    view = finder.findRequiredView(source, R.id.reg_phone, "field 'regPhone'");
    target.regPhone = finder.castView(view, R.id.reg_phone, "field 'regPhone'");
    // The description names both the field and the onClick method, so a missing next_btn reports
    // both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn01' and method 'onClick'");
    target.nextBtn01 = finder.castView(view, R.id.next_btn, "field 'nextBtn01'");
    // The debouncing listener drops a click that arrives too soon after the previous one and
    // passes the clicked view through, so onClick tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_protocol, "field 'cbProtocol'");
    target.cbProtocol = finder.castView(view, R.id.cb_protocol, "field 'cbProtocol'");
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phoneNum, "field 'tvPhoneNum'");
    target.tvPhoneNum = finder.castView(view, R.id.tv_phoneNum, "field 'tvPhoneNum'");
    view = finder.findRequiredView(source, R.id.reg_verify_code, "field 'regVerifyCode'");
    target.regVerifyCode = finder.castView(view, R.id.reg_verify_code, "field 'regVerifyCode'");
    view = finder.findRequiredView(source, R.id.reg_verify_code_get, "field 'regVerifyCodeGet' and method 'onClick'");
    target.regVerifyCodeGet = finder.castView(view, R.id.reg_verify_code_get, "field 'regVerifyCodeGet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.next_btn02, "field 'nextBtn02' and method 'onClick'");
    target.nextBtn02 = finder.castView(view, R.id.next_btn02, "field 'nextBtn02'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_prs02, "field 'llPrs02'");
    target.llPrs02 = finder.castView(view, R.id.ll_prs02, "field 'llPrs02'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.next_btn03, "field 'nextBtn03' and method 'onClick'");
    target.nextBtn03 = finder.castView(view, R.id.next_btn03, "field 'nextBtn03'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_prs03, "field 'llPrs03'");
    target.llPrs03 = finder.castView(view, R.id.ll_prs03, "field 'llPrs03'");
  }

  /**
   * Nulls exactly the fields inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.titlebarLayout = null;
    target.llPrs01 = null;
    target.viewPrs01 = null;
    target.viewPrs02 = null;
    target.regPhone = null;
    target.nextBtn01 = null;
    target.cbProtocol = null;
    target.tvProtocol = null;
    target.tvPhoneNum = null;
    target.regVerifyCode = null;
    target.regVerifyCodeGet = null;
    target.nextBtn02 = null;
    target.llPrs02 = null;
    target.etPassword = null;
    target.nextBtn03 = null;
    target.llPrs03 = null;
  }
}
