/*
 * Binds AboutActivity's version labels and its update and grade rows to the activity's fields, and
 * sends clicks on both rows to the activity's single onClick method. inject looks up each view,
 * casts it and stores it, and reset sets the same four fields back to null.
 */
package com.dravitec.coach.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dravitec.coach.R;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so a renamed id breaks here rather than later.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
    target.tvNewVersion = finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'onClick'");
    target.rlUpdate = finder.castView(view, R.id.rl_update, "field 'rlUpdate'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores repeat taps that come in quick succession, so one
        // burst of taps gives one onClick.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_grade, "field 'rlGrade' and method 'onClick'");
    target.rlGrade = finder.castView(view, R.id.rl_grade, "field 'rlGrade'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every injected field so the activity no longer holds these views.
   */
  @Override public void reset(T target) {
    target.tvVersion = null;
    target.tvNewVersion = null;
    target.rlUpdate = null;
    target.rlGrade = null;
  }
}
