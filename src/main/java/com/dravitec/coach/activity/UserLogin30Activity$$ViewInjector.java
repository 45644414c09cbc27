/*
 * Connects the login screen's views to the fields of a UserLogin30Activity and forwards clicks on
 * them to it. inject looks up each view by resource id inside source, casts it to the field's type
 * and stores it on target. Five of the views also get a click listener that calls target.onClick
 * with the clicked view: both mode tabs, the code button, the login button and the forgot-password
 * text. reset undoes inject by nulling the same fourteen fields.
 */
package com.dravitec.coach.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;

public class UserLogin30Activity$$ViewInjector<T extends com.dravitec.coach.activity.UserLogin30Activity> implements ButterKnife.Injector<T> {
  /**
   * When an id is absent from the layout, findRequiredView fails with the quoted description
   * instead of returning null, so every field set here is non-null once inject returns; castView
   * likewise reports the field name if the view has a different type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View)finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.titlebarLayout = (TitleBarLayout) finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
    view = (View)finder.findRequiredView(source, R.id.tv_logon01, "field 'tvLogon01' and method 'onClick'");
    target.tvLogon01 = (TextView) finder.castView(view, R.id.tv_logon01, "field 'tvLogon01'");
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the view has
    // run, so a fast double tap reaches onClick once; all five listeners share that single
    // onClick, which branches on the view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View)finder.findRequiredView(source, R.id.view_prs01, "field 'viewPrs01'");
    // viewPrs01 is declared as a plain View, so it needs no cast; the activity only toggles its
    // visibility to mark the password tab.
    target.viewPrs01 = view;
    view = (View)finder.findRequiredView(source, R.id.tv_logon02, "field 'tvLogon02' and method 'onClick'");
    target.tvLogon02 = (TextView) finder.castView(view, R.id.tv_logon02, "field 'tvLogon02'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View)finder.findRequiredView(source, R.id.view_prs02, "field 'viewPrs02'");
    target.viewPrs02 = view;
    view = (View)finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = (EditText) finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = (View)finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = (View)finder.findRequiredView(source, R.id.login_identifying_code_tv, "field 'loginIdentifyingCodeTv' and method 'onClick'");
    target.loginIdentifyingCodeTv = (Button) finder.castView(view, R.id.login_identifying_code_tv, "field 'loginIdentifyingCodeTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View)finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = (View)finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) finder.castView(view, R.id.et_code, "field 'etCode'");
    view = (View)finder.findRequiredView(source, R.id.ll_login01, "field 'llLogin01'");
    target.llLogin01 = (LinearLayout) finder.castView(view, R.id.ll_login01, "field 'llLogin01'");
    view = (View)finder.findRequiredView(source, R.id.ll_login02, "field 'llLogin02'");
    target.llLogin02 = (LinearLayout) finder.castView(view, R.id.ll_login02, "field 'llLogin02'");
    view = (View)finder.findRequiredView(source, R.id.login_confirm_btn, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = (Button) finder.castView(view, R.id.login_confirm_btn, "field 'btnLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View)finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = (TextView) finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the activity's references to the views set in inject; the click listeners attached there
   * stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.titlebarLayout = null;
    target.tvLogon01 = null;
    target.viewPrs01 = null;
    target.tvLogon02 = null;
    target.viewPrs02 = null;
    target.etUsername = null;
    target.etPassword = null;
    target.loginIdentifyingCodeTv = null;
    target.etPhone = null;
    target.etCode = null;
    target.llLogin01 = null;
    target.llLogin02 = null;
    target.btnLogin = null;
    target.tvForgetPassword = null;
  }
}
