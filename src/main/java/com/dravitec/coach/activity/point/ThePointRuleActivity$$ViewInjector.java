/*
 * Binds the title bar and the rule-text WebView of ThePointRuleActivity by id into its fields,
 * using findRequiredView and castView with the field name for error messages. reset sets both
 * fields back to null, so the activity keeps no view references after it.
 */
package com.dravitec.coach.activity.point;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;

public class ThePointRuleActivity$$ViewInjector<T extends ThePointRuleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.titlebarLayout = (TitleBarLayout) finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
    view = finder.findRequiredView(source, R.id.standard_tech_content, "field 'mStandardTechContent'");
    target.mStandardTechContent = (WebView) finder.castView(view, R.id.standard_tech_content, "field 'mStandardTechContent'");
  }

  @Override public void reset(T target) {
    target.titlebarLayout = null;
    target.mStandardTechContent = null;
  }
}
