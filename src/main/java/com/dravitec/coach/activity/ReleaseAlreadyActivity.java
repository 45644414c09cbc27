/*
 * Shows the coach's order-taking time slots that have already been released. onCreate registers
 * with EventBus and calls getMyPlace, which fetches the coach's training fields, shows their names
 * and then passes the joined field ids to getAlreadyReleasePlan, which fills the plan grid. The
 * raw plan response is saved under the preference key "checkedString", which
 * ReleaseTimeChoiceActivity reads to prefill its grid, and the key is cleared when there is
 * nothing to show. Both buttons open ReleaseNewActivity, and EventBus events re-run either request
 * so the screen refreshes after a new release.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.CoachTrainingFieldInfo;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.KAScrollTextView;
import com.dravitec.coach.view.plangrid.KAPlanGridView;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 已放出的接单时间
 */
public class ReleaseAlreadyActivity extends BaseActivity implements View.OnClickListener{

    TextView releaseNewPlan;
    KAScrollTextView releasePlace;
    KAPlanGridView kaPlanGridView;

    private View releaseNoDataLayout;
    ImageView releaseNoDataImg;
    Button releaseNoDataConfirm;
    AnimationDrawable animationDrawable;

    /**
     * Field list from the last successful getMyPlace; each reload replaces the whole list.
     */
    List<CoachTrainingFieldInfo> trainingFieldInfos;

