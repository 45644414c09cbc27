/*
 * Activity base whose whole screen is one WebView built in onCreate. It loads getURL() with
 * JavaScript on and can cover the first load with the loading dialog. The back key steps back
 * through page history, and onDestroy destroys the WebView.
 */
package com.dravitec.coach.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页界面基类：打开 getURL()，showLoading() 为 true 时页面加载完之前显示加载框
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected WebView mWebView;

    protected abstract String getURL();

    protected abstract boolean showLoading();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingView();
            }
        });
        if (showLoading()) {
            // Shown before loadUrl so it is already up when onPageFinished hides it.
            showLoadingView();
        }
        mWebView.loadUrl(getURL());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no page to go back to, the back key closes the screen as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
