/*
 * Lists the orders that callOrdersListUnConfirmed returns for one chosen day, beneath a week
 * calendar header that marks the days having such orders. The same request serves two purposes.
 * With a null date, its result only fills mAllDateSet for the calendar marks. With a day, its
 * result replaces the list shown through BaseOrderInfoListAdapter. The day comes from today on
 * creation and on some resumes, from a week-strip tap, from the month calendar screen's result, or
 * from mNowDateStr on pull-to-refresh, which reruns both requests. EventBus events set the static
 * page flags or trigger reloads, and row or button taps open the detail, progress or comment
 * screens.
 */
package com.dravitec.coach.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.CalendarListViewActivity;
import com.dravitec.coach.activity.CommentPersonActivity;
import com.dravitec.coach.activity.DetailOrderActivity;
import com.dravitec.coach.activity.TraineeProgressActivity;
import com.dravitec.coach.adapter.BaseOrderInfoListAdapter;
import com.dravitec.coach.base.BaseFragment;
import com.dravitec.coach.bean.CoachReservationParent;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.LogUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.KACalendarWeekView;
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

/**
 * 未确认订单
 */
public class OrderStatusNotSureFragment extends BaseFragment implements
        KACalendarWeekView.KACalendarWeekClickListener, SmoothListView.ISmoothListViewListener,
        AdapterView.OnItemClickListener, BaseOrderInfoListAdapter.IOrderItemClickDelegate {

    private View mViewCache;
    KACalendarWeekView mCalendarWeekView;
    /**
     * Static, so the value is shared by every instance; set only from an EventBus event and read
     * in onResume.
     */
    private static boolean IS_ORDER_PAGE;
    /**
     * Static as well; set by an EventBus event and cleared in every onPause, so it only affects
     * the next resume.
     */
    private static boolean IS_RETURN_ORDER = false;
    private TextView mNoOrder;
    private View mNodata;


    private final static int requestCodeForChoiceDate = 0x6001;

    /**
     * Replaced by a fresh parsed list on each successful day load rather than filled in place.
     */
    private List<OrderReservation> mCoachReservationList = new ArrayList<OrderReservation>();

    private SmoothListView mListView;
    /**
     * Day key last passed to a successful-network loadDateData or picked on the calendar screen;
     * onRefresh and one EventBus event reload it.
     */
    private String mNowDateStr = "";//当前选中日期
    private String mBusReservationId = "";
    /**
     * One entry per day that has orders, holding the first ten characters of each order's
     * startTime; duplicates collapse in the set.
     */
    private Set<String> mAllDateSet = new HashSet<String>();
    /**
     * Set once a date comes back from the calendar screen; onResume then stops reloading today's
     * orders.
     */
    private boolean mIsReturnData = false;
    private LinearLayout mLl_noData;
    private BaseOrderInfoListAdapter mMainOrderAdapter;
    private String mDateString;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assigns the TAG field inherited from BaseFragment so base-class logging uses this
        // class's name.
        TAG = OrderStatusNotSureFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; a View may have only one parent, so a
        // reused one is detached from its old container first.
        if (null == mViewCache) {
            mViewCache = inflater.inflate(R.layout.fragment_myorder, null);
        } else {
            ViewGroup parent = (ViewGroup) mViewCache.getParent();
            if (parent != null) {
                parent.removeView(mViewCache);
            }
        }
        // EventBus refuses a second registration of the same subscriber, and this method can run
        // many times before onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reused list still holds the calendar header of the last view.
        if (mCalendarWeekView != null) {
            mListView.removeHeaderView(mCalendarWeekView);
        }
        // Each view creation builds a new header and adapter, then reloads both the calendar marks
        // and today's orders.
        mCalendarWeekView = new KACalendarWeekView(mCtx);
        mCalendarWeekView.setListener(this);
        mCalendarWeekView.setNowDate();
        mListView = (SmoothListView) mViewCache.findViewById(R.id.listview_order);
        mListView.setOnItemClickListener(this);
        mListView.setSmoothListViewListener(this);
        mListView.addHeaderView(mCalendarWeekView);
        mListView.setLoadMoreEnable(false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // With no orders loaded, reaching position 1 as the first visible row jumps back
                // to position 0, keeping the list pinned to its top.
                if (firstVisibleItem == 1) {

                    if (mCoachReservationList.size() == 0) {
                        mListView.setSelection(0);
                    }
                }
            }
        });
        // Footer row added to the list only when a day has no orders.
        mLl_noData = (LinearLayout) View.inflate(mCtx, R.layout.layout_no_data, null);
        mNodata = mViewCache.findViewById(R.id.nodata);
        mNoOrder = (TextView) mViewCache.findViewById(R.id.no_order);
        mMainOrderAdapter = new BaseOrderInfoListAdapter(mCtx, BaseOrderInfoListAdapter.TYPE_ORDER);
        mMainOrderAdapter.setDelegate(this);
        mListView.setAdapter(mMainOrderAdapter);
        loadCalendarData();
        loadDateData(DateTimeUtil.formatDataToYMD(System.currentTimeMillis()));
        return mViewCache;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsReturnData) {
            // The reload only happens when no event has flagged a return and another event has
            // marked this as the order page; the previous week-strip selection is then restored if
            // one exists.
            if (!IS_RETURN_ORDER && IS_ORDER_PAGE) {
                loadDateData(DateTimeUtil.formatDataToYMD(System.currentTimeMillis()));
                if (-1 != mCalendarWeekView.getPosition()) {
                    mCalendarWeekView.setSelectPosition(mCalendarWeekView.getPosition());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter reached through parent counts the header rows too, so position needs no
        // shift here; rows yielding null, such as a header added without data, are ignored.
        OrderReservation reservationRec = (OrderReservation) parent.getAdapter().getItem(position);
        if (reservationRec != null) {
            Intent intent = new Intent(mCtx, DetailOrderActivity.class);
            intent.putExtra("CoachReservation", reservationRec);
            intent.putExtra("page_from", DetailOrderActivity.FROM_ORDER_MANAGE);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the return flag so that only the resume right after a 12555 event skips the
        // reload.
        IS_RETURN_ORDER = false;
    }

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
    public void onClickAccept(int pos, OrderReservation reservation) {

    }

    @Override
    public void onClickComplete(int pos, OrderReservation reservation) {

        // When compareDateToNow reports true for the order's end time, only a toast is shown;
        // otherwise the comment screen opens with IsFromFragment false.
        if (DateTimeUtil.compareDateToNow(reservation.getEndTime())) {
            ToastUtil.showToast(mAppCtx, getString(R.string.order_book_time_not_arrive));
        } else {
            Intent intent = new Intent(mAppCtx, CommentPersonActivity.class);
            intent.putExtra("CoachReservation", reservation);
            intent.putExtra("IsFromFragment", false);
            startActivity(intent);
        }
    }

    /**
     * 刷新日期视图
     * @param resultObj
     */
    public void refreshCalendarWeekView(JSONObject resultObj){
        // Rebuilt from scratch on each call. A startTime shorter than ten characters throws into
        // the catch, leaving the set partly filled and the week view unchanged.
        mAllDateSet.clear();
        try {
            JSONArray jsonArray = resultObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                mAllDateSet.add(jobj.getString("startTime").substring(0, 10));
            }
            mCalendarWeekView.setSelectDays(mAllDateSet);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadDateData(final String dateStr) {
        Log.e("dateStr", dateStr == null ? " null" : dateStr);
        // Without network the request is skipped and mNowDateStr keeps its previous day, so a
        // later refresh retries that day.
        if (!NetUtil.checkNet(mCtx)) {
            mNodata.setVisibility(View.VISIBLE);
            mNoOrder.setVisibility(View.VISIBLE);
            mNoOrder.setText(R.string.net_network_not_available);
            mCoachReservationList.clear();
        } else {
            mNodata.setVisibility(View.GONE);
            mNoOrder.setVisibility(View.VISIBLE);
            mNoOrder.setText(R.string.no_date_from_today);
            mNowDateStr = dateStr;

            // loadDataFromNet is given this subscriber and the request built for dateStr; onNext
            // handles the reply and onError ends the pull-to-refresh state.
            loadDataFromNet(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    hideLoadingView();
                }

                @Override
                public void onError(Throwable t) {
                    hideLoadingView();
                    ToastUtil.showToast(mAppCtx, "获取数据失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                    mListView.stopRefresh();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onNext(String result) {
                    // Pull-to-refresh is stopped before parsing, so it ends whatever the reply
                    // holds.
                    mListView.stopRefresh();
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = -1;
                            if (jsonObject != null) {
                                code = jsonObject.getInt("code");
                            }
                            // Only a code of 0 replaces the list. A null dateStr leaves the list
                            // untouched even on success. Any parse error falls into the empty
                            // catch and leaves the screen as it was.
                            if (code == 0) {
                                if (dateStr != null) {
                                    mCoachReservationList = JSON.parseArray(jsonObject.getString("data"), OrderReservation.class);
                                    showDateList(mCoachReservationList);
                                    if (mCoachReservationList.size() == 0) {
                                        // The footer goes in only when exactly one footer is
                                        // present. After the add the count is two, so repeated
                                        // empty days do not add it again.
                                        if (mListView.getFooterViewsCount() == 1) {
                                            mListView.addFooterView(mLl_noData);
                                        }
                                    } else {
                                        mListView.removeFooterView(mLl_noData);
                                    }
                                    mNodata.setVisibility(mCoachReservationList.size() == 0 ? View.VISIBLE : View.GONE);
                                    mNoOrder.setVisibility(mCoachReservationList.size() == 0 ? View.VISIBLE : View.GONE);
                                }
                            } else {
                                // A non-zero code keeps the previous list but shows the
                                // empty-state views and footer.
                                if (mListView.getFooterViewsCount() == 1) {
                                    mListView.addFooterView(mLl_noData);
                                }
                                mNoOrder.setVisibility(View.VISIBLE);
                                mNodata.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        ToastUtil.showToast(mAppCtx, "获取数据失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                        if (mListView.getFooterViewsCount() == 1) {
                            mListView.addFooterView(mLl_noData);
                        }
                        mNodata.setVisibility(View.VISIBLE);
                    }
                }
            }, RetrofitService.getInstance().callOrdersListUnConfirmed(dateStr));
            // The loading view is shown after the request is set up and is hidden in onCompleted or
            // onError.
            showLoadingView();
        }
    }

    /**
     * 加载订单日期数据
     */
    public void loadCalendarData() {
        // A null date asks for orders across all days; on code 0 the reply only refreshes the
        // calendar marks, and errors are just logged.
        loadDataFromNet(new Action1<String>() {
                            @Override
                            public void call(String result) {
                                if (result != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int code = -1;
                                        if (jsonObject != null) {
                                            code = jsonObject.getInt("code");
                                        }
                                        if (code == 0) {
                                            refreshCalendarWeekView(jsonObject);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        LogUtil.i("OrderStatusNotSureFragment", "error");
                    }
                },
                RetrofitService.getInstance().callOrdersListUnConfirmed(null)
        );
    }

    @Override
    public void onMonthClick(int month) {
        // Hands the marked days as a String array to the calendar screen, whose picked day arrives
        // in onActivityResult under requestCodeForChoiceDate.
        Intent intent = new Intent(getActivity(), CalendarListViewActivity.class);
        String[] DateStrArr = new String[0];
        DateStrArr = mAllDateSet.toArray(DateStrArr);
        intent.putExtra("dateStr", DateStrArr);
        intent.putExtra("type", 0);
        startActivityForResult(intent, requestCodeForChoiceDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume. Setting mIsReturnData here stops onResume from
        // reloading today over the picked day.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeForChoiceDate://日历选择日期
                    mIsReturnData = true;
                    // The picked day becomes both the week view's current date and the day whose
                    // orders are loaded.
                    mNowDateStr = data.getStringExtra("dateStr");
                    mCalendarWeekView.setNowDate(mNowDateStr);
                    mCalendarWeekView.setPosition();
                    loadDateData(mNowDateStr);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onWeekItemClick(String date) {
        // mDateString changes only here; loadDateData makes the clicked day the shown one.
        this.mDateString = date;

        loadDateData(mDateString);
    }


    private void showDateList(List<OrderReservation> mCoachReservationList) {
        mMainOrderAdapter.setList(mCoachReservationList);
    }

    /**
     * update detail page order(通知刷新订单详情页面)
     *
     * @param parList
     */
    private void refreshOrderDetailActivity(List<CoachReservationParent> parList) {
        // Finds the first reservation, across all parents, whose id equals mBusReservationId; the
        // inner break plus the outer check stop both loops at that match.
        CoachReservationParent resultPar = null;
        OrderReservation res = null;
        for (CoachReservationParent par : parList) {
            for (OrderReservation reservation : par.mCoachReservationList) {
                if (mBusReservationId.equals(reservation.getReservationId())) {
                    resultPar = par;
                    res = reservation;
                    break;
                }
            }
            if (resultPar != null) {
                break;
            }
        }
        // Posts event 256 with the parent and event 257 with the reservation when a match exists.
        // An empty parList also posts both, with null for each.
        if (resultPar != null || parList.size() == 0) {
            EventBus.getDefault().post(new AnyEventType(256, resultPar));
            EventBus.getDefault().post(new AnyEventType(257, res));
        }
    }


    /**
     * 接收事件
     * @param event
     */
    public void onEventMainThread(AnyEventType event) {
        // EventBus delivers onEventMainThread calls on the main thread, so the views can be
        // touched here.
        switch (event.getType()) {
            case 12555:
                // Makes the next onResume skip its reload of today; onPause clears it again.
                IS_RETURN_ORDER = true;
                break;
            case 32769:
            case 32771:
                // 刷新日历视图也刷新列表数据
                onRefresh();
                break;
            case 32770:

                // Reloads only the list for the current day, leaving the calendar marks as they
                // are.
                loadDateData(mNowDateStr);
                break;
            case 12557:
                // The event's object must be a non-null Boolean; a null would fail on unboxing.
                IS_ORDER_PAGE = (Boolean) event.getObj();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reruns both requests: the calendar marks and the orders for mNowDateStr.
        loadCalendarData();
        loadDateData(mNowDateStr);
    }

    /**
     * Load-more is turned off in onCreateView, so this callback has no work.
     */
    @Override
    public void onLoadMore() {

    }
}
