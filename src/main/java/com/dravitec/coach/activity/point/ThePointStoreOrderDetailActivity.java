/*
 * Shows the detail of one point store order and lets the user open the detail screen of the
 * ordered goods. onCreate sets the layout, binds the views, reads the order passed in the
 * launching intent's extras and installs the title bar listener, whose back action closes the
 * screen. Taps on the goods row and on the bottom button both arrive at onClick, which branches on
 * the view id.
 */
package com.dravitec.coach.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ThePointStoreListBean;
import com.dravitec.coach.bean.ThePointStoreOrdersBean;
import com.dravitec.coach.view.TitleBarLayout;

public class ThePointStoreOrderDetailActivity extends BaseActivity {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_code)
    TextView tvCode;
    @InjectView(R.id.iv_image)
    ImageView ivImage;
    @InjectView(R.id.rl_detail)
    RelativeLayout rlDetail;
    @InjectView(R.id.tv_total_prices01)
    TextView tvTotalPrices01;
    @InjectView(R.id.tv_total_prices02)
    TextView tvTotalPrices02;
    @InjectView(R.id.tv_coupon_discount)
    TextView tvCouponDiscount;
    @InjectView(R.id.tv_point_discount)
    TextView tvPointDiscount;
    @InjectView(R.id.btn)
    Button btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_store_order_detail);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set; every field below is null until then.
        ButterKnife.inject(this);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with an entry under "bean" of type
        // ThePointStoreOrdersBean, or the cast or the lookup fails here.
        ThePointStoreOrdersBean bean = (ThePointStoreOrdersBean) bundle.get("bean");
        initData(bean);
        setTitleListener();
    }

    private void initData(ThePointStoreOrdersBean bean) {
    }

    private void setTitleListener() {
        titlebarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionImageClick() {

            }

            @Override
            public void onActionClick() {

            }
        });
    }

    @OnClick({R.id.rl_detail, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_detail://点击商品到详情
                // The goods handed to the detail screen are built from fixed values: price 111 and
                // a fixed name.
                ThePointStoreListBean bean = new ThePointStoreListBean();
                bean.setPrice(111);
                bean.setName("好汽油");

                Intent intent = new Intent(this, ThePointStoreCommodityDetailsActivity.class);
                intent.putExtra("orderType", true);
                // The bean travels as a Parcelable inside a nested bundle stored under "bundle",
                // so the details screen has to fetch that bundle first and then "bean" from it.
                // orderType true is a separate top-level extra.
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.btn:
                break;
        }
    }


}
