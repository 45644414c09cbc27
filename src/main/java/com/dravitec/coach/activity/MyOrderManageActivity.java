/*
 * Shows the coach's reservation orders in a list, filtered by four tabs that each map to a
 * comma-separated status string sent to the server. loadData records the filter in mNowStatus and
 * sends the request. On success, showOrderList flattens each parent group into one row per
 * reservation and installs a new adapter. The activity is registered with EventBus from onCreate
 * to onDestroy, and onEventMainThread reacts to typed events by offering to dial a number,
 * reloading the current filter or storing a reservation id that refreshOrderDetailActivity matches
 * against a list of groups.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.OrderListViewAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.CoachReservation;
import com.dravitec.coach.bean.CoachReservationParent;
import com.dravitec.coach.bean.ItemEntity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.ActivityUtil;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.IntentController;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MyOrderManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Empty-state layout; loadData sets its tip text and refresh button for the offline, empty and
     * failed cases.
     */
    private View mNodata;
    private TextView mTvNoData;
    private View mRefresh;
    private View mBack;

    private ListView mListView;

    private View mAllOrder;//全部订单
    private View mWaitConfirm;//待确认
    private View mWaitPay;//待付款
    private View mCompleted;//已完成
    private TextView mTvAll;
    private TextView mTvWait;
    private TextView mTvPay;
    private TextView mTvComplete;
    private View mLineAll;
    private View mLineWait;
    private View mLinePay;
    private View mLineComplete;

    /**
     * 数据容器，需要刷新数据时都可以从这里取
     */
    private List<CoachReservationParent> mCoachReservationParentList = new ArrayList<>();
    /**
     * Id of a reservation named by events 1125 and 1126; refreshOrderDetailActivity compares it
     * with each reservation's getReservationId.
     */
    private String mBusReservationId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_myorder_manage);
        EventBus.getDefault().register(this);

        mBack = findViewById(R.id.back_layout);
        mNodata = findViewById(R.id.nodata);
        mRefresh = findViewById(R.id.refresh);
        mTvNoData = (TextView) findViewById(R.id.nodata_tip);
        mListView = (ListView) findViewById(R.id.listview);

        mAllOrder = findViewById(R.id.toAll);
        mWaitConfirm = findViewById(R.id.toNotSure);
        mWaitPay = findViewById(R.id.toNotPay);
        mCompleted = findViewById(R.id.toAlFinish);
        mTvAll = (TextView) findViewById(R.id.all_tv);
        mTvWait = (TextView) findViewById(R.id.wait_tv);
        mTvPay = (TextView) findViewById(R.id.pay_tv);
        mTvComplete = (TextView) findViewById(R.id.complete_tv);
        mLineAll = findViewById(R.id.all_line);
        mLineWait = findViewById(R.id.wait_line);
        mLinePay = findViewById(R.id.pay_line);
        mLineComplete = findViewById(R.id.complete_line);

        mBack.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mAllOrder.setOnClickListener(this);
        mWaitConfirm.setOnClickListener(this);
        mWaitPay.setOnClickListener(this);
        mCompleted.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // Null asks for every status, the same request the first tab sends.
        loadData(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows are read through the adapter, so the position indexes the flattened reservation
        // rows directly.
        final ItemEntity item = (ItemEntity) adapterView.getAdapter().getItem(position);
        final OrderReservation reservationRec = item.getContent();
        Intent intent = new Intent(mCtx, DetailOrderActivity.class);
        intent.putExtra("CoachReservation", reservationRec);
        intent.putExtra("page_from", DetailOrderActivity.FROM_ORDER_MANAGE);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so EventBus stops
        // delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 要筛选的状态名称
     */
    private String mNowStatus = "0";
    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mAllOrder) {//全部订单
            // Each tab branch sets all four labels and underlines, green1 for the chosen tab and
            // the neutral colors for the rest, so no earlier selection stays highlighted.
            mTvAll.setTextColor(getResources().getColor(R.color.green1));
            mTvComplete.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvPay.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvWait.setTextColor(getResources().getColor(R.color.text_color_66));
            mLineAll.setBackgroundResource(R.color.green1);
            mLineWait.setBackgroundResource(R.color.white);
            mLinePay.setBackgroundResource(R.color.white);
            mLineComplete.setBackgroundResource(R.color.white);
            loadData(null);
        } else if (v == mWaitConfirm) {//待确认
            mTvAll.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvComplete.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvPay.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvWait.setTextColor(getResources().getColor(R.color.green1));
            mLineAll.setBackgroundResource(R.color.white);
            mLineWait.setBackgroundResource(R.color.green1);
            mLinePay.setBackgroundResource(R.color.white);
            mLineComplete.setBackgroundResource(R.color.white);
            loadData("0,2");
        } else if (v == mWaitPay) {//待支付
            mTvAll.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvComplete.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvPay.setTextColor(getResources().getColor(R.color.green1));
            mTvWait.setTextColor(getResources().getColor(R.color.text_color_66));
            mLineAll.setBackgroundResource(R.color.white);
            mLineWait.setBackgroundResource(R.color.white);
            mLinePay.setBackgroundResource(R.color.green1);
            mLineComplete.setBackgroundResource(R.color.white);
            loadData("1,7,8");
        } else if (v == mCompleted) {//已完成
            // loadData returns before any response arrives, so starting it ahead of the recoloring
            // changes nothing on screen.
            loadData("3,4,5,6");
            mTvAll.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvComplete.setTextColor(getResources().getColor(R.color.green1));
            mTvPay.setTextColor(getResources().getColor(R.color.text_color_66));
            mTvWait.setTextColor(getResources().getColor(R.color.text_color_66));
            mLineAll.setBackgroundResource(R.color.white);
            mLineWait.setBackgroundResource(R.color.white);
            mLinePay.setBackgroundResource(R.color.white);
            mLineComplete.setBackgroundResource(R.color.green1);
        } else if (v == mRefresh) {
            loadData(mNowStatus);
        }

    }

    /**
     * @param statusStr 分状态获取数据，null为全部
     *                  0,2(待确认) 1,7,8(待付款) 3,4,5,6(已完成)
     */
    private void loadData(String statusStr) {
        // The filter is stored before the network check, so a retry after an offline failure asks
        // for the same tab.
        mNowStatus = statusStr;
        // Clears any earlier tip so a successful load with orders leaves no old message behind.
        mTvNoData.setText("");
        if (!NetUtil.checkNet(this)) {
            mTvNoData.setText("当前网络不可用");
            mNodata.setVisibility(View.VISIBLE);
            // Returns without showing the loading view; nothing is requested until a tab or the
            // refresh button is tapped.
            return;
        }
        loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String resultStr) {
                hideLoadingView();
                if (resultStr != null) {
                    ResultBean rb = JSONAdapter.convertQueryCoachReservationList(resultStr);
                    // Success here is a result code of "1", read from mResultCode.
                    if ("1".equals(rb.mResultCode)) {
                        List<CoachReservationParent> coachReservationParentList = (List<CoachReservationParent>) rb.mObj;
                        // An empty list shows the no-orders tip and hides the refresh button, but
                        // showOrderList still runs, so the old rows are replaced by an empty
                        // adapter.
                        mNodata.setVisibility(coachReservationParentList.size() == 0 ? View.VISIBLE : View.GONE);
                        if (coachReservationParentList.size() == 0) {//显示没有订单
                            mTvNoData.setText("您还没有订单");
                            mRefresh.setVisibility(View.GONE);
                        }
                        showOrderList(coachReservationParentList);

                    } else {
                        // A failed result shows the server's mDesc as a toast and makes the retry
                        // button visible.
                        ToastUtil.showToast(MyOrderManageActivity.this, rb.mDesc, ToastUtil.Short_Show,
                                Gravity.CENTER, 0, 0);
                        mNodata.setVisibility(View.VISIBLE);
                        mRefresh.setVisibility(View.VISIBLE);
                        mTvNoData.setText("加载失败，请重试");
                    }
                } else {
                    // A null body is handled like a failed result.
                    ToastUtil.showToast(MyOrderManageActivity.this, "获取数据失败", ToastUtil.Short_Show,
                            Gravity.CENTER, 0, 0);
                    mNodata.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.VISIBLE);
                    mTvNoData.setText("加载失败，请重试");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network errors take the same path as a failed result; the loading view is hidden
                // in both callbacks.
                hideLoadingView();
                ToastUtil.showToast(MyOrderManageActivity.this, "获取数据失败", ToastUtil.Short_Show,
                        Gravity.CENTER, 0, 0);
                mNodata.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.VISIBLE);
                mTvNoData.setText("加载失败，请重试");
            }
        }, RetrofitService.getInstance().callOrderListByStatus(null, statusStr));
        // Shown after the request has been passed to loadDataFromNet.
        showLoadingView();
    }

    private void showOrderList(List<CoachReservationParent> coachReservationParentList) {
        mCoachReservationParentList = coachReservationParentList;
        List<ItemEntity> entity = new ArrayList<>();
        // Example: groups with 2 and 3 reservations become 5 rows in group order, each row pairing
        // its group's mBeginTime with one reservation.
        for (CoachReservationParent par : coachReservationParentList) {
            for (OrderReservation reservation : par.mCoachReservationList) {
                entity.add(new ItemEntity(par.mBeginTime, reservation));
            }
        }

        // A new adapter is built on every load rather than the old one being updated.
        OrderListViewAdapter customAdapter = new OrderListViewAdapter(this, entity, 2);
        mListView.setAdapter(customAdapter);
    }

    /**
     * 刷新订单详情页面
     */
    private void refreshOrderDetailActivity(List<CoachReservationParent> parList) {
        CoachReservationParent resultPar = null;
        OrderReservation res = null;
        boolean isMatch = false;
        // isMatch breaks out of both loops at the first reservation whose id equals
        // mBusReservationId, so resultPar and res come from the same group.
        for (CoachReservationParent par : parList) {
            for (OrderReservation reservation : par.mCoachReservationList) {
                if (mBusReservationId.equals(reservation.getReservationId())) {
                    resultPar = par;
                    res = reservation;
                    isMatch = true;
                }
                if (isMatch) break;
            }
            if (isMatch) break;
        }
        // Events 256 and 257 carry the matched group and reservation; for an empty list both are
        // posted with null, and for a non-empty list without a match nothing is posted.
        if (resultPar != null || parList.size() == 0) {
            EventBus.getDefault().post(new AnyEventType(256, resultPar));
            EventBus.getDefault().post(new AnyEventType(257, res));
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views can be touched
     * here.
     */
    public void onEventMainThread(AnyEventType event) {
        if (event.getType() == 1123) {//拨打电话
            // The dial dialog is only shown while this activity is on top of the task.
            if (ActivityUtil.isTopActivityName(this, "com.dravitec.coach.activity.MyOrderManageActivity")) {
                // Concatenation turns the event object into text; a null object becomes the string
                // "null".
                final String phone = "" + event.getObj();
                final TipDialog dialog = new TipDialog(this, R.style.CustomDialogStyle, phone, true);
                dialog.show();
                dialog.setListener(new TipDialog.ITipDialogListener() {
                    @Override
                    public void clickLeft() {

                    }

                    @Override
                    public void clickRight() {
                        dialog.dismiss();
                        IntentController.openCallIntent(MyOrderManageActivity.this, phone);
                    }
                });
            }
        } else if (event.getType() == 1124) {
            if (ActivityUtil.isTopActivityName(this, "com.dravitec.coach.activity.MyOrderManageActivity")) {
                final CoachReservation reservationRec = (CoachReservation) event.getObj();
                for (CoachReservationParent par : mCoachReservationParentList) {
                    for (OrderReservation reservation : par.mCoachReservationList) {
                        if (reservationRec.getReservationId().equals(reservation.getReservationId())) {
                            return;
                        }
                    }
                }
            }
        } else if (event.getType() == 1125) {
            // The id is kept and the list is reloaded with the current filter.
            mBusReservationId = event.getObj().toString();
            loadData(mNowStatus);
        } else if (event.getType() == 1126) {
            // Unlike event 1125, this only stores the id and does not reload.
            mBusReservationId = event.getObj().toString();

        }
    }

}