    /**
     * Comma-separated training field ids last sent to the plan request, kept so event 32774 can
     * reload plans without fetching the fields again; it stays empty until getAlreadyReleasePlan
     * runs.
     */
    String mFieldArr = "";

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_release_already);
        // Registration must be in place before ReleaseNewActivity posts its event, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        initView();
        getMyPlace();
    }

    /**
     * Confirming opens ReleaseNewActivity and cancelling only dismisses; both buttons close the
     * dialog first.
     */
    private void showNewProjectDialog(){

        final TipDialog tipDialog = new TipDialog(this, R.style.CustomDialogStyle ,"提示","要及时发布您的接单时间哦,这样您才可以约单教学哦!",true);
        tipDialog.show();
        tipDialog.setRightText("现在去发布");
        tipDialog.setLeftText("取消");
        tipDialog.setListener(new TipDialog.ITipDialogListener() {
            @Override
            public void clickRight() {
                tipDialog.dismiss();
                // 跳转
                Intent intent = new Intent(mCtx,ReleaseNewActivity.class);
                startActivity(intent);
            }
            @Override
            public void clickLeft() {
                tipDialog.dismiss();
            }
        });

    }

    private void initView(){

        releaseNewPlan = (TextView) findViewById(R.id.release_new_plan);
        releasePlace = (KAScrollTextView)findViewById(R.id.release_place);
        kaPlanGridView = (KAPlanGridView)findViewById(R.id.release_time_grid);
        releaseNoDataLayout = findViewById(R.id.release_no_data_layout);
        releaseNoDataImg = (ImageView)findViewById(R.id.release_no_data);
        releaseNoDataConfirm = (Button)findViewById(R.id.release_no_data_confirm);
        releaseNoDataConfirm.setOnClickListener(this);
        releaseNewPlan.setOnClickListener(this);
    }

    /**
     * The image's drawable must be an AnimationDrawable, or the cast throws ClassCastException;
     * the animation starts every time the layout is shown, and hiding the layout does not stop it.
     */
    void showNoDataLayout(boolean isShow){

        if(isShow){
            releaseNoDataLayout.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable)releaseNoDataImg.getDrawable();
            animationDrawable.start();
        }else{
            releaseNoDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.release_new_plan://放出新时间
            // Falls through, so the header button and the empty-state button both open
            // ReleaseNewActivity.
            case R.id.release_no_data_confirm:
                 Intent intent = new Intent(mCtx, ReleaseNewActivity.class);
                 startActivity(intent);
                 break;
        }
    }
    public void onEventMainThread(AnyEventType event) {
        switch (event.getType()) {
            // Reloads the fields, and that request chains into reloading the plans.
            case 32773:
                getMyPlace();
                break;
            // ReleaseNewActivity posts this after a successful release; only the plans are
            // reloaded, using the saved field ids.
            case 32774:
                getAlreadyReleasePlan(null,mFieldArr);
                break;
        }
    }

    /**
     * 获取我的训练场地
     */
    private void getMyPlace() {

        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onStart() {
                // The loading view appears when the subscription starts; onNext and onError each
                // hide it.
                showLoadingView();
                super.onStart();
            }
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable throwable) {
                hideLoadingView();
                ToastUtil.showToast(mCtx, mCtx.getString(R.string.net_system_error));
                // A failed request shows the empty-state layout so the screen is not left blank.
                showNoDataLayout(true);
            }
            @Override
            public void onNext(String result) {

                try {
                    hideLoadingView();
                    StringBuffer fields = new StringBuffer();
                    StringBuilder disIds = new StringBuilder();

                    JSONObject jsonObject = new JSONObject(result);
                    // This endpoint reports success as "0"; any other code only shows a toast, and
                    // no plan request follows.
                    if (jsonObject.getString("code").equals("0")) {

                        trainingFieldInfos = JSON.parseArray(jsonObject.getString("data"), CoachTrainingFieldInfo.class);
                        // The sets drop duplicate ids when several fields share an id or a
                        // district, but their iteration order is unspecified, so the joined order
                        // can vary.
                        Set<String> disIdSet = new HashSet<String>();
                        Set<String> fieldIdSet = new HashSet<String>();

                        for (CoachTrainingFieldInfo field : trainingFieldInfos) {
                            fieldIdSet.add(field.getTrainingFiledId() + "");
                            disIdSet.add(field.getDistrict() + "");
                        }
                        for(String str : fieldIdSet){
                            fields.append(str+",");
                        }
                        for(String str : disIdSet){
                            disIds.append(str+",");
                        }
                        // Trims the trailing comma, so ids 3 and 7 give "3,7," and then "3,7"; an
                        // empty list contains no comma and stays "".
                        if(fields.toString().contains(",")){
                            fields.deleteCharAt(fields.length()-1);
                        }
                        if(disIds.toString().contains(",")){
                            disIds.deleteCharAt(disIds.length()-1);
                        }
                        // The place label is only updated when at least one field came back;
                        // otherwise it keeps its previous state.
                        if (trainingFieldInfos.size() > 0) {
                            releasePlace.setVisibility(View.VISIBLE);
                            StringBuffer buffer = new StringBuffer();
                            for (CoachTrainingFieldInfo field : trainingFieldInfos) {
                                buffer.append(field.getName() + ",");
                            }
                            if (buffer.toString().contains(",")) {
                                buffer.deleteCharAt(buffer.length() - 1);
                            }
                            releasePlace.setText(getString(R.string.release_place, buffer.toString()));
                        }
                        // The call is chained inside the success path, so the plan query always
                        // uses the fields just loaded.
                        getAlreadyReleasePlan(disIds.toString(),fields.toString());
                    } else {
                        ToastUtil.showToast(mCtx, R.string.net_system_error);
                    }

                } catch (Exception e) {
                    // A parse failure is only printed; the loading view was already hidden as the
                    // first step.
                    e.printStackTrace();
                }

            }
        }, RetrofitService.getInstance().callMyPlaceList());
    }

    /**
     * 获取已放出时间
     */
    private void getAlreadyReleasePlan(String disArr,String fieldArr) {

        // Stored before the request so a later event reload reuses the same ids.
        this.mFieldArr = fieldArr;

        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }
            @Override
            public void onError(Throwable e) {
                hideLoadingView();
                showNoDataLayout(true);
                Log.e("error","onerror");
            }
            @Override
            public void onNext(String s) {
                Log.d("address", s);
                // A false return from setGridAlreadyData5 and an empty grid both count as no data:
                // the empty layout is shown and the preference is cleared, so
                // ReleaseTimeChoiceActivity starts with an empty grid.
                if(!kaPlanGridView.setGridAlreadyData5(s, true)){
                    showNoDataLayout(true);
                    SharePreUtil.setString(ReleaseAlreadyActivity.this,"checkedString","");
                }else if(kaPlanGridView.getGridData().size() <= 0){
                    showNoDataLayout(true);
                    SharePreUtil.setString(ReleaseAlreadyActivity.this,"checkedString","");
                }else{
                    showNoDataLayout(false);
                    Log.d("checkedString", s);
                    // The raw response is stored so ReleaseTimeChoiceActivity can rebuild the same
                    // grid.
                    SharePreUtil.setString(ReleaseAlreadyActivity.this,"checkedString",s);
                }
            }
        }, RetrofitService.getInstance().callCoachTrainingPlan("6", AppInfo.mCoachMsg.getId(),null,fieldArr));
        // Shown after the call is handed to loadDataFromNet; onCompleted or onError hides it.
        showLoadingView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        animationDrawable = null;
        // Stops event delivery to a destroyed activity, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
