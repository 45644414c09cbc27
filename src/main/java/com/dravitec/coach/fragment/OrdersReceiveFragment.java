/*
 * Lists the orders a coach has received and lets the coach accept or refuse them. onCreateView
 * builds or reuses a cached root view, registers with EventBus, wires the list adapter and calls
 * loadDateData, which fetches the list through loadDataFromNet and hands it to the adapter.
 * Accepting depends on reservation type: type 1 first opens a ChooseOpDialog to pick a field and
 * time span before confirmReceive, while types 0 and 3 go straight to confirmBooking. Refusing
 * applies only to types 0 and 3, through cancleBooking. recevingOrderReservations is the shared
 * list: loads replace it, and event removals and refusals edit it.
 */
package com.dravitec.coach.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.DetailOrderActivity;
import com.dravitec.coach.activity.TraineeProgressActivity;
import com.dravitec.coach.adapter.BaseOrderInfoListAdapter;
import com.dravitec.coach.base.BaseFragment;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.ChooseOpDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.PointPopWindows;
import com.dravitec.coach.view.QJNoDataLayout;
import com.dravitec.coach.view.flake.FlakeView;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 主页面--订单--接收订单
 */
public class OrdersReceiveFragment extends  BaseFragment
        implements SmoothListView.ISmoothListViewListener, QJNoDataLayout.IReloadDataDelegate, BaseOrderInfoListAdapter.IOrderItemClickDelegate {

    /**
     * Inflated once and reused on later onCreateView calls, so list state and listeners survive
     * view recreation.
     */
    private View mViewCache;
    private SmoothListView mListView;
    BaseOrderInfoListAdapter orderReceiveingAdapter;
    /**
     * Starts empty so onEventMainThread can iterate it before the first load finishes; each
     * successful load replaces the whole reference.
     */
    List<OrderReservation> recevingOrderReservations = new ArrayList<>();
    /**
     * Its animation follows the fragment lifecycle through onResume and onPause.
     */
    private FlakeView mFlakeView;
    /**
     * Anchor view for the PointPopWindows popup shown after a first-receive request succeeds.
     */
    private RelativeLayout mRl;
    /**
     * Switches between the list and a placeholder; this fragment is its reload delegate, so
     * tapping retry calls reloadData.
     */
    private QJNoDataLayout mNoDataLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // TAG is a base-class field, set here before any view work so logging in BaseFragment uses
        // this class name.
        TAG = OrdersReceiveFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mViewCache == null) {
            // Passing a null root means the layout is not attached to the container here; the
            // framework attaches the returned view itself.
            mViewCache = inflater.inflate(R.layout.fragment_order_receiving, null);
        } else {
            // A cached view can still be attached to the previous container, and adding a view
            // that already has a parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) mViewCache.getParent();
            if (parent != null) {
                parent.removeView(mViewCache);
            }
        }
        // onCreateView can run several times, but unregister happens only in onDestroy. greenrobot
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mFlakeView = new FlakeView(getActivity());
        mRl = (RelativeLayout) mViewCache.findViewById(R.id.rl);

        mListView = (SmoothListView) mViewCache.findViewById(R.id.listview_receive);
        mListView.setSmoothListViewListener(this);
        // The whole list arrives in one request, so only pull-to-refresh is enabled and onLoadMore
        // stays empty.
        mListView.setLoadMoreEnable(false);
        orderReceiveingAdapter = new BaseOrderInfoListAdapter(mCtx, BaseOrderInfoListAdapter.TYPE_REC);
        orderReceiveingAdapter.setDelegate(this);
        mListView.setAdapter(orderReceiveingAdapter);
        mNoDataLayout = new QJNoDataLayout(mCtx, mViewCache.findViewById(R.id.layout_nodata), mListView, this);

        // The first load shows the loading overlay.
        loadDateData(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through parent.getAdapter() keeps the position consistent with
                // whatever adapter the list view actually uses.
                OrderReservation reservation = (OrderReservation) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mCtx, DetailOrderActivity.class);
                intent.putExtra("CoachReservation", reservation);
                // page_from selects the detail mode: type 1 gets FROM_ORDER_REC, types 0 and 3 get
                // FROM_ORDER_REC_BOOK, and any other type starts the activity without page_from.
                if (reservation.getType() == 1) {
                    intent.putExtra("page_from", DetailOrderActivity.FROM_ORDER_REC);
                } else {
                    if (reservation.getType() == 0 || reservation.getType() == 3) {
                        intent.putExtra("page_from", DetailOrderActivity.FROM_ORDER_REC_BOOK);
                    }
                }
                startActivity(intent);
            }
        });

        return mViewCache;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * showDialog is true for the first load and for retry, and false for pull-to-refresh and
     * event-driven reloads, which rely on the list's refresh header instead. Without a network it
     * shows the retry placeholder and sends no request.
     */
    private void loadDateData(final boolean showDialog) {
        if (!NetUtil.checkNet(mCtx)) {
            mNoDataLayout.showNoDataViewAtReTry(null);
        } else {
            mNoDataLayout.hideNoDataView();

            loadDataFromNet(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Runs after a successful stream and hides the overlay whether or not it was
                    // shown.
                    hideLoadingView();
                }

                @Override
                public void onError(Throwable throwable) {
                    // Ends the pull-to-refresh header whether or not the load was started by a
                    // pull.
                    mListView.stopRefresh();

                    if (showDialog) {
                        hideLoadingView();
                    }
                    mNoDataLayout.showNoDataViewAtRefersh("获取数据失败");
                }

                @Override
                public void onNext(String result) {
                    mListView.stopRefresh();

                    try {
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Code 0 means success. The data field is a JSON array that fastjson
                            // parses into OrderReservation objects; the new list replaces the
                            // field, so later removals act on it.
                            if (jsonObject.optInt("code") == 0) {
                                recevingOrderReservations = JSON.parseArray(jsonObject.getString("data"), OrderReservation.class);
                                orderReceiveingAdapter.setListUnsorted(recevingOrderReservations);
                                // An empty array shows the placeholder with its default message,
                                // because null text is passed.
                                if (recevingOrderReservations.size() > 0) {
                                    mNoDataLayout.hideNoDataView();
                                } else {
                                    mNoDataLayout.showNoDataViewAtRefersh(null);
                                }
                                // Posted after every successful parse, including an empty one,
                                // carrying the current order count as the event object.
                                EventBus.getDefault().post(new AnyEventType(12551, recevingOrderReservations.size()));
                            } else {
                                mNoDataLayout.showNoDataViewAtRefersh("获取数据失败");
                                ToastUtil.showToast(mCtx, "获取数据失败");
                            }
                        } else {
                            // A null body only shows a toast; the list and placeholder keep their
                            // previous state.
                            ToastUtil.showToast(mCtx, "获取数据失败");
                        }
                    } catch (Exception e) {
                    }
                }
            }, RetrofitService.getInstance().callReceiveOrdersList());

            // The overlay is shown after the request is handed to loadDataFromNet; silent reloads
            // skip it.
            if (showDialog) {
                showLoadingView();
            }
        }
    }



    // 类似广播
    public void onEventMainThread(AnyEventType event) {
        switch (event.getType()) {
            case 32776:
                // Event 32776 reloads without the overlay.
                loadDateData(false);
                break;
            case 32770:
            case 32771:
                // Events 32770 and 32771 carry an int id, and the field it is compared to depends
                // on the type. Example: id 57 removes the first type-1 item whose trainingPlanId
                // is 57, or the first type-0 or type-3 item whose reservationId is 57.
                int orderId = (int) event.getObj();
                if(recevingOrderReservations != null) {
                    for (OrderReservation info : recevingOrderReservations) {
                        if (info.getType() == 1) {
                            if (info.getTrainingPlanId() == orderId) {
                                // Breaking right after the removal matters: another step of the
                                // for-each over a list that has just changed would throw
                                // ConcurrentModificationException. Only the first match is
                                // removed.
                                recevingOrderReservations.remove(info);
                                orderReceiveingAdapter.setListUnsorted(recevingOrderReservations);
                                break;
                            }
                        } else if (info.getType() == 0 || info.getType() == 3) {
                            if (info.getReservationId() == orderId) {
                                recevingOrderReservations.remove(info);
                                orderReceiveingAdapter.setListUnsorted(recevingOrderReservations);
                                break;
                            }
                        }
                    }
                }
                break;
            case 12559:
                // Event 12559 carries an order id and starts the first-receive request for it.
                int odrId = (int) event.getObj();
                showPointDialog(odrId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickHead(int pos, OrderReservation reservation) {
        // Without a trainee phone number, tapping the avatar does nothing.
        if(!TextUtils.isEmpty(reservation.getTraineeTel())) {
            Intent intent = new Intent(mCtx, TraineeProgressActivity.class);
            intent.putExtra("Tel", reservation.getTraineeTel());
            intent.putExtra("Name", reservation.getTraineeName());
            intent.putExtra("ImageUrl", reservation.getTraineeImgaeUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onClickRefuse(int pos, OrderReservation reservation) {
        // Only booking types can be refused here; for type 1 or any other type the tap is ignored.
        if (reservation.getType() == 0 || reservation.getType() == 3) {
            // Booking情况 需要取消预约   取消预约
            cancleBooking(reservation);
        }
    }

    @Override
    public void onClickAccept(int pos, OrderReservation reservation) {
        Log.d("coachReservation","orderType:"+reservation.getType());
        // Type 1 needs a field and a time span chosen before acceptance, types 0 and 3 are
        // confirmed directly by reservationId, and type 2 takes no action.
        if (reservation.getType() == 1) {
            int orderId = reservation.getTrainingPlanId();
            showChooseeFieldsDialog(reservation,orderId);
        } else if (reservation.getType() == 0 || reservation.getType() == 3) {
            // Booking情况 需要确认预约
            int orderId = reservation.getReservationId();
            confirmBooking(orderId);
        } else if (reservation.getType() == 2) {
        }
    }

    @Override
    public void onClickComplete(int pos, OrderReservation reservation) {

    }

        @Override
         public void onRefresh() {
            // Pull-to-refresh reloads without the overlay; the refresh header already shows
            // progress.
            loadDateData(false);
        }

        @Override
        public void onLoadMore() {

        }

    @Override
    public void reloadData() {
        // Used by the no-data retry and after successful accept or confirm. It always shows the
        // overlay.
        loadDateData(true);
    }

    public void showChooseeFieldsDialog(final OrderReservation coachReservation, final int orderId) {
        // handleDate returns a map with startHour and endHour, which must be integer strings;
        // Integer.valueOf throws NumberFormatException on null or non-numeric text, both here and
        // in the dialog arguments below.
        Map<String, String> spaceMap = DateTimeUtil.handleDate(coachReservation.getStartTime(),coachReservation.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        Log.d("coachReservation",Integer.valueOf(spaceMap.get("startHour"))+"::::"+Integer.valueOf(spaceMap.get("endHour")));
        ChooseOpDialog chooseOpDialog = new ChooseOpDialog(mCtx, coachReservation,spaceMap, coachReservation.getTrainingFieldBOList(),
                Integer.valueOf(spaceMap.get("startHour")),
                Integer.valueOf(spaceMap.get("endHour")),coachReservation.getDuration(),
                new ChooseOpDialog.IChooseOpDialogDelegate() {
                    @Override
                    public void ChooseOpDialogData(int filedID,int start,int end) {
                        Log.d("coachReservation","orderId:"+orderId+"filedID:"+filedID+"start:"+start+"end:"+end);
                        // The dialog reports the chosen field id and start and end values, which
                        // are sent together with the training plan id captured from onClickAccept.
                        confirmReceive(orderId,filedID,start,end);
                    }
                });
        chooseOpDialog.show();
    }
    private void cancleBooking(final OrderReservation info) {
        // The overlay is shown before the request; both the result and the error callbacks hide
        // it.
        showLoadingView();
        loadDataFromNet(new Action1<String>() {
                            @Override
                            public void call(String resultStr) {
                                hideLoadingView();
                                if (resultStr != null) {
                    //正常情况下的运行逻辑
                                    ResultBean rb = JSONAdapter.convertCancelReservation(resultStr);
                                    // This endpoint signals success with the string "1", unlike
                                    // the numeric code 0 in the JSON handlers.
                                    if ("1".equals(rb.mResultCode)) {
                                        // Removes the exact object that was tapped, then posts
                                        // event 12551 with the new count, as a full load does.
                                        recevingOrderReservations.remove(info);
                                        orderReceiveingAdapter.notifyDataSetChanged();
                                        EventBus.getDefault().post(new AnyEventType(12551, recevingOrderReservations.size()));
                                        ToastUtil.showToast(mCtx, "您已拒绝该订单");
                                    } else {
                                        ToastUtil.showToast(mCtx,rb.mDesc);
                                    }
                                } else {
                                    ToastUtil.showToast(mCtx, "拒单失败");
                                }
                            }
                        },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideLoadingView();
                                ToastUtil.showToast(mCtx, "拒单失败");
                            }
                        },
                RetrofitService.getInstance().callOrderCancleBook(info.getReservationId())
                );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with pause in onPause, so the animation runs only while the fragment is resumed.
        mFlakeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFlakeView.pause();
    }

    private void confirmReceive(int orderId, int filedID, int start, int end) {
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoadingView();
            }

            @Override
            public void onNext(String obj) {
                hideLoadingView();
                try {
                    if (obj != null) {
                        JSONObject jsonObject = new JSONObject(obj);
                        // getInt throws if code is missing, which ends in the catch. Codes 518 and
                        // 511 get specific toasts, and any other code only hides the overlay.
                        if (jsonObject.getInt("code") == 0) {
                            ToastUtil.showToast(mAppCtx,"接单成功");
                            JSONObject json = new JSONObject(jsonObject.getString("data"));
                            // firstOrderFlag 0 starts the first-receive request with the orderId
                            // from the response body, which shadows the method parameter.
                            int firstOrderFlag =json.getInt("firstOrderFlag");
                            // Reloading shows the overlay again right after onNext hid it.
                            reloadData();
                            if(firstOrderFlag==0){
                                int orderId = json.getInt("orderId");
                                showPointDialog( orderId);
                            }
                        } else if (jsonObject.optInt("code") == 518) {
                            ToastUtil.showToast(mCtx, "订单已过期，请重新查询");
                        }else if (jsonObject.optInt("code") == 511) {
                            ToastUtil.showToast(mCtx, "对不起该学员时间已被占用");
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

        }, RetrofitService.getInstance().callInsertReservationByCoachOrder(orderId, filedID, start, end));
        // The overlay is shown after subscribing; onNext and onError hide it, but onCompleted does
        // not.
        showLoadingView();
    }
    private void showPointDialog(int orderId){
                firstReceiveFromNet(orderId);
    }

    /**
     * Shows no overlay of its own. On code 0 it posts event 12560 and shows the points popup
     * anchored on mRl, using fixed arguments.
     */
    private void firstReceiveFromNet(int orderId) {
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                hideLoadingView();
            }

            @Override
            public void onNext(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    if (jsonObject.getInt("code") == 0) {
                        EventBus.getDefault().post(new AnyEventType(12560, null));
                        PointPopWindows.show(getActivity(), getActivity().getLayoutInflater(), mRl, 2, "1000", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (org.json.JSONException e){
                    e.printStackTrace();
                }

            }
        }, RetrofitService.getInstance().coachFirstReservation(orderId));
    }
    private void confirmBooking(final int orderId) {
        showLoadingView();
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable throwable) {
                // Routing errors through onCompleted means both outcomes hide the overlay in one
                // place.
                onCompleted();
            }

            @Override
            public void onNext(String str) {
                // The converter turns the response into a ResultBean. When it succeeds, mObj is
                // read as a String, and "0" starts the first-receive flow before the list reloads
                // and event 12547 is posted.
                ResultBean rb = JSONAdapter.convertUpdateReservationInfoTime(mCtx, str);
                if ("1".equals(rb.mResultCode)) {
                    //正常情况下的运行逻辑
                    ToastUtil.showToast(mCtx, R.string.order_status_confirm_success);
                    String data = (String) rb.mObj;
                    if ("0".equals(data)){
                        showPointDialog(orderId);
                    }
                    reloadData();
                    EventBus.getDefault().post(new AnyEventType(12547, null));
                } else {
                    ToastUtil.showToast(mCtx,rb.mDesc);
                }

            }

        }, RetrofitService.getInstance().callOrderConfirmBook(orderId));
    }

}
