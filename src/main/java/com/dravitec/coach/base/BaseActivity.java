/*
 * Activity base that gives subclasses their contexts and one reusable loading dialog. It runs
 * Observable<String> requests off the main thread and delivers their results on it. Every request
 * subscription joins mCompositeSubscription, and onDestroy closes the dialog and unsubscribes them
 * all, so no callback reaches a destroyed screen.
 */
package com.dravitec.coach.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 界面基类：上下文、网络请求（后台执行，主线程回调）和加载框。
 * onCreate 不设置界面，子类自行 requestWindowFeature / setContentView。
 */
public class BaseActivity extends FragmentActivity {
    protected Context mCtx;
    protected Context mAppContext;
    /**
     * Created in onCreate, so the loadDataFromNet methods must not be called before it runs.
     */
    protected CompositeSubscription mCompositeSubscription;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        mAppContext = getApplicationContext();
        mCompositeSubscription = new CompositeSubscription();
    }

    protected void loadDataFromNet(Subscriber<String> subscriber, Observable<String> observable) {
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    protected void loadDataFromNet(Action1<String> onNext, Action1<Throwable> onError, Observable<String> observable) {
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError));
    }

    /**
     * 超时（毫秒）未返回时以 TimeoutException 回调 onError
     */
    protected void loadDataFromNetAndTimeout(Subscriber<String> subscriber, Observable<String> observable, long timeoutMs) {
        // The timeout sits before observeOn, so the TimeoutException also arrives on the main
        // thread. With timeoutMs 15000 and no reply within 15 seconds, onError fires and the
        // request is dropped.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io()).timeout(timeoutMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    protected void showLoadingView() {
        // No dialog is shown for a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        // Created once and then reused, so repeated calls never stack up dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoadingView() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 已启动下一个界面后关闭本界面
     */
    protected void finishToNewActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away; once unsubscribed, the composite
        // also cancels any subscription added to it later.
        hideLoadingView();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
