/*
 * Binds ProtocolActivity's title bar and WebView from the layout: inject looks up each required
 * view by id and casts it into the target field, and reset sets both fields back to null.
 */
package com.dravitec.coach.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;

public class ProtocolActivity$$ViewInjector<T extends ProtocolActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the target field in the error raised if the view is absent.
    view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.titlebarLayout = (TitleBarLayout) finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
    view = finder.findRequiredView(source, R.id.standard_tech_content, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.standard_tech_content, "field 'mWebView'");
  }

  @Override public void reset(T target) {
    target.titlebarLayout = null;
    target.mWebView = null;
  }
}
