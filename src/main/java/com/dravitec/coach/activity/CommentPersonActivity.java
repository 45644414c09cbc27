/*
 * Screen on which a coach rates a trainee's practice items that are not yet rated, adds a written
 * comment and then marks the reservation as complete. onCreate reads the reservation from the
 * intent extras and starts two requests keyed on the trainee's phone number: one for total hours,
 * one for the progress list. The progress response decides isSuccessGetProgress, and that flag
 * routes the confirm button either to the comment dialog, then confirm and then confirmUpdate, or
 * straight to confirmUpdate. confirmUpdate finishes the screen itself for mode "S" and otherwise
 * first calls updateReservitonListPrice. EventBus registration spans onCreate to onDestroy, and
 * event 258 can replace the reservation at any time.
 */
package com.dravitec.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.CommentProgressAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ProgressItem;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.InputSingleMsgDialog;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.IntentController;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.JSONUtils;
import com.dravitec.coach.util.JsonConverter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.KANoScorllListView;
import com.dravitec.coach.view.QJNoDataLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 评价学员界面
 */
public class CommentPersonActivity extends BaseActivity implements
        View.OnClickListener, QJNoDataLayout.IReloadDataDelegate {
    /**
     * Values for the "page_from" extra; in confirmUpdate only FROM_SIGN leads to an extra event,
     * carrying the reservation id.
     */
    public static final int FROM_SIGN = 10203;
    public static final int FROM_REC = 10204;
    public static final int FROM_ORDER = 10205;
    private ImageView trainCall;
    private ImageView traineeHead;
    private TextView traineeName;
    private TextView traineeSubName;
    private TextView traineeTimeRemind;
    private TextView alltime;
    private KANoScorllListView mListView;
    private QJNoDataLayout mNoDataLayout;
    private CommentProgressAdapter commentProgressAdapter;
    /**
     * Starts empty and is replaced by the server list each time the progress request succeeds;
     * only the unrated subset reaches the adapter.
     */
    private List<ProgressItem> mProgressItemList = new ArrayList<>(0);
    private TextView progressComfirm;
    private OrderReservation reservation;
    /**
     * Practice hours derived from the reservation's duration in initData; passed to the adapter
     * and sent with event 32769 once practice is completed.
     */
    private int mHour;
    /**
     * Count of unrated items after a successful load, or -1 when the server answers 515.
     */
    private int mSize;
    /**
     * True only after a progress load that left at least one unrated item; failures, error codes
     * and "all done" set it false, and code 515 leaves it as it was.
     */
    private boolean isSuccessGetProgress = false;
    /**
     * Defaults to FROM_ORDER when the intent carries no "page_from" extra.
     */
    private int FROM = FROM_ORDER;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_comment_person);
        // Registered before any request starts so that event 258 can reach onEventMainThread;
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        traineeTimeRemind = (TextView) findViewById(R.id.progress_time_remind);
        traineeName = (TextView) findViewById(R.id.progress_train_name);
        traineeSubName = (TextView) findViewById(R.id.progress_train_subname);
        alltime = (TextView) findViewById(R.id.progress_train_alltime);
        traineeHead = (ImageView) findViewById(R.id.progress_train_head);
        trainCall = (ImageView) findViewById(R.id.progress_train_call);

        mListView = (KANoScorllListView) findViewById(R.id.listview_progress);
        progressComfirm = (TextView) findViewById(R.id.progress_confirm);
        // Switches between the list and a no-data view; passing this activity as the delegate
        // makes the refresh action call reloadData.
        mNoDataLayout = new QJNoDataLayout(mCtx,
                findViewById(R.id.layout_nodata), mListView, this);
        trainCall.setOnClickListener(this);
        traineeHead.setOnClickListener(this);
        progressComfirm.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reservation = (OrderReservation) bundle
                    .getSerializable("CoachReservation");
            FROM = getIntent().getIntExtra("page_from",
                    FROM_ORDER);
            // Both requests run side by side with the same phone number; only queryTestItemList
            // shows the loading view.
            getAllHours(reservation.getTraineeTel());
            queryTestItemList(reservation.getTraineeTel());

        } else {
            // With no extras, reservation stays null, no request is sent, and reloadData does
            // nothing.
            mNoDataLayout.showNoDataViewAtRefersh("获取进度失败，请重试");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts event type 12555 with no payload on every resume, including the first one.
        EventBus.getDefault().post(new AnyEventType(12555, null));
    }

    /**
     * Reuses the progress-list converter only to read the result code, then reads data.totalHour
     * straight from the raw JSON; e.g. {"data":{"totalHour":12}} puts 12 into the
     * trainee_total_hour text.
     */
    private void getAllHours(String tel) {
        // 获取总的训练时长
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                hideLoadingView();
                // null makes the no-data layout use its own default text.
                mNoDataLayout.showNoDataViewAtRefersh(null);
            }

            @Override
            public void onNext(String resultStr) {
                hideLoadingView();
                if (resultStr != null) {
                    // 创建返回结果对象，然后根据返回码判断处理结果
                    ResultBean rb = JSONAdapter
                            .convertQueryTestItemProgressList(resultStr);

                    if (rb.mResultCode == "1") {
                        // 操作成功，更新UI
                        JSONObject jsonObject = JSONUtils
                                .getJSONObject(resultStr);
                        try {
                            int allHours = jsonObject.getJSONObject("data")
                                    .getInt("totalHour");
                            alltime.setText(getString(
                                    R.string.trainee_total_hour, ""
                                            + allHours));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 接口错误，显示吐司信息
                    mNoDataLayout.showNoDataViewAtRefersh(null);
                    ToastUtil.showToast(mAppContext, "练车时间获取失败");
                }
            }
        }, RetrofitService.getInstance().getAllHours(tel));
    }

    /**
     * 初始化学员信息
     */
    private void initData() {

        ImageLoader.getInstance().displayImage(
                reservation.getTraineeImgaeUrl(), traineeHead,
                Contants.imageHeadImageLoaderOptions);
        traineeName.setText(reservation.getTraineeName());
        traineeSubName.setText(reservation.getSubjectName());
        // Concatenating with "" turns the duration into the String that getPracticeHour takes.
        mHour = DateTimeUtil.getPracticeHour(""
                + reservation.getDuration2());
        commentProgressAdapter = new CommentProgressAdapter(mCtx, mHour);
        traineeTimeRemind.setText(getString(R.string.progress_time_remind,
                reservation.getDuration2()));
        mListView.setAdapter(commentProgressAdapter);

        // The call icon is shown only when a phone number exists, since the call dialog dials that
        // number.
        if (TextUtils.isEmpty(reservation.getTraineeTel())) {
            trainCall.setVisibility(View.GONE);
        } else {
            trainCall.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reloadData() {
        if (reservation != null) {
            queryTestItemList(reservation.getTraineeTel());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.progress_confirm:
                // With unrated items loaded, the coach must comment first; otherwise (all items
                // done, load failed, code 515) the reservation goes straight to completion with no
                // comment.
                if (isSuccessGetProgress) {
                    showCommentInputDialog();
                } else {
                    confirmUpdate();
                }
                break;
            case R.id.progress_train_call:
                // The dialog shows the phone number; only its right button dismisses it and starts
                // the call intent.
                final TipDialog dialog = new TipDialog(this, R.style.CustomDialogStyle, reservation.getTraineeTel(), true);
                dialog.show();
                dialog.setListener(new TipDialog.ITipDialogListener() {
                    @Override
                    public void clickLeft() {

                    }

                    @Override
                    public void clickRight() {
                        dialog.dismiss();
                        IntentController.openCallIntent(CommentPersonActivity.this, reservation.getTraineeTel());
                    }
                });
                break;
            case R.id.progress_train_head:
                // Passes phone, name and image URL to the trainee progress screen under the keys
                // "Tel", "Name" and "ImageUrl".
                Intent intent = new Intent(mCtx, TraineeProgressActivity.class);
                intent.putExtra("Tel", reservation.getTraineeTel());
                intent.putExtra("Name", reservation.getTraineeName());
                intent.putExtra("ImageUrl", reservation.getTraineeImgaeUrl());
                startActivity(intent);
                break;
        }
    }

    /**
     * 评价输入弹窗
     */
    public void showCommentInputDialog() {
        // The right button does not dismiss the dialog; it only hands the typed text to confirm,
        // while the left button dismisses it.
        final InputSingleMsgDialog singleMsgDialog = new InputSingleMsgDialog(mCtx, "请输入您对该学员的评价");
        singleMsgDialog.show();
        singleMsgDialog.setListener(new InputSingleMsgDialog.InputSingleDialogListener() {
            @Override
            public void clickLeft() {
                singleMsgDialog.dismiss();

            }

            @Override
            public void clickRight(String content) {
                confirm(content);
            }
        });
    }

    /**
     * 获取学员进度
     */
    private void queryTestItemList(String tel) {
        // Clears any earlier error message before the new request; the loading view is shown after
        // subscribing, and both callbacks hide it.
        mNoDataLayout.hideNoDataView();
        loadDataFromNet(new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                hideLoadingView();
                isSuccessGetProgress = false;
                mNoDataLayout.showNoDataViewAtRefersh("获取进度失败，请重试");
            }

            @Override
            public void onNext(String resultStr) {
                hideLoadingView();
                if (resultStr != null) {
                    // 创建返回结果对象，然后根据返回码判断处理结果
                    ResultBean rb = JSONAdapter
                            .convertQueryTestItemProgressList(resultStr);

                    if (rb.mResultCode == "1") {
                        // 操作成功，更新UI
                        mProgressItemList = (List<ProgressItem>) rb.mObj;

                        // 留下没训练过的数据
                        List<ProgressItem> items = new ArrayList<>();
                        for (ProgressItem item : mProgressItemList) {
                            // A mark below 1 counts as not yet trained; e.g. marks "0", "2", "0"
                            // leave two items, so mSize is 2 and isSuccessGetProgress is true.
                            if (Integer.parseInt(item.mMark) < 1) {
                                items.add(item);
                            }
                        }
                        // 没有待评科目
                        if (items.size() == 0) {
                            isSuccessGetProgress = false;
                            mNoDataLayout.showNoDataView("该学员已完成所有练车科目");
                        } else {
                            isSuccessGetProgress = true;
                        }

                        // Set before initData so that both branches above pass through the same
                        // header and adapter setup.
                        mSize = items.size();

                        // 更新ListView
                        initData();

                        commentProgressAdapter.setList(items);

                    } else if ("515".equals(rb.mResultCode)) {
                        // On 515 the header is still filled and the server's own message is shown
                        // instead of the list.
                        mSize = -1;
                        initData();
                        mNoDataLayout
                                .showNoDataView(rb.mDesc);
                    } else {
                        isSuccessGetProgress = false;
                        // A non-empty server description takes priority; otherwise return code
                        // 1000 gets a fixed text, and any other code shows no message.
                        if (!rb.mDesc.equals("")) {
                            mNoDataLayout.showNoDataView(rb.mDesc);
                        } else if (rb.mReturnCode.equals("1000")) {
                            mNoDataLayout
                                    .showNoDataView("无法获取该学员进度");
                        }
                    }
                } else {
                    isSuccessGetProgress = false;
                    mNoDataLayout.showNoDataView("获取进度失败，请重试");
                }
            }
        }, RetrofitService.getInstance().callTraineeProgress(tel));
        showLoadingView();
    }

    /**
     * 提交评价后完成练车
     */
    private void confirm(final String comment) {
        // The comment payload needs the adapter's ratings, which exist only after a successful
        // progress load.
        if (isSuccessGetProgress) {
            // Blocks submission when the adapter reports that rating is possible but no item has
            // been rated yet.
            if (commentProgressAdapter.isCanComment() && !commentProgressAdapter.alreadyComment()) {
                ToastUtil.showToast(mAppContext, "至少评价一项哦");
            } else {
                // The payload combines the fixed value "1", the trainee's phone, the adapter's
                // current rating map and the typed comment; it is sent with the reservation id as
                // a string.
                String commentJsonStr = JsonConverter
                        .convertComment("1", reservation.getTraineeTel(), commentProgressAdapter
                                .getCurrentCommentMap(), comment);

                loadDataFromNet(new Action1<String>() {
                    @Override
                    public void call(String resultStr) {
                        // 创建返回结果对象，然后根据返回码判断处理结果
                        ResultBean resultbBean = JSONAdapter
                                .convertInsertTestItemProgress(resultStr);
                        if (resultbBean.mResultCode == "1") {
                            hideLoadingView();
                            // A saved comment chains directly into completion, which shows its own
                            // loading view.
                            confirmUpdate();
                        } else {
                            hideLoadingView();
                            ToastUtil.showToast(mAppContext, resultbBean.mDesc);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error only hides the loading view; no message is shown and the
                        // dialog stays open.
                        hideLoadingView();
                    }
                }, RetrofitService.getInstance().callCommentTraineeProgress(
                        "" + reservation.getReservationId(), commentJsonStr));
                showLoadingView();
            }
        } else {
            ToastUtil.showToast(mAppContext, "请重新获取进度评价模板");
        }
    }

    /**
     * 更新为完成练车状态
     */
    private void confirmUpdate() {
        loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String resultStr) {
                // 创建返回结果对象，然后根据返回码判断处理结果
                ResultBean resultbBean = JSONAdapter
                        .convertUpdateStutusTocompleteTrain(resultStr);
                if (resultbBean.mResultCode == "1") {

                    // convertConfirmAmount takes a list, so the single reservation is wrapped in
                    // one.
                    List<OrderReservation> resList = new ArrayList<>();
                    resList.add(reservation);

                    // Only a screen opened from sign-in posts 32769 with the reservation id here;
                    // the other sources rely on the events sent below.
                    switch (FROM) {
                        case FROM_SIGN:
                            AnyEventType event = new AnyEventType(
                                    32769, reservation.getReservationId());
                            EventBus.getDefault().post(event);
                            break;
                        case FROM_REC:
                            break;
                        case FROM_ORDER:
                            break;
                    }
                    // Any mode other than "S" still needs the price update request, which finishes
                    // the screen on success; mode "S" completes here with RESULT_OK.
                    if (!reservation.getMode().equals("S")) {
                        updateReservitonListPrice(JsonConverter.convertConfirmAmount(resList));

                    } else {
                        hideLoadingView();
                        ToastUtil.showToast(mAppContext, "完成练车");
                        CommentPersonActivity.this.setResult(Activity.RESULT_OK);
                        AnyEventType event = new AnyEventType(
                                32769,
                                mHour);
                        EventBus.getDefault().post(event);// 练车结束，通知更新总时长
                        // The completion response carries the trainee's points as a String in
                        // mObj.
                        String point = (String) resultbBean.mObj;
                        setUserPointOfStatus(point);
                        EventBus.getDefault().post(
                                new AnyEventType(
                                        12547,
                                        null));
                        // Finishing after the events lets listeners refresh before this screen
                        // closes.
                        CommentPersonActivity.this.finish();
                    }
                } else {
                    hideLoadingView();
                    ToastUtil.showToast(mAppContext, resultbBean.mDesc);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network error leaves the screen open, so the coach can press confirm again.
                hideLoadingView();
            }
        }, RetrofitService.getInstance().callUpdateCompleteStutus(
                "" + reservation.getReservationId()));
        showLoadingView();
    }

    /**
     * 通知更新用户积分
     *
     * @param point
     */
    private void setUserPointOfStatus(String point) {
        // Skips the update only for the exact value "0"; any other value, including null, is
        // posted as event 12556.
        if (!"0".equals(point)) { // 当前积分不等于0，更新UI
            EventBus.getDefault().post(
                    new AnyEventType(12556, point));
        }
    }

    /**
     * 更新预约列表中的实付金额和优惠金额
     *
     * @param confirmAmount
     */
    public void updateReservitonListPrice(String confirmAmount) {
        // No loading view is shown here; the caller's loading view from confirmUpdate is the one
        // hidden in these callbacks.
        loadDataFromNet(new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                hideLoadingView();

            }

            @Override
            public void onNext(String str) {
                hideLoadingView();
                if (str != null) {
                    // 创建返回结果对象，然后根据返回码判断处理结果
                    ResultBean rb = JSONAdapter.convertUpdateReservitonListPrice(
                            mCtx, str);
                    // On success it sends the same 32769 hours event as the "S" branch and closes
                    // the screen without setting a result code.
                    if (rb.mResultCode == "1") {
                        ToastUtil.showToast(mAppContext, "完成练车");
                        AnyEventType event = new AnyEventType(
                                32769,
                                mHour);
                        EventBus.getDefault().post(event);// 练车结束，通知更新总时长
                        CommentPersonActivity.this.finish();
                    } else {
                        ToastUtil.showToast(mAppContext, rb.mDesc);
                    }
                } else {
                    ToastUtil.showToast(mAppContext, "提交失败");
                }
            }
        }, RetrofitService.getInstance().callUpdateReservitonListPrice(
                confirmAmount));
    }

    /**
     * Called on the main thread by EventBus; event 258 replaces the reservation and hides the
     * confirm button so that completion can no longer be triggered, and other types are ignored.
     */
    public void onEventMainThread(AnyEventType event) {
        switch (event.getType()) {
            case 258:
                reservation = (OrderReservation) event.getObj();
                progressComfirm.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
