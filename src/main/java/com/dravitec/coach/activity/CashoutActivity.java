/*
 * Withdrawal screen: the user types an account name and an amount, which is checked against the
 * balance passed in. The user then confirms with a pay password. pay sends the request with the
 * chosen channel, and on success it returns the amount to the caller and closes. mNowPayType
 * starts from the saved "PayType" preference, and the two radio handlers change only the in-memory
 * value.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.KAPayPasswordDialog;

/**
 * 提现
 *
 */

public class CashoutActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtUserName, mEtAmount;
    private View mCashOut;
    private TextView mTvGetCashTime;
    private Double mBalance = 0d;//余额金额
    private ImageView mImageAlipay, mImageWechat;
    /**
     * 3 is Alipay and 2 is WeChat, the values sent as the channel in the request.
     */
    private int mNowPayType = 3;//3 为支付宝

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_cashout);
        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtAmount = (EditText) findViewById(R.id.et_cashamount);
        mCashOut = findViewById(R.id.cashout);
        mTvGetCashTime = (TextView) findViewById(R.id.get_cash_time);
        mImageAlipay = (ImageView) findViewById(R.id.image_alipay);
        mImageWechat = (ImageView) findViewById(R.id.image_wechat);
        mCashOut.setOnClickListener(this);
        // The key is spelled "Blance", so the caller must use the same spelling. A missing extra
        // gives a balance of 0.
        mBalance = getIntent().getDoubleExtra("Blance", 0d);
        // Appends a date from DateTimeUtil with an offset of 3 plus ":00", because the pattern
        // stops at the hour.
        mTvGetCashTime.append(DateTimeUtil.getOffsetDayDate(DateTimeUtil.getCurrentDateObject(), 3, "yyyy-MM-dd HH") + ":00");
        int tempType = SharePreUtil.getInt(this, "PayType");
        // A stored value of -1 is taken to mean no saved choice. Alipay (3) is then saved and
        // used.
        if (tempType == -1) {
            SharePreUtil.setInt(this, "PayType", 3);
        }

        mNowPayType = tempType == -1 ? 3 : tempType;
    }

    @Override
    public void onClick(View v) {
        if (v == mCashOut) {
            final String userName = mEtUserName.getText().toString().trim();
            final String amount = mEtAmount.getText().toString().trim();
            // A lone decimal point is no amount, like an empty one.
            if (userName.equals("") || amount.equals("") || amount.equals(".")) {
                ToastUtil.showToast(this, "请完善提现信息再操作", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                return;
            }
            // Amounts above the balance are rejected before the password dialog. For example,
            // "120" against a balance of 100 shows the not-enough-funds toast.
            if (Double.parseDouble(amount) > mBalance) {
                ToastUtil.showToast(this, "您没有足够的提现金额", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                return;
            }
            KAPayPasswordDialog dialog = new KAPayPasswordDialog(this, R.style.CustomDialogStyle, true);
            dialog.show();
            dialog.setListener(new KAPayPasswordDialog.InputDialogListener() {
                @Override
                public void onOK(String text) {
                    // The request is made only after the dialog returns a password. The amount is
                    // checked as a double but sent as a float.
                    pay(text, userName, Float.parseFloat(amount));
                }
            });
        }
    }

    private void pay(String psw, String userName, final float amount) {
        rx.Subscriber<String> s = new rx.Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
                ToastUtil.showToast(mCtx, "提现失败");
            }

            @Override
            public void onNext(String s) {
                ResultBean resultBean = JSONAdapter.convertWithdrawCash(s);
                // Only a result code of "1" counts as success. Any other code shows the failure
                // toast.
                if ("1".equals(resultBean.mResultCode)) {
                    ToastUtil.showToast(mCtx, "申请提现成功");

                    Intent intent = new Intent();
                    // The caller receives the withdrawn amount as a float extra "PayAmount".
                    intent.putExtra("PayAmount", amount);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(mCtx, "提现失败");
                }
            }
        };
        loadDataFromNet(s, RetrofitService.getInstance().callUserCashOut(psw, mNowPayType, userName, amount));
        // The loading view is shown after the request is handed off. onCompleted and onError both
        // hide it.
        showLoadingView();
    }

    /**
     * Changes only the in-memory channel, not the stored "PayType" preference.
     */
    public void toAlipay(View view) {
        mImageAlipay.setImageResource(R.drawable.icon_radio_checked);
        mImageWechat.setImageResource(R.drawable.icon_radio_not_check);
        mNowPayType = 3;
    }

    public void toWechatPay(View view) {
        mImageAlipay.setImageResource(R.drawable.icon_radio_not_check);
        mImageWechat.setImageResource(R.drawable.icon_radio_checked);
        mNowPayType = 2;
    }
}
