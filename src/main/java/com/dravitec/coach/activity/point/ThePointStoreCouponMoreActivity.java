/*
 * Shows the paged list behind the more-coupons link, fetched through loadDataFromNetAndTimeout
 * with 2 as the second request argument, and opens the usage-rules screen from its explanation
 * row. initData sends the request for the current PAGENUM, and its subscriber replaces mList on
 * page 1 or appends to it, feeding one adapter built with the flag false. Pull-to-refresh resets
 * PAGENUM to 1 and load-more raises it, while failed or empty later pages step it back. Rows have
 * no click handling.
 */
package com.dravitec.coach.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.ThePointStoreCouponAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.ThePointStoreCouponBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.QJNoDataLayout;
import com.dravitec.coach.view.TitleBarLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * @declaration：积点商城优惠卷更多页
 */

public class ThePointStoreCouponMoreActivity extends BaseActivity {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.rl_the_coupon_explain)
    RelativeLayout rlTheCouponExplain;
    @InjectView(R.id.slv_list)
    SmoothListView slvList;

    ThePointStoreCouponAdapter mAdapter;
    QJNoDataLayout mNoDataLayout;

    private List<ThePointStoreCouponBean> mList = new ArrayList<ThePointStoreCouponBean>();
    /**
     * Next page to request, starting at 1. The subscriber reads it again when the result arrives
     * to choose between replacing and appending.
     */
    private int PAGENUM = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_store_coupon_more);
        ButterKnife.inject(this);
        setListener();
        initData(true);
    }

    private void setListener() {
        mNoDataLayout = new QJNoDataLayout(mCtx, findViewById(R.id.layout_nodata), slvList, new QJNoDataLayout.IReloadDataDelegate() {
            @Override
            public void reloadData() {
                initData(true);
            }
        });
        slvList.setSmoothListViewListener(new SmoothListView.ISmoothListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh re-enables nothing here, because this screen never turns load-more off.
                PAGENUM = 1;
                initData(false);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request. onError, an empty page or a null list lowers it
                // again, so a failed page 4 is requested again on the next load-more.
                PAGENUM++;
                initData(false);
            }
        });
        slvList.setRefreshEnable(true);
        slvList.setLoadMoreEnable(true);
    }

    private void initData(boolean isDialog) {
        loadDataFromNetAndTimeout(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
                // Both indicators are stopped because either may be running. The index only steps
                // back above page 1, so a failed first load stays at 1.
                slvList.stopRefresh();
                slvList.stopLoadMore();
                if (PAGENUM > 1) {
                    PAGENUM--;
                }
                ToastUtil.showToast(mCtx, mCtx.getString(R.string.net_system_error));
            }

            @Override
            public void onNext(String response) {
                hideLoadingView();
                ResultBean resultBean = JSONAdapter.coachTicketInfo(mCtx, response);
                // Any code other than "1" only shows mDesc; the list, the adapter and PAGENUM keep
                // their state.
                if (resultBean.mResultCode == "1") {
                    List<ThePointStoreCouponBean> couponBeen = (List<ThePointStoreCouponBean>) resultBean.mObj;
                    if (couponBeen != null && couponBeen.size() > 0) {
                        mNoDataLayout.hideNoDataView();
                        if (PAGENUM == 1) {
                            mList = couponBeen;
                            slvList.stopRefresh();
                        } else {
                            mList.addAll(couponBeen);
                            slvList.stopLoadMore();
                        }
                        if (mAdapter == null) {
                            // Built once. Later pages reach it through setList, which is needed
                            // because page 1 points mList at the list object from the response.
                            mAdapter = new ThePointStoreCouponAdapter(mCtx, mList, false);
                            slvList.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.setList(mList);
                        }
                        // A short page of fewer than 5 items only shows a toast and stops the
                        // spinner. Load-more stays on, so another swipe still requests the
                        // following page.
                        if(couponBeen.size() <5){
                            slvList.stopLoadMore();
                            ToastUtil.showToast(mCtx.getApplicationContext(), "没有更多优惠券");
                        }
                    } else {
                        // An empty first page shows the no-data view. An empty later page stops
                        // the spinner and steps PAGENUM back, for example from 3 to 2.
                        if (couponBeen != null && couponBeen.size() == 0) {
                            if(PAGENUM ==1){
                                mNoDataLayout.showNoDataViewAtRefersh(mCtx.getString(R.string.no_data));
                                mNoDataLayout.showNoDataViewAtRefersh(null);
                            }else {
                                slvList.stopLoadMore();
                                ToastUtil.showToast(mCtx.getApplicationContext(), "没有更多优惠券");
                                PAGENUM--;
                            }

                        } else {
                            // A null list stops load-more, shows a toast and lowers PAGENUM by
                            // one.
                            slvList.stopLoadMore();
                            ToastUtil.showToast(mCtx.getApplicationContext(), "没有更多优惠券");
                            PAGENUM--;
                        }
                    }
                } else {
                    ToastUtil.showToast(mCtx.getApplicationContext(), resultBean.mDesc);
                }
            }
        }, RetrofitService.getInstance().callCoachTicketInfo(3, 2, PAGENUM, 5), 5 * 1000L);
        // The loading view is shown only for the first load or the no-data reload, after the
        // request has been set up.
        if (isDialog) {
            showLoadingView();
        }
    }

    @OnClick({R.id.rl_the_coupon_explain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_the_coupon_explain:  //优惠卷使用说明
                startActivity(new Intent(mCtx, ThePointStoreCouponExplainActivity.class));
                break;
        }
    }
}
