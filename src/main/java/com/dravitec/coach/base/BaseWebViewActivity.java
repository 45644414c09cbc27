package com.dravitec.coach.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.SharePreUtil;

/**
 * 网页界面基类：打开 getURL()（服务器地址按设置替换），showLoading() 为 true 时页面加载完之前显示加载框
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
            showLoadingView();
        }
        String url = getURL();
        // 服务器地址设置（ServerChangeActivity 保存）同样用于服务器上的网页
        String serverRoot = SharePreUtil.getString(this, "ServerRootPath", "");
        if (!TextUtils.isEmpty(serverRoot) && url.startsWith(RetrofitService.ServerRootPath)) {
            url = serverRoot + url.substring(RetrofitService.ServerRootPath.length());
        }
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
