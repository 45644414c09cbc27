/*
 * Shows the details of one bill taken from the "BillInfo" parcelable extra. onCreate looks up the
 * views, then initView fills them. The bill type chooses which rows are visible and how the amount
 * is signed and coloured. The payment method type chooses the payment name and icon.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.models.BillInfo;
import com.dravitec.coach.util.MatchUtil;

/**
 * 账单详情
 *
 */

public class BillDetailActivity extends BaseActivity {
    private TextView mTvServiceTime, mTvAmount, mTvPayTypeName, mTvMyPackageAmount, mTvPayTime, mTvToMoneyTime;
    private View mSubLine, mServiceTimeLayout, mServiceTimeLine;
    private ImageView mImgPayIcon;
    private BillInfo mBill;
    private RelativeLayout mRlPayType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_bill_detail);
        mTvServiceTime = (TextView) findViewById(R.id.service_time);
        mTvAmount = (TextView) findViewById(R.id.amount);
        mTvPayTypeName = (TextView) findViewById(R.id.pay_type_name);
        mTvMyPackageAmount = (TextView) findViewById(R.id.my_package_amount);
        mTvPayTime = (TextView) findViewById(R.id.pay_time);
        mImgPayIcon = ((ImageView) findViewById(R.id.pay_icon));
        mSubLine = findViewById(R.id.sub_line);
        mServiceTimeLayout = findViewById(R.id.servicetime_layout);
        mServiceTimeLine = findViewById(R.id.servicetime_line);
        mTvToMoneyTime = ((TextView) findViewById(R.id.tv_tomoney_time));
        mRlPayType = ((RelativeLayout) findViewById(R.id.rl_pay_type));
        // The extra is required, because initView reads it and its reservation and payment method
        // without null checks.
        mBill = getIntent().getParcelableExtra("BillInfo");
        initView();

    }

    private void initView() {
        // The service-time rows appear only when the reservation has subject info.
        if (mBill.getReservation2().getSubjectInfo() != null) {
            mSubLine.setVisibility(View.VISIBLE);
            mServiceTimeLayout.setVisibility(View.VISIBLE);
            mServiceTimeLine.setVisibility(View.VISIBLE);
            mTvServiceTime.setText(mBill.getReservation2().getStartTime());
        }

        // Type 13 runs after the subject check, so it hides the sub line and the service-time
        // layout even if they were just shown. It also hides the payment-type row and relabels the
        // time as an exchange time.
        if (mBill.getBillType() == 13) {
            mSubLine.setVisibility(View.GONE);
            mServiceTimeLayout.setVisibility(View.GONE);
            mRlPayType.setVisibility(View.GONE);
            mTvToMoneyTime.setText("兑换时间:");
        }
        // The plain amount is the default. Types 2, 6 and 13 overwrite it with "￥+", type 4 with
        // "￥-" in the dark main colour, and type 5 and all other types keep it unchanged.
        mTvAmount.setText("" + mBill.getAmount());
        mTvMyPackageAmount.setText("" + mBill.getAmount());
        if (mBill.getBillType() == 2)
            mTvAmount.setText("￥+" + mBill.getAmount());
        else if (mBill.getBillType() == 4) {
            mTvAmount.setTextColor(getResources().getColor(R.color.app_main_color_dark));
            mTvAmount.setText("￥-" + mBill.getAmount());
        } else if (mBill.getBillType() == 5) {
        } else if (mBill.getBillType() == 6) {
            mTvAmount.setText("￥+" + mBill.getAmount());
        } else if (mBill.getBillType() == 13) {
            mTvAmount.setText("￥+" + mBill.getAmount());
        }

        mTvMyPackageAmount.setText("" + mBill.getAmount());
        mTvPayTime.setText(mBill.getPayTime());

        // Type 2 is WeChat and 3 is Alipay. Any other type is shown as a balance payment.
        switch (mBill.getPaymethod().getType()) {
            case 2:
                mTvPayTypeName.setText("微信");
                mImgPayIcon.setImageResource(R.drawable.icon_pay_wechat);
                break;
            case 3:
                mTvPayTypeName.setText("支付宝");
                mImgPayIcon.setImageResource(R.drawable.icon_pay_alipay);
                break;
            default:
                mTvPayTypeName.setText("捷通余额");
                mImgPayIcon.setImageResource(R.drawable.qijiayue);
                break;
        }
    }
}
