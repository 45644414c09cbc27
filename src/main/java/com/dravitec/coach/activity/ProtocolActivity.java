/*
 * Shows a protocol page bundled in the app's assets in a WebView with JavaScript enabled, and
 * closes when the title bar's back button is tapped. ButterKnife fills mWebView and
 * titlebarLayout, so it must run before the web view is configured or loaded.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.view.TitleBarLayout;

public class ProtocolActivity extends BaseActivity {

	private WebSettings mWs;
	@InjectView(R.id.standard_tech_content)
	WebView mWebView;
	@InjectView(R.id.titlebar_layout)
	TitleBarLayout titlebarLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		// Injection must follow setContentView, since the views are looked up in the inflated
		// layout.
		ButterKnife.inject(this);
		initWebView();
		mWebView.loadUrl("file:///android_asset/qijia_protocol.html");
		setTitleListener();
	}

	void initWebView() {
		mWs = mWebView.getSettings();
		mWs.setJavaScriptEnabled(true);
		mWebView.setFocusableInTouchMode(true);
		// The focus requests let the page take touch focus and key input.
		mWebView.requestFocus();
		mWebView.requestFocusFromTouch();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	private void setTitleListener() {
		titlebarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
			@Override
			public void onBackClick() {
				ProtocolActivity.this.finish();
			}

			@Override
			public void onActionClick() {

			}

			@Override
			public void onActionImageClick() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the settings reference is dropped; the WebView itself is left unchanged.
		if(mWs != null)
			mWs = null;
	}
}
