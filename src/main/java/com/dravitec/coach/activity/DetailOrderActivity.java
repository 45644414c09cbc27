package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.CoachReservationParent;
import com.dravitec.coach.bean.ProgressItem;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.models.TrainingGround;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.ChooseOpDialog;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.IntentController;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.QJNoDataLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Shows one coach order, reached from several entry points, and offers accept, reject, cancel and
 * complete actions depending on order type and status.
 */
public class DetailOrderActivity extends BaseActivity implements View.OnClickListener, QJNoDataLayout.IReloadDataDelegate {
    private QJNoDataLayout mNoDataLayout;
    private TextView trainName;
    private TextView trainTel;
    private TextView trainPrcAddress;
    private TextView trainPrcTimeMMDD;
    private TextView trainTimeHH;
    private TextView orderUnitPrice;
    private TextView orderNum;
    private TextView orderSumPrice;
    private TextView orderDate;
    private TextView orderIdText;
    private TextView orderPayType;
    public TrainingGround recGround;
    private TextView mTvSign;
    private TextView mTvComplete;
    private TextView mTvCancle;
    private View confirmLayout;
    /**
     * Stays 0 when the intent has no extras. No case matches 0, so nothing is loaded and clicks do
     * nothing.
     */
    private int PAGE_FROM = 0;
    private int orderId = 0;
    private String mTel = "";
    private String orderNo;
    private OrderReservation coachReservation;
    /**
     * The FROM_ values are read from the "page_from" extra and choose how the order id is
     * obtained.
     */
    public static final int FROM_ORDER_SIGN = 10100;
    public static final int FROM_ORDER_SIGN_OVER = 10101;
    public static final int FROM_ORDER_REC = 10102;
    public static final int FROM_ORDER_REC_BOOK = 10103;
    public static final int FROM_ORDER_MANAGE = 10104;
    public static final int FROM_ORDER_MANAGE_OVER = 10105;
    public static final int FROM_PUSH = 10106;
    public static final int FROM_PUSH_01 = 10107;
    /**
     * Request code for the comment screen, checked in onActivityResult.
     */
    public static final int ORDER_OVER = 0x100;
    public int choiceFieldPos = 0;
    public int start = 0;
    public int end = 0;
    List<OrderReservation> recevingOrderReservations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_order_detail);
        EventBus.getDefault().register(this);
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "tel" becomes "" so loadProgress can detect it with a length check and
            // fall back to the trainee phone.
            mTel = bundle.getString("tel") == null ? "" : bundle.getString("tel");
            PAGE_FROM = bundle.getInt("page_from");
            switch (PAGE_FROM) {
                case FROM_PUSH:
                    // Bundle.getInt returns 0 for a missing key. So "ReservationId" is preferred,
                    // and "orderId" is read only when the first key is absent or 0.
                    orderId = bundle.getInt("ReservationId");
                    if (orderId == 0) {
                        orderId = bundle.getInt("orderId");
                    }
                    loadOrderDetail();
                    break;
                case FROM_ORDER_SIGN:
                case FROM_ORDER_SIGN_OVER:
                case FROM_ORDER_REC_BOOK:
                case FROM_ORDER_MANAGE:
                case FROM_ORDER_MANAGE_OVER:
                    coachReservation = (OrderReservation) bundle.getSerializable("CoachReservation");
                    if (coachReservation != null) {
                        orderId = coachReservation.getReservationId();
                        orderNo = coachReservation.getOrderNo();
                        refershView(coachReservation);
                    }
                    break;
                case FROM_ORDER_REC:
                    coachReservation = (OrderReservation) bundle.getSerializable("CoachReservation");
                    // The request id depends on the order type. Types 0 and 3 use the reservation
                    // id and type 1 uses the training plan id. Any other type leaves orderId at 0.
                    if (coachReservation.getType() == 0 || coachReservation.getType() == 3) {
                        orderId = coachReservation.getReservationId();
                    } else if (coachReservation.getType() == 1) {
                        orderId = coachReservation.getTrainingPlanId();
                    }
                    orderNo = coachReservation.getOrderNo();
                    refershView(coachReservation);
                    break;

                case FROM_PUSH_01:
                    // This entry carries no reservation in the extras. The order is fetched from
                    // the receive-orders list, and orderId is taken from the first entry.
                    loadDateData(false);
                    break;
            }
        }
    }

    private void initView() {
        mNoDataLayout = new QJNoDataLayout(mCtx, findViewById(R.id.layout_nodata), this);
        trainName = (TextView) findViewById(R.id.detail_order_train_name);
        trainTel = (TextView) findViewById(R.id.detail_order_train_tel);
        trainPrcAddress = (TextView) findViewById(R.id.detail_order_train_address);
        trainPrcTimeMMDD = (TextView) findViewById(R.id.detail_trainee_MMDD);
        trainTimeHH = (TextView) findViewById(R.id.detail_trainee_time);
        orderUnitPrice = (TextView) findViewById(R.id.detail_order_unit_price);
        orderSumPrice = (TextView) findViewById(R.id.detail_order_sum_price);
        orderNum = (TextView) findViewById(R.id.detail_order_num);
        orderDate = (TextView) findViewById(R.id.detail_order_date);
        orderIdText = (TextView) findViewById(R.id.detail_order_id);
        orderPayType = (TextView) findViewById(R.id.detail_order_pay_type);
        mTvSign = (TextView) findViewById(R.id.btn_sign);
        mTvComplete = (TextView) findViewById(R.id.btn_complete_btn);
        mTvCancle = (TextView) findViewById(R.id.btn_cancel_btn);
        confirmLayout = findViewById(R.id.confirm_over_layout);
        trainName.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mTvSign.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
        trainTel.setOnClickListener(this);
        trainPrcAddress.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, not only the first, while the screen was opened from order
        // management.
        if (PAGE_FROM == FROM_ORDER_MANAGE) {//从订单管理进入
            EventBus.getDefault().post(new AnyEventType(12555, orderId));
        }
    }

    private void refershView(OrderReservation reservation) {
        if (reservation == null) {
            mNoDataLayout.showNoDataView(getString(R.string.order_no_data));
        } else {
            coachReservation = reservation;
            // With no training fields the address row is hidden, but its text is still set below.
            if (reservation.getTrainingFieldBOList() == null || reservation.getTrainingFieldBOList().size() <= 0) {
                trainPrcAddress.setVisibility(View.GONE);
            }
            trainName.setText(getString(R.string.detail_trainee_name, reservation.getTraineeName() == null ? reservation.getTraineeTel() : reservation.getTraineeName()));
            trainTel.setText(getString(R.string.detail_trainee_tel, reservation.getTraineeTel()));
            // For a received training-ground order (type 1) the address shows the first training
            // field's name. Otherwise it shows the rendezvous, or "" when that is null.
            if (PAGE_FROM == FROM_ORDER_REC && reservation.getType() == 1) {
                trainPrcAddress.setText(getString(R.string.detail_trainee_address, reservation.getTrainingFieldBOList().get(0).getName()));
            } else {
                trainPrcAddress.setText(getString(R.string.detail_trainee_address, reservation.getRendezvous() == null ? "" : reservation.getRendezvous()));
            }
            // Entries from FROM_PUSH_01 always show the first training field, replacing the text
            // set above.
            if (PAGE_FROM == FROM_PUSH_01) {
                trainPrcAddress.setText(getString(R.string.detail_trainee_address, reservation.getTrainingFieldBOList().get(0).getName()));
            }
            Map<String, String> spaceMap = DateTimeUtil.handleDateWithMinutes(reservation.getStartTime(), reservation.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            trainPrcTimeMMDD.setText(getString(R.string.detail_trainee_MMDD, spaceMap.get("month"), spaceMap.get("day"), spaceMap.get("week")));
            trainTimeHH.setText(getString(R.string.detail_trainee_time
                    , spaceMap.get("startHour"), spaceMap.get("startMinute"), spaceMap.get("endHour"), spaceMap.get("endMinute")));
            orderUnitPrice.setText(getString(R.string.detail_order_unit_price, reservation.getPrice() + ""));
            orderNum.setText(getString(R.string.detail_order_num, reservation.getDuration2()));
            orderSumPrice.setText(getString(R.string.detail_order_sum_price, reservation.getAmount() + ""));
            orderDate.setText(reservation.getCreatedTime());
            orderIdText.setText(reservation.getOrderNo() + "");
            // type and status are stored in fields before any showBottomSwitch call because
            // showBottomSwitch reads them to choose the cancel label. Assigning them after the
            // calls would leave stale values.
            type = reservation.getType();
            status = reservation.getStatus();
            // The first matching branch wins. Any type/status pair not listed hides every button.
            if (type == 2 && (status == 3 || status == 4)) {//体检订单
                if (reservation.getIsCoachCompleted() != 1) {
                    showBottomSwitch(true, false, false);//未确认完成和取消
                } else {
                    showBottomSwitch(false, false, false);//都不显示
                }
            } else if (type == 0 && status == 0) {//被接单
                showBottomSwitch(false, true, true);
            } else if (type == 1 && status == 1) {//已接单
                showBottomSwitch(false, true, true);
            } else if (type == 0 && status == 1) {//预约已确认
                showBottomSwitch(false, true, false);
            } else if (type == 0 && status == 3) {//1v1预约待评价
                showBottomSwitch(false, false, false);
            } else if (type == 3 && status == 0) {//被约中
                showBottomSwitch(false, true, false);
            } else {
                showBottomSwitch(false, false, false);
            }
            // Runs after the status branches, so an entry from a push always ends with no action
            // buttons, whatever the order state.
            if (PAGE_FROM == FROM_PUSH) {
                showBottomSwitch(false, false, false);
            }
        }
    }

    int type;
    int status;

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a reservation has been loaded or passed in.
        if (coachReservation != null) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_complete_btn:
                    // The tag is written only by showBottomSwitch: 7 when the buttons are in
                    // accept/reject mode (isRec), 8 when they are in confirm-completion mode. The
                    // click meaning therefore follows the last showBottomSwitch call, not the text
                    // on the button.
                    if ((Integer) mTvComplete.getTag() == 7) {
                        if (coachReservation.getType() == 0 || coachReservation.getType() == 3) {//1v1约教订单
                            confirmBooking();
                        } else if (coachReservation.getType() == 1) {//训练场约车订单
                            showChooseeFieldsDialog();
                        }
                    } else if ((Integer) mTvComplete.getTag() == 8) {//请先完成训练，才能进行确认完成接口的调用
                        completeOrder();
                    }
                    break;
                case R.id.btn_sign:
                    completeOrder();
                    break;
                case R.id.btn_cancel_btn:
                    if ((Integer) mTvCancle.getTag() == 7) {
                        if (coachReservation.getType() == 0 || coachReservation.getType() == 3) {
                            cancleBooking();
                        } else if (coachReservation.getType() == 1) {
                            cancleReceive();
                        }
                    } else if ((Integer) mTvCancle.getTag() == 8) {
                        cancleBooking();
                    }
                    break;
                case R.id.detail_order_train_tel:
                    if (!TextUtils.isEmpty(coachReservation.getTraineeTel())) {
                        final TipDialog dialog = new TipDialog(mCtx, R.style.CustomDialogStyle, coachReservation.getTraineeTel(), true);
                        dialog.show();
                        dialog.setListener(new TipDialog.ITipDialogListener() {
                            @Override
                            public void clickLeft() {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickRight() {
                                dialog.dismiss();
                                IntentController.openCallIntent(mCtx, coachReservation.getTraineeTel());
                            }
                        });
                    }
                    break;
                case R.id.detail_order_train_name:
                    if (!TextUtils.isEmpty(coachReservation.getTraineeTel())) {
                        Intent intent = new Intent(mCtx, TraineeProgressActivity.class);
                        intent.putExtra("Tel", coachReservation.getTraineeTel());
                        intent.putExtra("Name", coachReservation.getTraineeName());
                        intent.putExtra("ImageUrl", coachReservation.getTraineeImgaeUrl());
                        startActivity(intent);
                    }
                    break;
                case R.id.detail_order_train_address:
                    // One field opens the map for that field directly. Several fields open the
                    // list screen, and an empty list does nothing.
                    if (coachReservation.getTrainingFieldBOList() != null) {
                        int fieldNum = coachReservation.getTrainingFieldBOList().size();
                        if (fieldNum > 0) {
                            if (fieldNum == 1) {
                                Intent intent = new Intent(mCtx, TrainGroundMapActivity.class);
                                intent.putExtra("trainingFieldInfo", (Serializable) coachReservation.getTrainingFieldBOList().get(0));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, ScanPlaceActivity.class);
                                intent.putExtra("placeStr", (Serializable) coachReservation.getTrainingFieldBOList());
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * start and end here shadow the public fields of the same name. Only the values chosen in the
     * dialog are sent.
     */
    private void confirmReceive(final int fieldId, int start, int end) {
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
                        if (jsonObject.getInt("code") == 0) {
                            ToastUtil.showToast(mAppContext, "接单成功");
                            // "data" arrives as a JSON string and is parsed a second time.
                            // getString and getInt throw when a key is absent. The catch below
                            // drops such failures with no toast.
                            JSONObject json = new JSONObject(jsonObject.getString("data"));
                            coachReservation.setReservationId(json.optInt("reservationId"));
                            coachReservation.setOrderId(json.optInt("orderId"));
                            coachReservation.setTraineeTel(json.getString("traineeTel"));//接单成功后更新
                            coachReservation.setStatus(1);
                            showBottomSwitch(false, true, false);
                            // Events are posted with this screen's orderId, not with the
                            // reservationId or orderId just returned by the server.
                            EventBus.getDefault().post(new AnyEventType(32771, orderId));
                            int firstOrderFlag = json.getInt("firstOrderFlag");
                            if (firstOrderFlag == 0) {
                                EventBus.getDefault().post(new AnyEventType(12559, orderId));
                            }
                            EventBus.getDefault().post(new AnyEventType(12547, null));
                            // The page origin is switched to order management before the screen
                            // closes.
                            PAGE_FROM = FROM_ORDER_MANAGE;
                            finish();
                        } else if (jsonObject.optInt("code") == 518) {
                            ToastUtil.showToast(mAppContext, "订单已过期，请重新查询");
                        } else if (jsonObject.optInt("code") == 511) {
                            ToastUtil.showToast(mAppContext, "对不起该学员时间已被占用");
                        }
                    }
                } catch (Exception e) {

                }

            }
        }, RetrofitService.getInstance().callInsertReservationByCoachOrder(orderId, fieldId, start, end));
        // The loading view is shown after the request is handed off. onNext and onError both hide
        // it.
        showLoadingView();
    }

    public void showChooseeFieldsDialog() {
        // Uses handleDate rather than handleDateWithMinutes. startHour and endHour must be numeric strings,
        // or parseInt throws before the dialog opens.
        Map<String, String> spaceMap = DateTimeUtil.handleDate(coachReservation.getStartTime(), coachReservation.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        ChooseOpDialog chooseOpDialog = new ChooseOpDialog(this, coachReservation,
                spaceMap, coachReservation.getTrainingFieldBOList(),
                Integer.parseInt(spaceMap.get("startHour")), Integer.parseInt(spaceMap.get("endHour")), coachReservation.getDuration(),
                new ChooseOpDialog.IChooseOpDialogDelegate() {
                    @Override
                    public void ChooseOpDialogData(int fieldId, int start, int end) {
                        confirmReceive(fieldId, start, end);
                    }
                });
        chooseOpDialog.show();
    }

    private void cancleBooking() {
        // Cancellation is refused when the start time is within 24 hours, and no request is sent.
        if (DateTimeUtil.isWithin24Hour(coachReservation.getStartTime())) {
            ToastUtil.showToast(mAppContext, "距练车24小时内,不可取消订单");
        } else {
            showLoadingView();
            loadDataFromNet(new Action1<String>() {
                @Override
                public void call(String resultStr) {
                    hideLoadingView();
                    if (resultStr != null) {
                        ResultBean rb = JSONAdapter.convertCancelReservation(resultStr);
                        // Success is the string "1" in mResultCode. Any other code shows the
                        // server's description.
                        if ("1".equals(rb.mResultCode)) {
                            ToastUtil.showToast(mAppContext, "取消预约成功");
                            showBottomSwitch(false, false, false);
                            EventBus.getDefault().post(new AnyEventType(32770, orderId));
                            finish();
                        } else {
                            ToastUtil.showToast(mAppContext, rb.mDesc);
                        }
                    } else {
                        ToastUtil.showToast(mAppContext, "取消失败");
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoadingView();
                    ToastUtil.showToast(mAppContext, "取消失败");
                }
            }, RetrofitService.getInstance().callOrderCancleBook(orderId));
        }
    }

    private void cancleReceive() {
        // Rejecting a training-ground order sends no request and only leaves the screen.
        onBackPressed();
        finish();
    }

    private void confirmBooking() {//1v1约教
        showLoadingView();
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are routed to onCompleted so the loading view is hidden on both paths.
                onCompleted();
            }

            @Override
            public void onNext(String str) {
                ResultBean rb = JSONAdapter.convertUpdateReservationInfoTime(mCtx, str);
                if ("1".equals(rb.mResultCode)) {
                    ToastUtil.showToast(mAppContext, R.string.order_status_confirm_success);
                    coachReservation.setStatus(1);
                    showBottomSwitch(false, true, false);
                    String data = (String) rb.mObj;
                    // mObj is cast to String here. Only the value "0" triggers the extra event,
                    // just as firstOrderFlag == 0 does in confirmReceive.
                    if ("0".equals(data)) {
                        EventBus.getDefault().post(new AnyEventType(12559, orderId));
                    }
                    EventBus.getDefault().post(new AnyEventType(32771, orderId));
                    EventBus.getDefault().post(new AnyEventType(1002, null));
                    EventBus.getDefault().post(new AnyEventType(12547, null));
                    finish();
                } else {
                    ToastUtil.showToast(mAppContext, rb.mDesc);
                }
            }
        }, RetrofitService.getInstance().callOrderConfirmBook(orderId));
    }

    private void completeOrder() {
        // The end-time check applies only when opened from order management. From other entries,
        // completion goes straight to the comment screen.
        if (PAGE_FROM == FROM_ORDER_MANAGE && DateTimeUtil.compareDateToNow(coachReservation.getEndTime())) {
            ToastUtil.showToast(mAppContext, getString(R.string.order_book_time_not_arrive));
        } else {
            toCommentPerson();
        }
    }

    int allHour;

    private void toCommentPerson() {
        Intent intent = new Intent(DetailOrderActivity.this, CommentPersonActivity.class);
        intent.putExtra("CoachReservation", coachReservation);
        // The extra key is the trainee phone followed by "allHour". This is the same key
        // loadProgress uses for SharePreUtil. allHour stays 0 unless loadProgress has succeeded,
        // and loadProgress is only started from loadOrderDetail.
        intent.putExtra(coachReservation.getTraineeTel() + "allHour", allHour);
        // Maps this screen's entry to the value passed on. SIGN gives FROM_SIGN, REC and REC_BOOK give
        // FROM_REC, MANAGE gives FROM_ORDER. Other entries send no "page_from" extra.
        switch (PAGE_FROM) {
            case FROM_ORDER_SIGN:
                intent.putExtra("page_from", CommentPersonActivity.FROM_SIGN);
                break;
            case FROM_ORDER_REC:
            case FROM_ORDER_REC_BOOK:
                intent.putExtra("page_from", CommentPersonActivity.FROM_REC);
                break;
            case FROM_ORDER_MANAGE:
                intent.putExtra("page_from", CommentPersonActivity.FROM_ORDER);
                break;
        }
        startActivityForResult(intent, ORDER_OVER);
    }

    public void onEventMainThread(AnyEventType event) {
        switch (event.getType()) {
            // Any part of the app posting 32769 closes this screen.
            case 32769:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. isRec is read only when isComplete is true, and the isSign block runs
     * last, so isSign=true always hides confirmLayout even if isComplete was also true. Nothing
     * here sets mTvCancle back to VISIBLE, so once it is hidden it stays hidden for later calls on
     * this screen.
     */
    private void showBottomSwitch(boolean isSign, boolean isComplete, boolean isRec) {
        if (isComplete) {
            confirmLayout.setVisibility(View.VISIBLE);//练车完成/取消
            mTvSign.setVisibility(View.GONE);
            if (isRec) {//是否是待确认
                if (type == 0 && status == 0) {
                    mTvCancle.setText("拒单");
                } else if (type == 1 && status == 1) {
                    mTvCancle.setVisibility(View.GONE);//无取消
                }

                mTvComplete.setText("接单");
                mTvComplete.setTag(7);
                mTvCancle.setTag(7);
            } else {//已超过练车发布时间才能完成
                // When compareDateToNow reports true for the end time, the complete button is
                // greyed but the cancel button stays. Otherwise the cancel button is hidden.
                if (DateTimeUtil.compareDateToNow(coachReservation.getEndTime())) {
                    mTvComplete.setBackgroundResource(R.drawable.selector_btn_gray10_gray6);
                } else {
                    mTvCancle.setVisibility(View.GONE);
                }
                mTvComplete.setText("确认完成");
                mTvComplete.setTag(8);
                mTvCancle.setTag(8);
            }
        } else {
            confirmLayout.setVisibility(View.GONE);
        }
        if (isSign) {
            confirmLayout.setVisibility(View.GONE);
            mTvSign.setVisibility(View.VISIBLE);
        } else {
            mTvSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadData() {
    }

    private void loadOrderDetail() {
        showLoadingView();
        loadDataFromNet(new Subscriber<String>() {

            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable throwable) {
                onCompleted();
            }

            @Override
            public void onNext(String str) {
                ResultBean resultbBean = JSONAdapter.convertQueryCoachReservationList(str);
                if ("1".equals(resultbBean.mResultCode)) {
                    List<CoachReservationParent> coachReservationParentList = (List<CoachReservationParent>) resultbBean.mObj;
                    // Only the first reservation of the first group is shown. An empty list shows
                    // the no-data view, but progress is still loaded.
                    if (coachReservationParentList.size() != 0) {
                        mNoDataLayout.hideNoDataView();
                        refershView(coachReservationParentList.get(0).mCoachReservationList.get(0));
                    } else {
                        mNoDataLayout.showNoDataView(getString(R.string.order_no_data));
                    }
                    loadProgress();
                } else {
                    mNoDataLayout.showNoDataView(getString(R.string.order_no_exist));
                }
            }
        }, RetrofitService.getInstance().callOrderDetailById(orderId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the comment screen posts the two events, and both carry the
        // reservation's orderId rather than this screen's orderId.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ORDER_OVER:
                    EventBus.getDefault().post(new AnyEventType(125, coachReservation.getOrderId()));
                    EventBus.getDefault().post(new AnyEventType(1125, coachReservation.getOrderId()));
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    private void loadProgress() {
        loadDataFromNet(new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                hideLoadingView();
                mNoDataLayout.showNoDataViewAtRefersh(null);
            }

            @Override
            public void onNext(String resultStr) {
                hideLoadingView();
                if (resultStr != null) {
                    ResultBean rb = JSONAdapter.convertQueryTestItemProgressList(resultStr);
                    if ("1".equals(rb.mResultCode)) {
                        allHour = 0;
                        // Sums the hours of all progress items. For example, items with "2" and
                        // "3" give 5. A non-numeric mHour makes parseInt throw
                        // NumberFormatException inside onNext.
                        for (int i = 0; i < ((List<ProgressItem>) rb.mObj).size(); i++) {
                            ProgressItem item = ((List<ProgressItem>) rb.mObj).get(i);
                            allHour += Integer.parseInt(item.mHour);
                        }
                        // A total of 0 is not written, so an earlier stored value for this trainee
                        // is kept.
                        if (allHour != 0) {
                            SharePreUtil.setInt(DetailOrderActivity.this, coachReservation.getTraineeTel() + "allHour", allHour);
                        }
                    }
                } else {
                    mNoDataLayout.showNoDataViewAtRefersh(null);
                    ToastUtil.showToast(mAppContext, "获取失败");
                }
            }
        }, RetrofitService.getInstance().callTraineeProgress(mTel == null || mTel.length() == 0 ? coachReservation.getTraineeTel() : mTel));
    }

    private void loadDateData(final boolean showDialog) {
        // Without a network, only the retry view is shown and no request is made.
        if (!NetUtil.checkNet(mCtx)) {
            mNoDataLayout.showNoDataViewAtReTry(null);
        } else {
            mNoDataLayout.hideNoDataView();
            loadDataFromNet(new Subscriber<String>() {

                @Override
                public void onCompleted() {
                    hideLoadingView();
                }

                @Override
                public void onError(Throwable throwable) {
                    // On error the loading view is hidden only when it was shown. onCompleted
                    // hides it unconditionally.
                    if (showDialog) {
                        hideLoadingView();
                    }
                    mNoDataLayout.showNoDataViewAtRefersh("获取数据失败");
                }

                @Override
                public void onNext(String result) {
                    try {
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("code") == 0) {
                                recevingOrderReservations = JSON.parseArray(jsonObject.getString("data"), OrderReservation.class);
                                if (recevingOrderReservations.size() > 0) {
                                    OrderReservation bean = recevingOrderReservations.get(0);
                                    // For this list, the training plan id becomes the order id
                                    // used by later requests.
                                    orderId = bean.getTrainingPlanId();
                                    refershView(bean);
                                }
                            } else {
                                mNoDataLayout.showNoDataViewAtRefersh("获取数据失败");
                                ToastUtil.showToast(mAppContext, "获取数据失败");
                            }
                        } else {
                            ToastUtil.showToast(mAppContext, "获取数据失败");
                        }
                    } catch (Exception e) {

                    }
                }
            }, RetrofitService.getInstance().callReceiveOrdersList());
            // Called from onCreate with false, so that first load shows no loading view.
            if (showDialog) {
                showLoadingView();
            }
        }

    }
}
