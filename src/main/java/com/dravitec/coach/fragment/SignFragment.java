/*
 * Shows a coach's sign-reservation orders under two tabs that share one SmoothListView and one
 * BaseOrderInfoListAdapter. Each tab's orders come from RetrofitService.callSignReservationList
 * with a boolean flag and are cached in their own field. The type field records the selected tab.
 * Tab clicks, pull-to-refresh, the no-data retry and EventBus events all lead into loadData, whose
 * callback shows a result only if its tab is still selected. Item taps and adapter delegate
 * callbacks open detail, comment and trainee-progress screens, passing the OrderReservation or
 * trainee fields as intent extras.
 */
package com.dravitec.coach.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.CommentPersonActivity;
import com.dravitec.coach.activity.DetailOrderActivity;
import com.dravitec.coach.activity.TraineeProgressActivity;
import com.dravitec.coach.adapter.BaseOrderInfoListAdapter;
import com.dravitec.coach.adapter.TraineeProgressAdapter;
import com.dravitec.coach.base.BaseFragment;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.QJNoDataLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 预约签约页面
 */
public class SignFragment extends BaseFragment implements View.OnClickListener,
        SmoothListView.ISmoothListViewListener,
        QJNoDataLayout.IReloadDataDelegate,
        BaseOrderInfoListAdapter.IOrderItemClickDelegate {

    /**
     * Pull-to-refresh is wired in initView while load-more stays disabled; loadData makes the list
     * visible on every fetch.
     */
    SmoothListView signListView;

    /**
     * One adapter serves both tabs, so its own type must be switched together with the type field
     * before a tab's list is handed to it.
     */
    BaseOrderInfoListAdapter orderListAdapter;

    /**
     * Label and underline pairs for the two tabs, recoloured together by changeTabSelect.
     */
    TextView orderNotSure;
    View orderNotSureView;
    TextView orderOver;
    View orderOverView;

    /**
     * Wraps the layout_nodata view around the list; its retry action reaches reloadData through
     * IReloadDataDelegate.
     */
    private QJNoDataLayout mNoDataLayout;

    private View mView;

    //标记当前选中的标签，默认是左侧
    private int type = TAB_LEFT;
    private static final int TAB_LEFT = 0;
    private static final int TAB_RIGHT = 1;

    /**
     * Per-tab caches, null until that tab's first successful fetch; onClick reuses a non-empty
     * cache and fetches again when it is null or empty.
     */
    private List<OrderReservation> orderNotSureList;
    private List<OrderReservation> orderCompleteList;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard stops a second registration if onCreateView runs again for the same fragment
        // instance; unregistering is left to onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = inflater.inflate(R.layout.franment_sign, null);
        initView(mView);
        // The first fetch is the left tab's list, matching the default value of type.
        loadData(false, true);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        view.findViewById(R.id.order_status_not_sure).setOnClickListener(this);
        view.findViewById(R.id.order_status_complete).setOnClickListener(this);
        orderNotSure = (TextView) view.findViewById(R.id.order_status_not_sure_text);
        orderNotSureView = view.findViewById(R.id.order_status_not_sure_view);
        orderOver = (TextView) view.findViewById(R.id.order_status_complete_text);
        orderOverView = view.findViewById(R.id.order_status_complete_view);

        signListView = (SmoothListView) view.findViewById(R.id.listview_sign);
        signListView.setSmoothListViewListener(this);
        signListView.setLoadMoreEnable(false);
        // TYPE_SIGN matches TAB_LEFT; onClick and loadData switch it to TYPE_SIGN_OVER for the right tab.
        orderListAdapter = new BaseOrderInfoListAdapter(mCtx, BaseOrderInfoListAdapter.TYPE_SIGN);
        orderListAdapter.setDelegate(this);
        signListView.setAdapter(orderListAdapter);

        // The retry delegate passed here is this fragment, so a retry re-fetches whichever tab
        // type names.
        mNoDataLayout = new QJNoDataLayout(mCtx, view.findViewById(R.id.layout_nodata), signListView, this);

        signListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's own adapter, so the reported position is
                // resolved against the adapter the list is actually indexing.
                final OrderReservation reservation = (OrderReservation) parent.getAdapter().getItem(position);
                //跳转到订单详情页面
                Intent intent = new Intent(mCtx, DetailOrderActivity.class);
                intent.putExtra("CoachReservation", reservation);
                // page_from tells DetailOrderActivity that it was opened from this sign list.
                intent.putExtra("page_from", DetailOrderActivity.FROM_ORDER_SIGN);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_status_not_sure:
                // The order matters: type is set before any loadData call, because onNext shows a
                // result only when type still matches its tab.
                changeTabSelect(true);
                type = TAB_LEFT;
                orderListAdapter.setType(BaseOrderInfoListAdapter.TYPE_SIGN);
                // For example, a cached left list of two orders is shown at once with no request,
                // while a null or empty cache triggers a fetch with the loading view.
                if (orderNotSureList != null && orderNotSureList.size() > 0) {
                    mNoDataLayout.hideNoDataView();
                    orderListAdapter.setListUnsorted(orderNotSureList);
                } else {
                    loadData(false, true);
                }
                break;

            case R.id.order_status_complete:
                changeTabSelect(false);
                type = TAB_RIGHT;
                orderListAdapter.setType(BaseOrderInfoListAdapter.TYPE_SIGN_OVER);
                if (orderCompleteList != null && orderCompleteList.size() > 0) {
                    mNoDataLayout.hideNoDataView();
                    orderListAdapter.setListUnsorted(orderCompleteList);
                } else {
                    loadData(true, true);
                }
                break;
        }
    }

    /**
     * True highlights the left tab with the main colour on its text and underline, while the right
     * tab gets gray text and a white underline; false does the reverse.
     */
    void changeTabSelect(boolean notSure) {
        int mainColor = mCtx.getResources().getColor(R.color.app_main_color);
        int mainGray = mCtx.getResources().getColor(R.color.color_646464);
        if (notSure) {
            orderNotSure.setTextColor(mainColor);
            orderNotSureView.setBackgroundColor(mainColor);
            orderOver.setTextColor(mainGray);
            orderOverView.setBackgroundColor(Color.WHITE);
        } else {
            orderNotSure.setTextColor(mainGray);
            orderNotSureView.setBackgroundColor(Color.WHITE);
            orderOver.setTextColor(mainColor);
            orderOverView.setBackgroundColor(mainColor);
        }
    }

    @Override
    public void onClickRefuse(int pos, OrderReservation reservation) {

    }

    @Override
    public void onClickAccept(int pos, OrderReservation reservation) {

    }

    @Override
    public void onClickComplete(int pos, OrderReservation reservation) {
        // When compareDateToNow returns true, a toast is shown and the comment screen does not
        // open; otherwise CommentPersonActivity opens with the reservation and the trainee's
        // phone.
        if (DateTimeUtil.compareDateToNow(reservation.getEndTime())) {
            ToastUtil.showToast(mCtx, getString(R.string.order_book_time_not_arrive));
        } else {
            Intent intent = new Intent(mCtx, CommentPersonActivity.class);
            intent.putExtra("CoachReservation", reservation);
            intent.putExtra("page_from", CommentPersonActivity.FROM_SIGN);
            intent.putExtra("Tel", reservation.getTraineeTel());//传递出来评论的对象的手机
            startActivity(intent);
        }
    }

    /**
     * isCompleted picks the tab to fetch: true fills the right list (adapter type TYPE_SIGN_OVER),
     * false the left list (TYPE_SIGN); the list is shown only while its tab is selected. withLoading shows a
     * loading view, which both the error and success paths hide again.
     */
    private void loadData(final boolean isCompleted, final boolean withLoading) {
        // The subscriber and the observable chosen by isCompleted are handed together to
        // loadDataFromNet from BaseFragment.
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the no-data view offers a retry, the loading view is hidden only if
                // it was shown, and the pull header is reset.
                mNoDataLayout.showNoDataViewAtReTry(null);
                if (withLoading) {
                    hideLoadingView();
                }
                signListView.stopRefresh();
            }

            @Override
            public void onNext(String strJSON) {
                // The refresh header is stopped first, so it resets even if the parsing below
                // throws.
                signListView.stopRefresh();
                Log.d("orderCompleteList", strJSON);
                try {

                    // An empty response changes no list or no-data state; only the loading view is
                    // hidden after the try block.
                    if (!TextUtils.isEmpty(strJSON)) {
                        JSONObject jsonObject = new JSONObject(strJSON);
                        // optInt returns 0 when "code" is absent, so a response without it takes
                        // this branch; a missing "data" makes getString throw, and the catch below
                        // absorbs that.
                        if (jsonObject.optInt("code") == 0) {
                            List<OrderReservation> orders = JSON.parseArray(
                                    jsonObject.getString("data"), OrderReservation.class);
                            // Each list is kept, but shown only while its tab is selected.
                            if (isCompleted) {
                                orderCompleteList = orders;
                                if (type == TAB_RIGHT) {
                                    orderListAdapter.setType(BaseOrderInfoListAdapter.TYPE_SIGN_OVER);
                                    // An empty right-tab result shows the refresh-style no-data
                                    // view with the no_data text instead of a blank list.
                                    if (orderCompleteList.size() <= 0) {
                                        mNoDataLayout.showNoDataViewAtRefersh(mCtx.getString(R.string.no_data));
                                    } else {
                                        mNoDataLayout.hideNoDataView();
                                    }
                                    orderListAdapter.setListUnsorted(orderCompleteList);
                                }
                            } else {
                                orderNotSureList = orders;
                                if (type == TAB_LEFT) {
                                    orderListAdapter.setType(BaseOrderInfoListAdapter.TYPE_SIGN);
                                    orderListAdapter.setListUnsorted(orderNotSureList);
                                    if (orderNotSureList.size() <= 0) {
                                        mNoDataLayout.showNoDataViewAtRefersh(mCtx.getString(R.string.no_data));
                                    } else {
                                        mNoDataLayout.hideNoDataView();
                                    }
                                }
                                // The event is posted after every left-tab fetch that reaches this
                                // point, whichever tab is selected, carrying the list size; three
                                // pending orders post 3.
                                EventBus.getDefault().post(new AnyEventType(12552, orderNotSureList.size()));
                            }
                        } else {
                            //信息加载失败
                            mNoDataLayout.showNoDataViewAtRefersh(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the loading view is hidden even when parsing
                // failed.
                if (withLoading) {
                    hideLoadingView();
                }
            }
        }, RetrofitService.getInstance().callSignReservationList(isCompleted));
        // The list is made visible before the response arrives, so any earlier hidden state is
        // cleared on each load.
        signListView.setVisibility(View.VISIBLE);
        if (withLoading) {
            showLoadingView();
        }
    }

    /**
     * Pull-to-refresh goes through the same path as the no-data retry, re-fetching the selected
     * tab with a loading view.
     */
    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void reloadData() {
        // Maps the tab to the request flag: the left tab sends false and the right tab sends true.
        if (type == TAB_LEFT) {
            loadData(false, true);
        } else {
            loadData(true, true);
        }
    }

    @Override
    public void onClickHead(int pos, OrderReservation reservation) {
        // Opens the trainee's progress screen keyed by phone, name and image URL taken from the
        // tapped reservation.
        Intent intent = new Intent(mCtx, TraineeProgressActivity.class);
        intent.putExtra("Tel", reservation.getTraineeTel());
        intent.putExtra("Name", reservation.getTraineeName());
        intent.putExtra("ImageUrl", reservation.getTraineeImgaeUrl());
        startActivity(intent);
    }

    /**
     * Fetches trainee progress into a local TraineeProgressAdapter, hiding the loading view in
     * both callbacks and showing the refresh-style no-data view on any failure.
     */
    private void loadProgress() {
        final TraineeProgressAdapter adapter = new TraineeProgressAdapter(getActivity());
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
                mNoDataLayout.showNoDataViewAtRefersh(null);
            }

            @Override
            public void onNext(String resultStr) {
                hideLoadingView();
                if (resultStr != null) {
                    // Success here is the string result code "1" from JSONAdapter, unlike the
                    // numeric code 0 checked in loadData.
                    ResultBean rb = JSONAdapter.convertQueryTestItemProgressList(resultStr);
                    if ("1".equals(rb.mResultCode)) {
                        adapter.setList((List) rb.mObj);
                    } else {
                        // The server's description is shown as a toast before falling back to the
                        // no-data view.
                        ToastUtil.showToast(getActivity(), rb.mDesc);
                        mNoDataLayout.showNoDataViewAtRefersh(null);
                    }
                } else {
                    // A null response gets the same no-data view plus a fixed failure toast.
                    mNoDataLayout.showNoDataViewAtRefersh(null);
                    ToastUtil.showToast(getActivity(), "获取失败");
                }
            }
        }, RetrofitService.getInstance().callTraineeProgress(new OrderReservation().getTraineeTel()));
        showLoadingView();
    }

    /**
     * Handle event bus user to reload order sign data and refresh order tab count automatically.
     *
     * @param event refresh event (32769) or switch-to-first-tab event (32775)
     */
    public void onEventMainThread(AnyEventType event) {
        switch (event.getType()) {
            // Always reloads the left-tab data with a loading view, whichever tab is selected, and
            // leaves type unchanged; the list is shown only while the left tab is selected.
            case 32769:
                ((Integer) event.getObj()).intValue();
                loadData(false, true);
                break;
            // Puts the UI back on the left tab the way onClick does, but always fetches without a
            // loading view and ignores any cached left list.
            case 32775:
                changeTabSelect(true);
                type = TAB_LEFT;
                orderListAdapter.setType(BaseOrderInfoListAdapter.TYPE_SIGN);
                loadData(false, false);
                break;
        }
    }
}
