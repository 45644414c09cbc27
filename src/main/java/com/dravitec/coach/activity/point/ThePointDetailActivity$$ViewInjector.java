/*
 * Binds four views of ThePointDetailActivity from its layout into the activity's package-private
 * fields, and clears them again. inject looks up each id with findRequiredView and then casts it
 * with castView. The quoted field name is passed along for error messages. reset nulls the same
 * four fields, so they stay null until inject runs again.
 */
package com.dravitec.coach.activity.point;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

public class ThePointDetailActivity$$ViewInjector<T extends ThePointDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.titlebarLayout = (TitleBarLayout) finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
    view = finder.findRequiredView(source, R.id.tv_get, "field 'tvGet'");
    target.tvGet = (TextView) finder.castView(view, R.id.tv_get, "field 'tvGet'");
    view = finder.findRequiredView(source, R.id.tv_consumption, "field 'tvConsumption'");
    target.tvConsumption = (TextView) finder.castView(view, R.id.tv_consumption, "field 'tvConsumption'");
    // The list id slv_data is bound to the field named slvList, so the id and the field name do
    // not match here.
    view = finder.findRequiredView(source, R.id.slv_data, "field 'slvList'");
    target.slvList = (SmoothListView) finder.castView(view, R.id.slv_data, "field 'slvList'");
  }

  @Override public void reset(T target) {
    target.titlebarLayout = null;
    target.tvGet = null;
    target.tvConsumption = null;
    target.slvList = null;
  }
}
