/*
 * Fragment base that takes its contexts from the host activity on attach and runs requests as
 * BaseActivity does. Requests are tied to the fragment's life: onDestroy unsubscribes them. The
 * loading dialog is the host's, and it is used only when the host is a BaseActivity.
 */
package com.dravitec.coach.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment 基类：mCtx 为宿主 Activity，请求同 BaseActivity
 */
public class BaseFragment extends Fragment {
    /**
     * Simple class name of the concrete subclass, taken per instance.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mCtx;
    protected Context mAppCtx;
    protected CompositeSubscription mCompositeSubscription;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
        mAppCtx = activity.getApplicationContext();
        // A composite already unsubscribed by onDestroy would cancel every new request at once, so
        // a fresh one replaces it.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    /**
     * Callable only after onAttach, which creates mCompositeSubscription.
     */
    protected void loadDataFromNet(Subscriber<String> subscriber, Observable<String> observable) {
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    protected void loadDataFromNet(Action1<String> onNext, Action1<Throwable> onError, Observable<String> observable) {
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError));
    }

    /** 加载框由宿主界面显示 */
    protected void showLoadingView() {
        // getActivity is null when the fragment is detached, and instanceof is then false, so
        // nothing happens.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingView();
        }
    }

    protected void hideLoadingView() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingView();
        }
    }

    @Override
    public void onDestroy() {
        hideLoadingView();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
