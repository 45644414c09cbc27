/*
 * Lets the user turn points into cash in whole multiples of the conversion rate. The points info
 * arrives in the intent, and initThePoint shows the rate and the largest amount that can be
 * withdrawn. onClick checks the typed amount against that maximum and the rate before
 * pointToMoneyFromNet sends the request. On a success code the screen opens the confirmation
 * screen with both amounts, lowers the stored point totals, posts an event with the converted
 * points and leaves through finishToNewActivity. The screen registers with the event bus in
 * onCreate and unregisters in onDestroy.
 */
package com.dravitec.coach.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ThePointInfoBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONUtils;
import com.dravitec.coach.util.ToastUtil;

import org.support.event.EventBus;

import rx.Subscriber;

/**
 * 积分页面中点击转账后的扣除积分页面
 */
public class ThePointToMoneyActivity extends BaseActivity {

    @InjectView(R.id.tv_point)
    TextView mTvPoint;
    @InjectView(R.id.et_point)
    EditText mEtPoint;
    @InjectView(R.id.btn_point)
    Button mBtnPoint;
    @InjectView(R.id.tv_point_for_one_yuan)
    TextView mTvPointToYuan;
    private InputMethodManager mImm;
    private ThePointInfoBean mPointInfoBean;
    /**
     * mPoint is the withdrawable part of mAllPoint, rounded down to a multiple of the rate;
     * onClick uses it as the upper limit.
     */
    private int mPoint;
    /**
     * Full point balance taken from the passed bean.
     */
    private int mAllPoint;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_to_money);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initThePoint();
    }

    private void initThePoint () {
        // The bean is read from a nested bundle under "bundle", entry "bean". A missing nested
        // bundle makes this line throw, while a missing bean leaves the labels unset.
        mPointInfoBean = (ThePointInfoBean) getIntent().getBundleExtra("bundle")
                .get("bean");

        if (mPointInfoBean != null) {
            mTvPointToYuan.setText(
                    getString(R.string.the_point_to_money, "" + mPointInfoBean.getWithdrawPointForOneYuan()));
            mAllPoint = mPointInfoBean.getPoint();
            // Integer division rounds the balance down to a whole multiple of the rate: a balance
            // of 1234 at a rate of 100 gives 1234 / 100 = 12, times 100 = 1200. The rate string
            // must parse as a non-zero integer.
            mPoint = mAllPoint / Integer.parseInt(mPointInfoBean.getWithdrawPointForOneYuan()) *
                    Integer.parseInt(mPointInfoBean.getWithdrawPointForOneYuan());

            mTvPoint.setText(mPoint + "");
        }
    }


    @OnClick(R.id.btn_point)
    public void onClick () {
        // Checks run in order: empty input, a literal "0", then the amount against mPoint, then
        // against the rate. Only input that passes all of them reaches the network call.
        if (mEtPoint.getText().toString().trim().length() == 0) {
            ToastUtil.showToast(mAppContext, getString(R.string.the_point_store_import_point));
        } else if ("0".equals(mEtPoint.getText().toString().trim())) {
            ToastUtil.showToast(mAppContext, "请输入非0数字");
        } else {
            int point = Integer.parseInt(mEtPoint.getText().toString().trim());
            int pointsPerYuan = Integer.parseInt(mPointInfoBean.getWithdrawPointForOneYuan());
            if (point > mPoint) {
                ToastUtil.showToast(mAppContext, getString(R.string.the_point_store_not_more_point));
            } else if (point % pointsPerYuan != 0) {
                ToastUtil.showToast(mAppContext,
                        getString(R.string.the_point_to_money_integer,
                                "" + mPointInfoBean.getWithdrawPointForOneYuan()));
            } else {
                pointToMoneyFromNet(point, point / pointsPerYuan);
            }
        }
    }

    /**
     * 积分转账的积分接口网络请求
     *
     * @param point 积分数
     * @param RMB   钱数
     */
    private void pointToMoneyFromNet (final int point, final int RMB) {
        // The subscriber is handed over together with the request built for the point amount. Only
        // the point count goes to the server; the RMB value is kept for the confirmation screen.
        loadDataFromNet(
                new Subscriber<String>() {
                    @Override
                    public void onCompleted () {

                    }

                    @Override
                    public void onError (Throwable e) {
                        hideLoadingView();
                        ToastUtil.showToast(mAppContext, "兑换失败");
                    }

                    @Override
                    public void onNext (String s) {
                        hideLoadingView();
                        if (s != null) {
                            // The reply is read as JSON, and only a "code" of "0" counts as
                            // success; any other code shows the failure toast.
                            String code = JSONUtils.getValue(JSONUtils.getJSONObject(s), "code");
                            if ("0".equals(code)) {//转账成功
                                Intent intent = new Intent(mCtx, ThePointToMoneyOKActivity.class);
                                intent.putExtra("point", point);//兑换积分
                                intent.putExtra("RMB", RMB);//兑换现金
                                startActivity(intent);
                                // The stored balance and the local limit both drop by the
                                // converted points: a total of 1234 and a limit of 1200 become 934
                                // and 900 after converting 300.
                                AppInfo.mPoint = mAllPoint - point;//所有的积分
                                mPoint = mPoint - point;//可兑换转账积分
                                EventBus.getDefault()
                                        .post(new AnyEventType(12561, point));//积分转现后，通知积分界面
                                finishToNewActivity();
                            } else {
                                ToastUtil.showToast(mAppContext, "兑换失败");
                            }
                        }
                    }
                }, RetrofitService.getInstance()
                        .queryCoachPointToMoney(point));

        // The loading view is shown after the request is handed over; onError and onNext both hide
        // it again.
        showLoadingView();
    }

    @Override
    public void onPause () {
        super.onPause();
        // Hides the soft keyboard tied to the amount field whenever the screen leaves the
        // foreground.
        mImm.hideSoftInputFromWindow(mEtPoint.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Receives events posted to the bus while the screen is registered; the body does nothing with
     * them.
     */
    public void onEventMainThread (AnyEventType event) {
    }
}
