/*
 * Lists the coach's training grounds fetched from the server and, depending on the "mode" extra,
 * either only shows them or lets the user pick some and return them. onCreate reads the mode, sets
 * the title and complete button, attaches a footer that opens UserPlaceAddActivity, then calls
 * onRefresh. getMyPlace is the single load path, reached from onCreate, pull-to-refresh and
 * EventBus event type 32773. The picked grounds come from the adapter and go back to the caller as
 * the "fields" extra with RESULT_OK.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.R;
import com.dravitec.coach.adapter.MyPlaceAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.models.TrainingGround;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

public class UserPlaceActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {

    public static final int MODE_EDIT = 65808;//编辑
    public static final int MODE_SCAN = 65809;//查看
    public static final int MODE_CHOICE = 65810;//选择
    public static final int MODE_ADD = 65811;//添加

    /**
     * Defaults to MODE_SCAN when no extras or no "mode" value is passed; it is also handed to
     * MyPlaceAdapter at construction.
     */
    private int MODE = MODE_SCAN;

    private SmoothListView mListView;
    private MyPlaceAdapter mMyPlaceAdapter;
    private List<TrainingGround> mCoachTrainingFieldInfos;
    private View addPlace;
    private TextView btnComplete;
    private TitleBarLayout titleBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_my_place);
        EventBus.getDefault().register(this);
        // Inflated without a parent because the ListView takes it as a footer below the place
        // rows.
        addPlace = getLayoutInflater().inflate(R.layout.item_place_add, null);
        btnComplete = (TextView) findViewById(R.id.btn_complete);
        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            MODE = bundle.getInt("mode", MODE_SCAN);
        }

        // Only the scan, choice and edit modes set a title here; MODE_ADD or any other value
        // leaves the title and button as the layout defines them.
        if (MODE == MODE_SCAN) {
            titleBarLayout.setTitleText("我的场地");
            btnComplete.setVisibility(View.GONE);
        } else if (MODE == MODE_CHOICE) {
            titleBarLayout.setTitleText("选择场地");
            btnComplete.setVisibility(View.VISIBLE);
        } else if (MODE == MODE_EDIT) {
            titleBarLayout.setTitleText("我的场地");
            btnComplete.setVisibility(View.GONE);
        }

        mListView = (SmoothListView) findViewById(R.id.listview_place);
        mListView.setSmoothListViewListener(this);
        // Load-more is switched off; reloads come only from pull-to-refresh, onCreate and the
        // 32773 event.
        mListView.setLoadMoreEnable(false);
        mListView.addFooterView(addPlace);
        mMyPlaceAdapter = new MyPlaceAdapter(mCtx, MODE);
        mListView.setAdapter(mMyPlaceAdapter);
        addPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mCtx, UserPlaceAddActivity.class));
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TrainingGround> infos = mMyPlaceAdapter.getSelectedField();
                Intent intent = new Intent();
                // The cast requires the adapter's returned list to be Serializable at runtime so
                // it can travel in the Intent.
                intent.putExtra("fields",(Serializable)infos);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        onRefresh();
    }

    private void getMyPlace(){
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onStart() {
                showLoadingView();
                super.onStart();
            }

            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
                // The refresh header is stopped here and in onNext, so a pull-to-refresh ends
                // whether the request fails or returns.
                mListView.stopRefresh();
                ToastUtil.showToast(mCtx, mCtx.getString(R.string.net_system_error));
            }

            @Override
            public void onNext(String s) {
                Log.d("mMyPlaceAdapter",s);
                mListView.stopRefresh();
                try{
                    JSONObject object = new JSONObject(s);
                    // Only code "0" replaces the adapter list; other codes show the error toast
                    // and keep the previous list, and parse failures are only printed.
                    if(object.getString("code").equals("0")){
                        String data = object.getString("data");
                        // fastjson maps each element of the "data" array to a TrainingGround.
                        mCoachTrainingFieldInfos = JSON.parseArray(data, TrainingGround.class);
                        mMyPlaceAdapter.setList(mCoachTrainingFieldInfos);
                    }else {
                        ToastUtil.showToast(mCtx,R.string.net_system_error);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },RetrofitService.getInstance().callMyPlaceList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AnyEventType event) {
        // Only event type 32773 triggers a reload; other types are ignored.
        if (event.getType() == 32773) {
            getMyPlace();
        }
    }

    @Override
    public void onRefresh() {
        getMyPlace();
    }

    @Override
    public void onLoadMore() {
    }
}
