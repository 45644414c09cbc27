/*
 * Shows one order list, completed or cancelled as chosen by currentStatus, fetched page by page
 * from RetrofitService into a SmoothListView with pull-to-refresh and load-more. First loads and
 * refreshes go through loadOverCancleData, whose success replaces the list via setRefreshData and
 * resets that status's page counter to 1. Load-more pre-increments the counter and appends through
 * loadCalendarData and setLoadMoreData. setCurrentStatus must be called before onCreateView, which
 * starts the first load.
 */
package com.dravitec.coach.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.DetailOrderActivity;
import com.dravitec.coach.activity.TraineeProgressActivity;
import com.dravitec.coach.adapter.BaseOrderInfoListAdapter;
import com.dravitec.coach.base.BaseFragment;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.LogUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.QJNoDataLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

public class OrderStatusOverCancleFragment extends BaseFragment implements AdapterView.OnItemClickListener, SmoothListView.ISmoothListViewListener, BaseOrderInfoListAdapter.IOrderItemClickDelegate, QJNoDataLayout.IReloadDataDelegate {
    private BaseOrderInfoListAdapter orderListAdapter;
    SmoothListView overListView;

    private View rootView;
    QJNoDataLayout mNoDataLayout;
    /**
     * Each counter holds the last page requested for its status: onLoadMore raises it before the
     * request, a failed load-more lowers it again, and a successful refresh sets it back to 1.
     */
    int overPage = 1; //已完成数据加载页数
    int cancelPage = 1; //已取消数据加载页数
    /**
     * Both lists are cleared on every successful refresh, but only the one matching currentStatus
     * is refilled and handed to the adapter.
     */
    List<OrderReservation> OverEntityList = new ArrayList<OrderReservation>();    //已完成
    List<OrderReservation> cancelEntityList = new ArrayList<OrderReservation>();    //已取消

    private int CONTENTNUM = 10; //每页数据条数
    private String mNowDate;
    /**
     * Filled only by refreshCalendarWeekView01; being a set, a date seen on several orders is
     * stored once.
     */
    private Set<String> AllDateSet = new HashSet<>(); //订单日期集合
    /**
     * Defaults to STATUS_OVER; any value other than STATUS_OVER or STATUS_CANCLE makes every load,
     * refresh and load-more do nothing.
     */
    private int currentStatus = 1;

    public static final int STATUS_OVER = 1; // 已完成
    public static final int STATUS_CANCLE = 2; // 已取消

    public static final int orderResultCode = 1911;  // 标记本界面的请求值

    public void setCurrentStatus(int Status){
        this.currentStatus = Status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription alive across view
        // recreation, so onEventMainThread can refresh the list while the fragment exists.
        EventBus.getDefault().register(this);
        // mNowDate starts as today's date formatted by DateTimeUtil and is replaced only by a
        // dateStr returned to onActivityResult.
        mNowDate = DateTimeUtil.formatDataToYMD(System.currentTimeMillis());
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_over_cancle, null);

            overListView = (SmoothListView) rootView.findViewById(R.id.listview_order);
            overListView.setSmoothListViewListener(this);
            overListView.setRefreshEnable(true);
            overListView.setLoadMoreEnable(true);
            mNoDataLayout = new QJNoDataLayout(mCtx, rootView.findViewById(R.id.layout_nodata), overListView, OrderStatusOverCancleFragment.this);
        orderListAdapter = new BaseOrderInfoListAdapter(mCtx, BaseOrderInfoListAdapter.TYPE_ORDER_OVER);

        orderListAdapter.setDelegate(OrderStatusOverCancleFragment.this);
        overListView.setAdapter(orderListAdapter);
        overListView.setOnItemClickListener(OrderStatusOverCancleFragment.this);



