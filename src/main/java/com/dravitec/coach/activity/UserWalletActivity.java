/*
 * Shows the coach's wallet balance and promotion code and starts a cash-out. The first values come
 * from the cached AppInfo.mCoachMsg, then loadCoachMsg fetches fresh coach info, stores it in
 * AppInfo and in the serialized file, and redraws the balance. A cash-out tap needs cached info
 * with a positive balance, then checkHavePsw checks the network and asks the server whether a
 * withdrawal password exists before opening CashoutActivity with request code 4211. When that
 * screen returns RESULT_OK, the paid amount is taken off the shown balance before a fresh reload.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.SerializeManager;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的钱包界面
 */
public class UserWalletActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener {

    private TextView mTvSum, mTvProCode;
    private View mCashOut;
    /**
     * Balance as displayed; if no coach info is cached it stays 0.00 and the label reads "￥0.0",
     * since a double is concatenated in its default text form.
     */
    private double mBlance = 0.00;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_user_wallet);
        initView();
    }

    private void initView() {
        ((TitleBarLayout) findViewById(R.id.titlebar_layout)).setTitleBarListener(this);

        mTvSum = (TextView) findViewById(R.id.sum);

        mTvProCode = (TextView) findViewById(R.id.pro_code_tv);//推广码

        mCashOut = findViewById(R.id.cashout);

        // Cached coach info can be null, for example before any successful fetch; the promo label
        // and balance then keep their defaults until loadCoachMsg succeeds.
        if (AppInfo.mCoachMsg != null) {
            // append keeps the label's existing layout text as a prefix before the code.
            mTvProCode.append(AppInfo.mCoachMsg.getPromotionCode());
            mCashOut.setOnClickListener(this);
            mBlance = AppInfo.mCoachMsg.getBalance();
        }
        // Set whether or not info is cached; onClick handles the null case with a toast.
        mCashOut.setOnClickListener(this);
        // For example, a balance of 12.50 is shown as "￥12.5".
        mTvSum.setText("￥" + mBlance);

        loadCoachMsg();
    }

    /**
     * 加载最新的教练数据
     */
    private void loadCoachMsg() {
        // The request runs on a new thread and is observed on the main thread so onNext can update
        // the views; it is held in mCompositeSubscription.
        mCompositeSubscription.add(RetrofitService.getInstance().callUserCoachInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so the cached balance stays on screen.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            ResultBean resultbBean = JSONAdapter.convertQueryCoach(mCtx, response);
                            CoachMsg coachMsg = null;
                            // On the "1" branch the new info replaces the cache both in memory and
                            // on disk.
                            if (resultbBean.mResultCode == "1") {
                                coachMsg = (CoachMsg) resultbBean.mObj;
                                SerializeManager.saveFile(coachMsg, Contants.Ser_CoachInfo);
                                AppInfo.mCoachMsg = coachMsg;
                            }

                            // On other codes this uses whatever AppInfo.mCoachMsg held before; if
                            // that is null, the exception is caught below and the display is left
                            // unchanged.
                            mBlance = AppInfo.mCoachMsg.getBalance();
                            mTvSum.setText("￥" + mBlance);
                            //更新本地教练缓存数据
                            SerializeManager.saveFile(AppInfo.mCoachMsg, Contants.Ser_CoachInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v == mCashOut) {
            if (AppInfo.mCoachMsg != null) {
                // The check reads the cached AppInfo balance, not mBlance, so a balance of 0 or
                // less stops here with a toast.
                double balance = AppInfo.mCoachMsg.getBalance();
                if (balance > 0) {
                    checkHavePsw(balance);//检查是否有密码
                } else {
                    ToastUtil.showToast(this, "您还没有可提现的金额哦");
                }
            } else  {
                ToastUtil.showToast(this, "教练信息获取失败，请稍后再来试试哦");
            }
        }
    }

    /**
     * 判断是否存在密码
     */
    private void checkHavePsw(final double balance) {
        // Returns before any request or loading view when there is no network.
        if (!NetUtil.checkNet(this)) {
            ToastUtil.showToast(this, "当前网络不可用", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }

        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Hides the loading view once the password-check stream completes.
                hideLoadingView();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(String response) {
                try {
                    ResultBean resultbBean = JSONAdapter.convertPasswordExit(response);
                    if (resultbBean.mResultCode == "1") {
                        // mObj is a Boolean telling whether a withdrawal password exists; false
                        // sends the coach to set one in settings.
                        if (!(Boolean) resultbBean.mObj) {
                            ToastUtil.showToast(mCtx, "请到“设置-密码管理”中设置提现密码");
                        } else {
                            Intent intent = new Intent(UserWalletActivity.this, CashoutActivity.class);
                            // The checked balance is passed as "Blance"; 4211 ties the result back
                            // to onActivityResult.
                            intent.putExtra("Blance", balance);
                            startActivityForResult(intent, 4211);
                        }
                    } else {
                        ToastUtil.showToast(mCtx, "系统异常，请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, RetrofitService.getInstance().callUserPasswordExist());
        showLoadingView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed so that other results, or a cancelled cash-out, leave the balance
        // untouched.
        if (resultCode == RESULT_OK && requestCode == 4211) {
            // For example, mBlance 100.0 and a PayAmount of 30.0 show "￥70.0" at once; a missing
            // extra subtracts 0. The reload that follows then replaces it with the server value.
            mBlance -= data.getFloatExtra("PayAmount", 0.00f);
            mTvSum.setText("￥" + mBlance);
            loadCoachMsg();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onActionClick() {
        // The title bar action button opens the bill history.
        startActivity(new Intent(this, MyBillActivity.class));
    }
}
