/*
 * Shows the bundled standardTech.html asset in a WebView with JavaScript enabled. initWebView must
 * run before loadUrl, because it looks up the WebView and applies its settings.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;

/**
 * @function: 标准训练技术
 */
public class StandardTechActivity extends BaseActivity {
    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_tech);
        initWebView();
        mWebView.loadUrl("file:///android_asset/standardTech.html");
    }

    void initWebView() {
        mWebView =  (WebView)findViewById(R.id.standard_tech_content);

        final WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);// 设置支持javascript脚本
        // The WebView takes focus, including in touch mode, so touch and key input reach the page.
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        // Scrollbars are drawn over the content at the outer edge instead of taking layout space.
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }
}
