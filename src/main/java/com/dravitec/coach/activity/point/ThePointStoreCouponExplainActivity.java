/*
 * Shows the coupon usage rules by loading a bundled HTML page from the app's assets into a
 * WebView. onCreate must call ButterKnife.inject before initWebView, because initWebView reads its
 * settings from the injected mStandardTechContent field.
 */
package com.dravitec.coach.activity.point;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.view.TitleBarLayout;

/**
 * @declaration ：优惠卷使用说明
 */

public class ThePointStoreCouponExplainActivity extends BaseActivity {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.standard_tech_content)
    WebView mStandardTechContent;
    private WebSettings mWs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_store_coupon_explain);
        ButterKnife.inject(this);
        initWebView();
        mStandardTechContent.loadUrl("file:///android_asset/qijia_coupon_rule.html");
    }

    /**
     * Configures the WebView before loadUrl runs. JavaScript is turned on for the asset page,
     * focus is requested in both normal and touch mode, and the scroll bars overlay the content at
     * the view's edge.
     */
    void initWebView() {
        mWs = mStandardTechContent.getSettings();
        mWs.setJavaScriptEnabled(true);
        mStandardTechContent.setFocusableInTouchMode(true);
        mStandardTechContent.requestFocus();
        mStandardTechContent.requestFocusFromTouch();
        mStandardTechContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWs != null) {
            mWs = null;
        }
    }
}