        // Starts the first load as soon as the view exists, for the status set beforehand.
        loadPageData(1, 5);
        return rootView;
    }

    /**
     * Shows the loading view, then requests the page stored in the current status's counter, which
     * is 1 on first load, with CONTENTNUM rows per page.
     */
    public void loadPageData(int page, int contenNum) {
        showLoadingView();

        if (currentStatus == STATUS_OVER) {
            loadOverCancleData(true, overPage, CONTENTNUM);
        } else if (currentStatus == STATUS_CANCLE) {
            loadOverCancleData(false, cancelPage, CONTENTNUM);
        }
    }

    @Override
    public void reloadData() {
        showLoadingView();

        if (currentStatus == STATUS_OVER) {
            loadOverCancleData(true, overPage, CONTENTNUM);
        } else if (currentStatus == STATUS_CANCLE) {
            loadOverCancleData(false, cancelPage, CONTENTNUM);
        }
    }

    /**
     * Opens the trainee's progress screen, passing the tapped order's trainee phone, name and
     * image URL as extras.
     */
    @Override
    public void onClickHead(int pos, OrderReservation reservation) {
        Intent intent = new Intent(mCtx, TraineeProgressActivity.class);
        intent.putExtra("Tel", reservation.getTraineeTel());
        intent.putExtra("Name", reservation.getTraineeName());
        intent.putExtra("ImageUrl", reservation.getTraineeImgaeUrl());
        startActivity(intent);
    }

    @Override
    public void onClickRefuse(int pos, OrderReservation reservation) {
    }

    @Override
    public void onClickAccept(final int pos, final OrderReservation reservation) { // 确定

    }

    @Override
    public void onClickComplete(int pos, OrderReservation reservation) { // 完成订单

    }

    /**
     * Takes the order from the list's own adapter at the tapped position, and returns without
     * action when that adapter yields null there.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderReservation reservation = (OrderReservation) parent.getAdapter().getItem(position);
        if (reservation == null) {
            return;
        }
        Intent intent = new Intent(mCtx, DetailOrderActivity.class);
        intent.putExtra("CoachReservation", reservation);
        intent.putExtra("page_from", DetailOrderActivity.FROM_ORDER_MANAGE_OVER);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fetches one more page and appends it; results whose code is not 0 or that fail to parse are
     * dropped without touching the list.
     */
    private void loadCalendarData(final boolean over, int page, int contentNum) {
        loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code")==0){
                            List<OrderReservation> entity = JSON.parseArray(jsonObject.getString("data"), OrderReservation.class);
                            setLoadMoreData(entity);
                            // A short page ends the list: with CONTENTNUM at 10, a page of 7
                            // orders or of none shows the no-more-data toast after appending.
                            if (entity.size() < CONTENTNUM || entity.size() == 0) {
                                ToastUtil.showToast(mCtx, "没有更多数据");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.i("OrderStatusOverCancleFragment", "error" + over);
                overListView.stopLoadMore();
                // For example, if overPage went from 2 to 3 for this request, a failure returns it
                // to 2, so the next onLoadMore asks for page 3 again.
                if (over) {
                    overPage--;
                } else {
                    cancelPage--;
                }
            }
        }, over ? RetrofitService.getInstance().callOrdersListComplete(null, page, contentNum) : RetrofitService.getInstance().callOrdersListCancel(null, page, contentNum));

    }

    /**
     *
     * @param over
     *              true,over        false,cancle
     * @param page 起始页
     * @param contenNum 每页请求条数
     */
    private void loadOverCancleData(boolean over, int page, int contenNum) {
        // Hides any earlier no-data view so it does not cover the list while the new request runs.
        mNoDataLayout.hideNoDataView();
        loadDataFromNet(new Subscriber<String>() {

            @Override
            public void onCompleted() {
            }

            // A network error clears the loading and refresh indicators and shows the no-data
            // view, whose retry leads back through reloadData.
            @Override
            public void onError(Throwable throwable) {
                hideLoadingView();
                mNoDataLayout.showNoDataViewAtRefersh(null);
                overListView.stopRefresh();
            }

            @Override
            public void onNext(String result) {
                overListView.stopRefresh();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code")==0){
                            List<OrderReservation> entity = JSON.parseArray(jsonObject.getString("data"), OrderReservation.class);
                            // An empty page shows the no-data view but still goes to
                            // setRefreshData, so the adapter is emptied rather than keeping old
                            // orders.
                            if (entity.size() == 0) {
                                mNoDataLayout.showNoDataViewAtRefersh(null);
                            }
                            setRefreshData(entity);
                        }else{
                            mNoDataLayout.showNoDataViewAtRefersh(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every onNext path, including a null result and a parse failure,
                // because the exception is caught above.
                hideLoadingView();
            }
        }, over?RetrofitService.getInstance().callOrdersListComplete(null, page, contenNum):RetrofitService.getInstance().callOrdersListCancel(null, page, contenNum));
    }

    /**
     * Replaces the shown list with data from page 1; the counter of the current status returns to
     * 1 so load-more continues from page 2.
     */
    private void setRefreshData(List<OrderReservation> data) {
        OverEntityList.clear();
        cancelEntityList.clear();
        if (currentStatus == STATUS_OVER) {
            OverEntityList.addAll(data);   // 2:cancle  1:over
            orderListAdapter.setListUnsorted(OverEntityList);
            overPage = 1;
        } else if (currentStatus == STATUS_CANCLE) {
            cancelEntityList.addAll(data);   // 2:cancle  1:over
            orderListAdapter.setListUnsorted(cancelEntityList);
            cancelPage = 1;
        }
    }

    /**
     * Appends a fetched page to the current status's list, passes the grown list to the adapter
     * again and stops the load-more indicator.
     */
    private void setLoadMoreData(List<OrderReservation> data){
        if (currentStatus == STATUS_OVER) {
            OverEntityList.addAll(data);
            orderListAdapter.setListUnsorted(OverEntityList);
        } else if (currentStatus == STATUS_CANCLE) {
            cancelEntityList.addAll(data);
            orderListAdapter.setListUnsorted(cancelEntityList);
        }
        overListView.stopLoadMore();
    }

    /**
     * Collects the first ten characters of each entry's startTime in the data array into
     * AllDateSet; an entry without that field, or with a shorter value, throws and the catch ends
     * the loop for all remaining entries.
     */
    public void refreshCalendarWeekView01(JSONObject resultObj) {
        JSONArray jsonArray;
        try {
            jsonArray = resultObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String startTime = item.getString("startTime").substring(0, 10);
                AllDateSet.add(startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always asks for page 1; the page counter is reset only if the request succeeds and reaches
     * setRefreshData.
     */
    @Override
    public void onRefresh() {
        if (currentStatus == STATUS_OVER) {
            loadOverCancleData(true, 1, CONTENTNUM);
        } else if (currentStatus == STATUS_CANCLE) {
            loadOverCancleData(false, 1, CONTENTNUM);
        }
    }

    @Override
    public void onLoadMore() {
        if (currentStatus == STATUS_OVER) {
            // Pre-increment: after page 1 the counter becomes 2 before the request; a failed
            // request steps it back.
            loadCalendarData(true, ++overPage, CONTENTNUM);
        } else if (currentStatus == STATUS_CANCLE) {
            loadCalendarData(false, ++cancelPage,CONTENTNUM);
        }
    }

    /**
     * EventBus delivers events here on the main thread by this method's name; only type 32769 is
     * handled, by refreshing from page 1.
     */
    public void onEventMainThread(AnyEventType event) {
        switch (event.getType()) {
            case 32769:
                onRefresh();
                break;
        }
    }

    /**
     * Acts only on RESULT_OK for orderResultCode: it may switch the shown status and date, then
     * reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case OrderStatusOverCancleFragment.orderResultCode:
                    // The default of 1 equals STATUS_OVER, so a result without a type switches
                    // this instance to completed orders.
                    int type = data.getIntExtra("type", 1);
                    currentStatus = type;

                    String dateStr = data.getStringExtra("dateStr");
                    if (!TextUtils.isEmpty(dateStr)) {
                        mNowDate = dateStr;
                        String[] split = dateStr.split("-");
                    }
                    reloadData();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
