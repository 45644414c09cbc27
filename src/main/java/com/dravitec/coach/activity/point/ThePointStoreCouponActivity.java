/*
 * Lists coupons fetched page by page through RetrofitService.callCoachTicketInfo and, when
 * launched with the boolean extra "commodityDetails" set to true, lets the user pick one. initData
 * requests the current PAGENUM, and its subscriber replaces mList on page 1 or appends to it,
 * feeding a single adapter. Pull-to-refresh resets PAGENUM to 1 and load-more raises it. A page of
 * fewer than 5 items calls noMoreData, which turns load-more off and attaches a footer whose link,
 * like the explanation row, opens another screen through onClick.
 */
package com.dravitec.coach.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.ThePointStoreCouponAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.ThePointStoreCouponBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.ActivityKiller;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.QJNoDataLayout;
import com.dravitec.coach.view.TitleBarLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * @declaration :积点商城-优惠卷
 */

public class ThePointStoreCouponActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.rl_the_coupon_explain)
    RelativeLayout rlExplain;
    @InjectView(R.id.slv_list)
    SmoothListView slvList;
    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    /**
     * Built on the first non-empty page around mList and then reused. Later pages reach it through
     * setList, which matters because page 1 repoints mList at the list taken from the response.
     */
    ThePointStoreCouponAdapter mAdapter;
    /**
     * Wraps layout_nodata and the list; its reload callback fetches the current PAGENUM again with
     * the loading view shown.
     */
    QJNoDataLayout mNoDataLayout;

    /**
     * 1-based page index for the next request. Page 1 replaces the list and later pages append to
     * it. When a page comes back empty or fails the index is moved back by one, so the next
     * load-more asks for the same page again.
     */
    private int PAGENUM = 1;
    private List<ThePointStoreCouponBean> mList = new ArrayList<ThePointStoreCouponBean>();
    private LinearLayout ll_more;
    private TextView tv_more;
    //是不是从商品进入优惠券
    private static boolean COUPONTYPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_store_coupon);
        EventBus.getDefault().register(this);
        // Must come before initMoreLayout and the listener setup, which read slvList and
        // rlExplain.
        ButterKnife.inject(this);
        initMoreLayout();
        getIntentCouponType();
        setListViewListener();
        // An exception thrown while starting the first fetch becomes a toast rather than aborting
        // onCreate, so setListListener still runs.
        try {
            initData(true);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mAppContext, "教练信息获取失败");
        }
        setListListener();
    }

    private void setListListener() {
        slvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows can be selected only for a commodityDetails launch: the tapped item is
                // posted under event code 12554 and the screen closes. Otherwise taps do nothing.
                if (COUPONTYPE) {
                    EventBus.getDefault().post(new AnyEventType(12554, adapterView.getItemAtPosition(i)));
                    finish();
                }
            }
        });
    }

    public void onEventMainThread(AnyEventType event) {
    }

    private void initMoreLayout() {
        ll_more = (LinearLayout) View.inflate(mCtx,R.layout.item_goto_coupon_more,null);
        tv_more = (TextView) ll_more.findViewById(R.id.tv_goto_coupon_more);
        tv_more.setOnClickListener(this);
        mNoDataLayout = new QJNoDataLayout(mCtx, findViewById(R.id.layout_nodata), slvList, new QJNoDataLayout.IReloadDataDelegate() {
            @Override
            public void reloadData() {
                initData(true);
            }
        });
        rlExplain.setOnClickListener(this);
    }

    private void setListViewListener() {
        slvList.setSmoothListViewListener(new SmoothListView.ISmoothListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh undoes noMoreData by hiding the footer link and enabling load-more
                // again, so a short last page does not block paging after a refresh.
                PAGENUM = 1;
                ll_more.setVisibility(View.GONE);
                slvList.setLoadMoreEnable(true);
                initData(false);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request. It is decremented again if that page turns out
                // empty or fails.
                PAGENUM++;
                initData(false);
            }
        });
        slvList.setRefreshEnable(true);
        slvList.setLoadMoreEnable(true);
    }

    private void initData(boolean isDialog) {
        // The request captures PAGENUM now, while the subscriber reads it again on arrival to
        // choose between refresh and load-more handling.
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
                // For example, a failed page 3 stops the load-more footer and leaves PAGENUM at 2,
                // while a failed page 1 only stops the refresh.
                if (PAGENUM == 1) {
                    slvList.stopRefresh();
                } else {
                    slvList.stopLoadMore();
                    PAGENUM--;
                }
                ToastUtil.showToast(mCtx, mCtx.getString(R.string.net_system_error));
            }

            @Override
            public void onNext(String response) {
                hideLoadingView();
                ResultBean resultBean = JSONAdapter.coachTicketInfo(mCtx, response);
                // Any result code other than "1" only shows mDesc, leaving the list, PAGENUM and
                // the spinners unchanged.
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
                            mAdapter = new ThePointStoreCouponAdapter(mCtx, mList, true);
                            slvList.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.setList(mList);
                        }
                        // With 3 coupons on page 2, both pages stay shown, a toast appears and
                        // noMoreData ends paging.
                        if(couponBeen.size() <5){
                            ToastUtil.showToast(mCtx.getApplicationContext(), "没有更多优惠券");
                            noMoreData();
                        }
                    } else {
                        if (couponBeen != null && couponBeen.size() == 0) {
                            // An empty first page shows the no-data view. An empty later page
                            // stops the spinner and steps PAGENUM back, for example from 4 to 3.
                            if(PAGENUM ==1){
                                mNoDataLayout.showNoDataViewAtRefersh(mCtx.getString(R.string.no_data));
                                mNoDataLayout.showNoDataViewAtRefersh(null);
                            }else {
                                slvList.stopLoadMore();
                                ToastUtil.showToast(mCtx.getApplicationContext(), "没有更多优惠券");
                                PAGENUM--;
                            }
                        } else {
                            // A null list, unlike an empty one, also ends paging through
                            // noMoreData and steps PAGENUM back.
                            ToastUtil.showToast(mCtx.getApplicationContext(), "没有更多优惠券");
                            noMoreData();
                            PAGENUM--;
                        }
                    }
                } else {
                    ToastUtil.showToast(mCtx, resultBean.mDesc);
                }
            }
        }, RetrofitService.getInstance().callCoachTicketInfo(3, 1, PAGENUM, 5));
        // Only the first load and the no-data reload pass true. Refresh and load-more rely on the
        // list's own indicators, which the subscriber ends with stopRefresh or stopLoadMore.
        if (isDialog) {
            showLoadingView();
        }
    }

    private void noMoreData() {
        slvList.stopLoadMore();
        ll_more.setVisibility(View.VISIBLE);
        // Load-more stays off until onRefresh enables it again.
        slvList.setLoadMoreEnable(false);
        // When two or more footers are present, the one returned by getFooterView() is removed
        // before ll_more is added.
        if(slvList.getFooterViewsCount() >=2){
            slvList.removeFooterView(slvList.getFooterView());
        }
        slvList.addFooterView(ll_more);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_the_coupon_explain:  //优惠卷使用说明
                startActivity(new Intent(mCtx, ThePointStoreCouponExplainActivity.class));
                break;
            case R.id.tv_goto_coupon_more:  //点击更多优惠卷
                startActivity(new Intent(mCtx, ThePointStoreCouponMoreActivity.class));
                break;
        }
    }

    /**
     * 获取从积点商城商品 进入的状态
     */
    public void getIntentCouponType() {
        // The extra defaults to false, so a plain launch shows the list without selection.
        COUPONTYPE = getIntent().getBooleanExtra("commodityDetails", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        ActivityKiller.getInstance().removeActivity(this);
    }
}
