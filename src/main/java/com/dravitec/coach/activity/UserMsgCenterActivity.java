/*
 * Shows the current user's stored push messages in a list, tracks which ones have been read, and
 * lets the user delete selected ones. loadListView reads the messages from the LitePal table off
 * the main thread and hands them to the adapter on the main thread. Read state is kept outside the
 * database, as a comma-separated list of updateTime strings in SharedPreferences under "mMsgList";
 * filtrationList applies it on load and onItemClick extends it on tap. The title-bar action
 * toggles edit mode, and deleteData deletes the positions marked in the adapter's static
 * mIsSelectedMap, then reloads. mMsgList is the list those positions index, and it is replaced on
 * load, on event type 1500 and after a delete.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.adapter.MsgCenterAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.PushMsg;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserMsgCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TitleBarLayout.TitleBarListener{

    /**
     * Result code handed back to the calling activity when the user leaves through the title bar's
     * back action.
     */
    private static final int NOTIFY_MESSAGE = 20001;
    private MsgCenterAdapter mAdapter;
    private ListView mListView;
    /**
     * Backing list whose indexes match both the ListView positions and the keys of
     * MsgCenterAdapter.mIsSelectedMap; it is replaced wholesale rather than edited.
     */
    private List<PushMsg> mMsgList;
    private List<PushMsg> allList;
    private View mConfirmLayout, mCancel, mConfirm, mNoDataTip;
    TitleBarLayout titleBarLayout;
    /**
     * True while the checkboxes and confirm bar are shown; onActionClick, the cancel button and a
     * successful delete change it.
     */
    private boolean mIsEditMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_user_msgcenter);

        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBarLayout.setTitleBarListener(this);
        mConfirmLayout = findViewById(R.id.confirm_layout);
        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);
        mListView = (ListView) findViewById(R.id.msg_lv);
        mNoDataTip = findViewById(R.id.nodata_tip);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // Starts empty so the adapter has a list before the asynchronous load in loadListView
        // completes.
        mMsgList = new ArrayList<>();
        mAdapter = new MsgCenterAdapter(this, mMsgList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        loadListView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread; for type 1500 the event's mObj must be a
     * List<PushMsg>, which replaces mMsgList and the adapter data without reapplying the saved
     * read records.
     */
    public void onEventMainThread(AnyEventType event) {
        if (event.getType() == 1500) {
            if (mAdapter != null) {
                mMsgList = (List<PushMsg>) event.mObj;
                mAdapter.updateData(mMsgList, true);
            }
        }
    }

    private void loadListView() {
        mCompositeSubscription.add(
                Single.fromCallable(new Callable<List<PushMsg>>() {
                    @Override
                    public List<PushMsg> call() throws Exception {
                        // Runs on a new thread and selects the rows whose tel column equals
                        // AppInfo.mTel, newest updateTime first.
                        return PushMsg.where("tel = " + AppInfo.mTel + " order by updateTime desc").find(PushMsg.class);
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber<List<PushMsg>>() {
                            @Override
                            public void onSuccess(List<PushMsg> pushMsgs) {
                                hideLoadingView();
                                // filtrationList marks read flags on this same list and returns
                                // it, so pushMsgs and mMsgList remain one object and the adapter
                                // receives the marked entries.
                                mMsgList = pushMsgs;
                                // An empty result only shows the no-data tip; the adapter keeps
                                // its initial empty list.
                                if (pushMsgs.size() == 0) {
                                    mNoDataTip.setVisibility(View.VISIBLE);
                                } else {
                                    mMsgList = filtrationList(mMsgList);
                                    mAdapter.updateData(pushMsgs, true);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                hideLoadingView();
                            }
                        })
        );
        // Runs before onSuccess or onError can hide the loading view, because their results are
        // posted to the main thread, which is still busy in onCreate.
        showLoadingView();
    }

    /***
     * 过滤，根据sp中保存的已读记录，把已经阅读的消息标记为已读
     */
    private List<PushMsg> filtrationList(List<PushMsg> msgList) {
        if (SharePreUtil.getString(this, "mMsgList", "") != null && SharePreUtil.getString(this, "mMsgList", "") != "") {
            // Each token is one message's updateTime as text, e.g. a stored "100,200" marks the
            // messages with updateTime 100 and 200 as read and leaves the others untouched; the
            // nested loop costs tokens times messages comparisons.
            String[] s = SharePreUtil.getString(this, "mMsgList", "").split(",");
            for (int i = 0; i < s.length; i++) {
                String key = s[i];
                for (int y = 0; y < msgList.size(); y++) {
                    PushMsg pushMsg = msgList.get(y);
                    String id = pushMsg.getUpdateTime() + "";
                    if (id.equals(key)) {
                        pushMsg.setRead(true);
                    }
                }
            }
            return msgList;
        } else {
            return msgList;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListView.setSelection(position);
        // position indexes mMsgList directly, so mMsgList must be the list the adapter is
        // currently showing.
        PushMsg msg = mMsgList.get(position);
        String msgId = msg.getUpdateTime();
        String readMsgIds = SharePreUtil.getString(this, "mMsgList", "");
        String[] s = readMsgIds.split(",");
        if (readMsgIds == null && readMsgIds == "") {
            readMsgIds = msgId;
            SharePreUtil.setString(this, "mMsgList", readMsgIds);
            msg.setRead(true);
            mAdapter.notifyDataSetChanged();
        } else {
            // When a saved id matches, the unchanged string is written back; when the clicked id
            // is absent from the whole array, it is appended once, the message is marked read and
            // the method returns. E.g. with "100" stored, tapping updateTime 200 saves "100,200",
            // and tapping 100 again saves "100" unchanged.
            for (int y = 0; y < s.length; y++) {
                if (s[y].equals(msgId)) {
                    SharePreUtil.setString(this, "mMsgList", readMsgIds);
                } else if (inequality(s, msgId)) {
                    readMsgIds = readMsgIds + "," + msgId;
                    SharePreUtil.setString(this, "mMsgList", readMsgIds);
                    msg.setRead(true);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /***
     * 判断数组里是否已有和需要添加的字符串相同的字符串，没有则返回true
     * @param str  已保存的数组
     * @param time 需要添加的字符串
     */
    private boolean inequality(String[] str, String time) {
        // Starts true so an empty array reports the string as new; the first equal element sets it
        // false and ends the loop.
        boolean clear = true;
        for (int i = 0; i < str.length; i++) {
            if (str[i].equals(time)) {
                clear = false;
                break;
            } else {
                clear = true;
            }
        }
        return clear;
    }


    /**
     * Deletes the rows selected in edit mode and reloads the list; the loading view is shown after
     * subscribing and hidden by either final callback.
     */
    private void deleteData() {
        mCompositeSubscription.add(
                Observable.just(MsgCenterAdapter.mIsSelectedMap)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<Map<Integer, Boolean>, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> call(Map<Integer, Boolean> selectMap) {
                                boolean delete = false;
                                // Keys are list positions; each selected one must still be a valid
                                // index into mMsgList, which must not be replaced while this runs
                                // on the IO thread.
                                for (int pos : selectMap.keySet()) {
                                    if (selectMap.get(pos)) {
                                        mMsgList.get(pos).delete();
                                        delete = true;
                                    }
                                }

                                TreeMap<String, Object> map = new TreeMap<String, Object>();
                                // Reloads using the tel saved through SharePreUtil under "Tel",
                                // not AppInfo.mTel as loadListView does.
                                map.put("Data", DataSupport.where("tel = " + SharePreUtil.getString(UserMsgCenterActivity.this, "Tel", "") + " order by updateTime desc").find(PushMsg.class));
                                // Tells the main-thread step whether anything was selected, so it
                                // shows either the success toast or the nothing-selected toast.
                                map.put("IsChecked", delete);
                                return map;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.showToast(
                                        UserMsgCenterActivity.this,
                                        "删除失败",
                                        ToastUtil.Short_Show,
                                        Gravity.CENTER,
                                        0,
                                        0);
                            }
                        })
                        .subscribe(new Action1<Map<String, Object>>() {
                            @Override
                            public void call(Map<String, Object> map) {
                                hideLoadingView();
                                if ((Boolean) map.get("IsChecked")) {
                                    ToastUtil.showToast(
                                            UserMsgCenterActivity.this,
                                            "删除成功",
                                            ToastUtil.Short_Show,
                                            Gravity.CENTER,
                                            0,
                                            0);
                                    // Only replaced when a row was deleted; with nothing selected,
                                    // edit mode and the list stay as they are.
                                    mMsgList = (List<PushMsg>) map.get("Data");
                                    mConfirmLayout.setVisibility(View.GONE);
                                    mIsEditMode = false;
                                    mAdapter.showCheckBox(mIsEditMode);
                                    titleBarLayout.setActionText("编辑");
                                    mAdapter.updateData(mMsgList, true);
                                    if (mMsgList.size() == 0) {
                                        mNoDataTip.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ToastUtil.showToast(
                                            UserMsgCenterActivity.this,
                                            "您没有选中任何项",
                                            ToastUtil.Short_Show,
                                            Gravity.CENTER,
                                            0,
                                            0);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideLoadingView();
                            }
                        })
        );
        showLoadingView();
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves edit mode without touching the selection map; the next onActionClick
        // resets it.
        if (v == mCancel) {
            titleBarLayout.setActionText("编辑");
            mConfirmLayout.setVisibility(View.GONE);
            mIsEditMode = false;
            mAdapter.showCheckBox(mIsEditMode);
        } else if (v == mConfirm) {
            deleteData();
        }
    }

    /**
     * Sets every position of the current list to the same selection state in the adapter's static
     * map; keys at or beyond the list size keep whatever value they had.
     */
    private void chooseController(boolean isChooseAll) {
        for (int i = 0; i < mMsgList.size(); i++) {
            MsgCenterAdapter.mIsSelectedMap.put(i, isChooseAll);
        }
        mAdapter.updateData(mMsgList, false);
    }

    @Override
    public void onBackClick() {
        setResult(NOTIFY_MESSAGE);
        finish();
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onActionClick() {
        // Edit mode needs at least one message, since the selection map and deleteData index into
        // mMsgList.
        if (mMsgList == null|| mMsgList.size() == 0) {
            ToastUtil.showToast(this, "暂无消息可编辑", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }
        if (!mIsEditMode) {
            titleBarLayout.setActionText("完成");
            mConfirmLayout.setVisibility(View.VISIBLE);
            mIsEditMode = true;
            mAdapter.showCheckBox(mIsEditMode);
            // Both branches reset the selection for every current position, so entering or leaving
            // edit mode starts with nothing checked.
            chooseController(false);
        } else {
            titleBarLayout.setActionText("编辑");
            mConfirmLayout.setVisibility(View.GONE);
            mIsEditMode = false;
            mAdapter.showCheckBox(mIsEditMode);
            chooseController(false);
        }
    }
}
