/*
 * Displays the points rules from an HTML page bundled in the app's assets inside a WebView.
 * onCreate binds the views and configures the WebView through initWebView before loading the page,
 * so JavaScript is already enabled when the page runs. onDestroy releases the WebView.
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

public class ThePointRuleActivity extends BaseActivity {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.standard_tech_content)
    WebView mStandardTechContent;

    //WebView的配置信息
    private WebSettings mWs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_rule);
        ButterKnife.inject(this);
        initWebView();
        mStandardTechContent.loadUrl("file:///android_asset/qijia_point_rule.html");
    }

    /**
     * 初始化WebView 设置
     */
    void initWebView() {
        // 获取WebSettings保存WebView的一些配置信息
        mWs = mStandardTechContent.getSettings();

        // 设置是否支持java脚本
        mWs.setJavaScriptEnabled(true);

        // 使Html可以获得焦点
        mStandardTechContent.setFocusableInTouchMode(true);

        // 获取焦点
        mStandardTechContent.requestFocus();
        mStandardTechContent.requestFocusFromTouch();
        // 滚动条覆盖在内容边缘之外
        mStandardTechContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWs != null) {
            mWs = null;
        }
        // destroy is called only while the reference is still set, and the field is then cleared
        // so this activity holds nothing to the destroyed WebView.
        if (mStandardTechContent != null) {
            mStandardTechContent.destroy();
            mStandardTechContent = null;
        }
    }
}
