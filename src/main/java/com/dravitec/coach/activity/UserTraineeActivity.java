/*
 * Lists the coach's trainees and lets the coach open a trainee's progress or phone them. onCreate
 * wires a SmoothListView to UserTraineeListAdapter with load-more turned off, then calls
 * loadTrainees, which pull-to-refresh also calls again. The response is converted by JSONAdapter
 * into a list of HashMaps: an empty list shows a "no trainees" message, and a result that is not
 * on the "1" branch shows the refresh-style no-data view. Row taps read the TraineeInfo stored in
 * each map, while the row's call button goes through a confirmation dialog before dialing.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.UserTraineeListAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.TraineeInfo;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.IntentController;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.view.QJNoDataLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * 我的学员
 */
public class UserTraineeActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener, QJNoDataLayout.IReloadDataDelegate, UserTraineeListAdapter.ITraineeClickDelegate {

    /**
     * Pull-to-refresh list; this activity is its listener, so a pull lands in onRefresh.
     */
    SmoothListView mListView;

    UserTraineeListAdapter userTraineeListAdapter;

    /**
     * Wraps the layout_nodata view; this activity is passed as its reload delegate.
     */
    private QJNoDataLayout mNoDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_trainee);
        // Paired with unregister in onDestroy; EventBus finds onEventMainThread below by its name.
        EventBus.getDefault().register(this);
        mNoDataLayout = new QJNoDataLayout(mCtx, findViewById(R.id.layout_nodata), this);
        mListView = (SmoothListView) findViewById(R.id.listview_trainee);
        mListView.setSmoothListViewListener(this);
        // Only pull-to-refresh is used, which is why onLoadMore is left empty.
        mListView.setLoadMoreEnable(false);
        userTraineeListAdapter = new UserTraineeListAdapter(mCtx);
        mListView.setAdapter(userTraineeListAdapter);
        // Routes the per-row head and call button taps to onClickHead and onClickCall.
        userTraineeListAdapter.setDelegate(this);
        loadTrainees();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each adapter item is one of the HashMaps handed to setList, with the trainee's
                // data under the "TrainInfoBO" key.
                HashMap<String, Object> selectHashMap = (HashMap<String, Object>) parent.getAdapter().getItem(position);
                final TraineeInfo traineeInfo = (TraineeInfo) selectHashMap.get("TrainInfoBO");
                Intent intent = new Intent(mCtx, TraineeProgressActivity.class);
                intent.putExtra("Tel", traineeInfo.mTel);
                intent.putExtra("ImageUrl", traineeInfo.mImgUrl);
                intent.putExtra("Name", traineeInfo.mRealName);
                intent.putExtra("total", traineeInfo.mTrainHour);
                startActivity(intent);
            }
        });
    }

    public void loadTrainees() {
        // Callbacks for the trainee query; the loading view is shown right after this call and
        // hidden in onError or onNext.
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // Both the loading view and the refresh header are cleared so a failed pull does
                // not leave the list stuck refreshing.
                UserTraineeActivity.this.hideLoadingView();
                mListView.stopRefresh();
            }

            @Override
            public void onNext(String response) {
                UserTraineeActivity.this.hideLoadingView();
                // mObj of the result holds the trainee rows as a List of HashMaps.
                ResultBean resultbBean = JSONAdapter.convertQueryTraineeByCoach01(response);
                mListView.stopRefresh();
                if (resultbBean.mResultCode == "1") {
                    List<HashMap<String, Object>> traineeList = (List<HashMap<String, Object>>) resultbBean.mObj;
                    // With zero trainees, setList is not called, so the adapter keeps whatever
                    // rows it already had behind the message.
                    if (traineeList.size() == 0) {
                        mNoDataLayout.showNoDataView("暂无学员");
                    } else {
                        mNoDataLayout.hideNoDataView();
                        userTraineeListAdapter.setList(traineeList);
                    }
                } else {
                    // Any other result code shows the refresh-style empty view with no message
                    // text.
                    mNoDataLayout.showNoDataViewAtRefersh(null);
                }
            }
        }, RetrofitService.getInstance().callTraineeByCoach());
        // Shown after the request is set up; onNext or onError hides it again.
        showLoadingView();
    }

    /**
     * Present so EventBus has a subscriber method; no event types are handled.
     */
    public void onEventMainThread(AnyEventType event) {

    }

    @Override
    public void onClickHead(String mTel, String name, String imageUrl) {

    }

    /**
     * Shows the number in a TipDialog; left dismisses only, right dismisses and then opens the
     * dialer through IntentController.
     */
    @Override
    public void onClickCall(final String mTel) {
        final TipDialog dialog = new TipDialog(mCtx, R.style.CustomDialogStyle, mTel, true);
        dialog.show();
        dialog.setListener(new TipDialog.ITipDialogListener() {
            @Override
            public void clickLeft() {
                dialog.dismiss();
            }

            @Override
            public void clickRight() {
                dialog.dismiss();
                IntentController.openCallIntent(mCtx, mTel);
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开始下拉刷新
     */
    @Override
    public void onRefresh() {
        // A pull re-requests the whole list rather than a further page.
        loadTrainees();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
    }
}
