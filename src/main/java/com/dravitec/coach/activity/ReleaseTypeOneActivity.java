/*
 * Loads a coach's training-plan grid from the server and lets the coach edit it in the plan grid
 * view. The request uses a subject, district list and field list passed in by intent extras. The
 * edited grid is then posted back as JSON built from the same three values. When the release
 * result code matches "1", the caller gets RESULT_OK and the screen closes. Both requests share
 * the loading view: each shows it after handing off the request and hides it on completion or
 * error.
 */
package com.dravitec.coach.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.plangrid.KAPlanGridView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布教练发车计划
 */
public class ReleaseTypeOneActivity extends BaseActivity implements View.OnClickListener {
    KAPlanGridView kaPlanGridView ;
    /**
     * Each starts as an empty string but is overwritten by getStringExtra in onCreate, so it
     * becomes null when the intent lacks that extra.
     */
    private String mSubId = "", mDisId = "", mFieldArr = "" ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_release_type_one);
        findViewById(R.id.release).setOnClickListener(this);
        kaPlanGridView = (KAPlanGridView)findViewById(R.id.kaplan_grid);
        mSubId = getIntent().getStringExtra("SubId");
        mDisId = getIntent().getStringExtra("DisArr");
        mFieldArr = getIntent().getStringExtra("FieldArr");
        initDataView();
    }

    private void initDataView() {
        // onNext only fills the grid; the loading view is hidden in onCompleted or onError, so it
        // stays up until the stream ends.
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "onerror");
                hideLoadingView();
                ToastUtil.showToast(ReleaseTypeOneActivity.this, "教练发车计划查询失败");
            }

            @Override
            public void onNext(String s) {
                // A false return from setGridData is reported with the same toast as a network
                // failure.
                if(!kaPlanGridView.setGridData(s, true))
                    ToastUtil.showToast(ReleaseTypeOneActivity.this, "教练发车计划查询失败");
            }
        }, RetrofitService.getInstance().callCoachTrainingPlan(mSubId, AppInfo.mCoachMsg.getId(), mDisId, mFieldArr));
        // Shown after the request is handed to loadDataFromNet, and hidden in onCompleted or onError.
        showLoadingView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.release:
                release();
                break;
        }
    }

    /**
     * Sends only when the coach profile is present; otherwise it shows the failure toast and makes
     * no request. The whole body sits in a catch that only prints the stack trace, so an exception
     * while building the grid JSON shows no toast and no loading view.
     */
    private void release() {
        try {
            if(AppInfo.mCoachMsg != null)
            {
                // The call runs on a new thread and its callbacks come back on the main thread,
                // where they touch toasts and finish the activity; the subscription is kept in
                // mCompositeSubscription.
                mCompositeSubscription.add(RetrofitService.getInstance().callCoachReleaseTypeOne(kaPlanGridView.getGridDataToJson(mSubId, mDisId, mFieldArr).toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                                hideLoadingView();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoadingView();
                                ToastUtil.showToast(ReleaseTypeOneActivity.this, "发布失败");
                            }

                            @Override
                            public void onNext(String s) {
                                // An empty response counts as failure; otherwise JSONAdapter turns
                                // it into a ResultBean, and its mDesc is shown when the code is
                                // not the success value.
                                if (!TextUtils.isEmpty(s)) {
                                    ResultBean rb = JSONAdapter.convertInsertTrainPlan(mCtx, s);
                                     if (rb.mResultCode == "1") {
                                        ToastUtil.showToast(mCtx, "发布成功");
                                         // RESULT_OK is set before finish so the launching
                                         // activity can tell the release succeeded.
                                         setResult(Activity.RESULT_OK);
                                        finish();
                                     }
                                    else
                                         ToastUtil.showToast(mCtx, rb.mDesc);
                                }
                                else
                                    ToastUtil.showToast(ReleaseTypeOneActivity.this, "发布失败");
                            }
                        }));
                // Shown after subscribing and hidden again by onCompleted or onError.
                showLoadingView();
            }
            else
                ToastUtil.showToast(this, "发布失败");
        }catch (Exception e){
            e.printStackTrace() ;
        }

    }

}
