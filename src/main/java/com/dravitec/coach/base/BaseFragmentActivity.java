/*
 * Adds only mAppCtx, the application context set in onCreate; it holds the same object as
 * BaseActivity's mAppContext.
 */
package com.dravitec.coach.base;

import android.content.Context;
import android.os.Bundle;

/**
 * 含 Fragment 的界面基类，与 BaseActivity 相同的请求与加载框
 */
public class BaseFragmentActivity extends BaseActivity {
    protected Context mAppCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppCtx = getApplicationContext();
    }
}
