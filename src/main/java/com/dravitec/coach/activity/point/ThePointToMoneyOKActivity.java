/*
 * Confirms a finished points-to-cash conversion. onCreate sets the layout, binds the views,
 * installs the title bar listener and then fills the two labels. The values come from the intent's
 * int extras "point" and "RMB", which the conversion screen puts in before starting this one.
 */
package com.dravitec.coach.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.view.TitleBarLayout;

/**
 * 积分转现成功页面
 */
public class ThePointToMoneyOKActivity extends BaseActivity {


    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.tv_money)
    TextView tvMoney;
    @InjectView(R.id.tv_point)
    TextView tvPoint;


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_to_money_ok);
        ButterKnife.inject(this);
        setTitleListener();
        initData();
    }

    private void initData () {
        Intent intent = getIntent();
        // A missing extra reads as 0, so the labels then show zero instead of failing.
        int point = intent.getIntExtra("point", 0);
        int RMB = intent.getIntExtra("RMB", 0);
        tvMoney.setText(mCtx.getString(R.string.tv_money01, "" + RMB));
        tvPoint.setText(mCtx.getString(R.string.the_point_to_money_ok_point, "" + point));
    }

    private void setTitleListener () {
        titlebarLayout.setTitleBarListener(
                new TitleBarLayout.TitleBarListener() {
                    @Override
                    public void onBackClick () {
                        finish();
                    }

                    @Override
                    public void onActionImageClick () {

                    }

                    // The action item closes the screen just as back does; the image action is
                    // ignored.
                    @Override
                    public void onActionClick () {
                        finish();
                    }
                });
    }


}
