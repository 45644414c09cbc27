/*
 * Lets the coach release new order-taking time slots. onCreate disables the confirm button and
 * loads the coach's training fields, preselecting the first one marked as default. Tapping the
 * time or place label opens ReleaseTimeChoiceActivity or UserPlaceActivity for a result.
 * onActivityResult stores the returned day-to-slot map in kadays and the chosen fields in
 * fieldInfos, updates the labels, and calls checkRelease, which enables confirm only when both are
 * non-empty. Confirm serializes every slot, together with the field and district ids, into a
 * dataList JSON and posts it; on success it posts event 32774 so ReleaseAlreadyActivity reloads,
 * then this screen finishes.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.TrainingGround;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.plangrid.KAPlan;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 放出新的接单时间
 */
public class ReleaseNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int requestCodeTime = 6001;
    private static final int requestCodePlace = 6002;

    TextView releaseTime, releasePlace;
    Button   releaseConfirm;
    /**
     * Label used when the place picker returns no fields; once loaded, the default field's name
     * replaces it.
     */
    String defaultPlace = "选择练车地址";
    /**
     * Fields to release for; null until a default field is found or the picker returns, and
     * checkRelease requires it to be non-empty.
     */
    List<TrainingGround> fieldInfos;
    /**
     * Date key mapped to a map of slot key to KAPlan, as returned by the time picker; null until a
     * time is chosen.
     */
    Map<String,Map<String,KAPlan>> kadays;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_release_new);
        EventBus.getDefault().register(this);

        releaseTime = (TextView) findViewById(R.id.release_new_time);
        releasePlace = (TextView) findViewById(R.id.release_new_adr);
        releaseConfirm = (Button) findViewById(R.id.release_confirm);

        releaseConfirm.setOnClickListener(this);
        releaseTime.setOnClickListener(this);
        releasePlace.setOnClickListener(this);
        // Starts disabled, and only checkRelease enables it.
        releaseConfirm.setEnabled(false);
        getDefaultTrainingField();
    }
    /**
     * 获取默认地址
     */
    private void getDefaultTrainingField() {
        // The error handler is empty, so a failed fetch leaves the default label in place and
        // fieldInfos null.
        loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        List<TrainingGround> coachTrainingFieldInfos = JSON.parseArray(jsonObject.getString("data"), TrainingGround.class);
                        for (TrainingGround field : coachTrainingFieldInfos) {
                            // Only the first field flagged 1 is taken, because of the break; if no
                            // field is flagged, fieldInfos stays null and the coach must pick a
                            // place.
                            if(field.getDefaultField() == 1){
                                if(fieldInfos == null){
                                    fieldInfos = new ArrayList<>(5);
                                }
                                fieldInfos.add(field);
                                releasePlace.setText(field.getName());
                                defaultPlace = field.getName();
                                break;
                            }
                        }
                    } else {
                        ToastUtil.showToast(mCtx, R.string.net_system_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {}
        },RetrofitService.getInstance().callMyPlaceList());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.release_new_time:
                 Intent timeIntent = new Intent(mCtx, ReleaseTimeChoiceActivity.class);
                 startActivityForResult(timeIntent,requestCodeTime);
                 break;
            case R.id.release_new_adr:
                 Intent placeIntent = new Intent(mCtx, UserPlaceActivity.class);
                 placeIntent.putExtra("mode", UserPlaceActivity.MODE_CHOICE);
                 startActivityForResult(placeIntent, requestCodePlace);
                 break;
            case R.id.release_confirm:
                 // checkRelease(true) shows a toast naming the missing piece, so release only runs
                 // once both a time and a place are chosen.
                 if (checkRelease(true)){
                     release();
                 }
                 break;
        }
    }
    public void onEventMainThread(AnyEventType event) {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the previous choice untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 约单时间
                case requestCodeTime:
                    // The returned map replaces any earlier selection completely.
                    kadays = (Map<String, Map<String, KAPlan>>) data.getSerializableExtra("release_time");
                    TreeSet<String> keys = new TreeSet<String>( kadays.keySet() );
                    if(keys != null){
                        // Dates are reduced to those with at least one selected slot. TreeSet
                        // sorts the keys as strings, so pollFirst and pollLast give the smallest
                        // and largest keys for the range label. A single date shows the one-day
                        // label, and no dates leaves the label unchanged.
                        TreeSet<String> newKeys = getCheckTimeList(keys,kadays);
                        int len = newKeys.size();
                        if(len > 0){
                            if(len == 1){
                                releaseTime.setText( getShowReleaseTime(newKeys.pollFirst(),null) );// 显示
                            }else {
                                releaseTime.setText( getShowReleaseTime(newKeys.pollFirst(),newKeys.pollLast()) );// 显示
                            }
                        }
                    }
                    // Passing false only refreshes the button state and shows no toast.
                    checkRelease(false);
                    break;
                // 练车地址
                case requestCodePlace:
                    // The picker's list replaces fieldInfos entirely, including the preselected
                    // default field.
                    fieldInfos = (ArrayList<TrainingGround>) data.getSerializableExtra("fields");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (TrainingGround field : fieldInfos) {
                        stringBuilder.append(field.getName() + ",");
                    }
                    if (stringBuilder.toString().contains(",")) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }

                    // An empty list shows defaultPlace, and checkRelease then keeps confirm
                    // disabled.
                    if (fieldInfos != null && fieldInfos.size() != 0) {
                        releasePlace.setText(stringBuilder.toString());
                    } else {
                        releasePlace.setText(defaultPlace);
                    }

                    checkRelease(false);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 返回至少有一个选中时段的日期
     */
    private TreeSet<String> getCheckTimeList(TreeSet<String> keys,Map<String,Map<String,KAPlan>> kadays){

        // A date is added once for each selected slot, and the set keeps it only once.
        TreeSet<String> newKeys = new TreeSet<>();

        for(String s : keys){
            Map<String,KAPlan> weakKAPMap = kadays.get(s);
            Set<String> weakKAPKeySet = weakKAPMap.keySet();
            for (String ss :weakKAPKeySet){
                KAPlan kaPlan = weakKAPMap.get(ss);
                if(kaPlan.isSelected()){
                    // 添加 值
                    newKeys.add(s);
                }
            }
        }
        return newKeys;
    }
    /**
     * 点击发布前校验
     */
    boolean checkRelease(boolean isToast){

        // Time is checked before place, so when both are missing the toast asks for the time
        // first.
        if(kadays != null && kadays.size() > 0){
            if(fieldInfos != null && fieldInfos.size() > 0){
                releaseConfirm.setEnabled(true);
                return true;
            }else{
                if(isToast)
                ToastUtil.showToast(mCtx, "请先选择发布场地");
                releaseConfirm.setEnabled(false);
                return false;
            }
        }else{
            if(isToast)
            ToastUtil.showToast(mCtx, "请先选择发布时间");
            releaseConfirm.setEnabled(false);
            return false;
        }

    }

    /**
     * 发布接单时间
     */
    private void release() {
        // Without a network the code only shows a toast and sends nothing.
        if (!NetUtil.checkNet(mCtx)) {
            ToastUtil.showToast(mCtx, R.string.net_network_not_available);
        } else {
            try {
                // The request needs the logged-in coach, whose id getGridDataSelectedToJson also
                // reads for every item.
                if (AppInfo.mCoachMsg != null) {
                    loadDataFromNet(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {}
                        @Override
                        public void onError(Throwable throwable) {
                            hideLoadingView();
                        }
                        @Override
                        public void onNext(String str) {
                            hideLoadingView();
                            if (!TextUtils.isEmpty(str)) {
                                ResultBean rb = JSONAdapter.convertInsertTrainPlan(mCtx, str);
                                // JSONAdapter reports success for this endpoint as "1", unlike the
                                // "0" code checked on the list requests.
                                if ("1".equals(rb.mResultCode)) {
                                    ToastUtil.showToast(mCtx, "发布成功");
                                    // Event 32774 makes ReleaseAlreadyActivity reload its plans
                                    // with the field ids it saved.
                                    EventBus.getDefault().post(new AnyEventType(32774, null));
                                    finish();
                                } else {
                                    ToastUtil.showToast(mCtx, rb.mDesc);
                                }
                            } else {
                                ToastUtil.showToast(mCtx, "发布失败");
                            }
                        }
                    }, RetrofitService.getInstance().callCoachReleaseTypeOne(getGridDataSelectedToJson().toString()));
                    // Shown after the request is handed over; onNext and onError hide it.
                    showLoadingView();
                } else {
                    ToastUtil.showToast(mCtx, "发布失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 生成 {"dataList": [...]}，每个时段一项，含 isSelected、startTime、endTime、
     * coachId、date、subject、districtIds、trainingFieldIds
     */
    public JSONObject getGridDataSelectedToJson(){

        // Callers must ensure fieldInfos and kadays are non-null; in this class release is only
        // reached after checkRelease has confirmed both.
        JSONObject json = new JSONObject();
        JSONArray result = new JSONArray();
        JSONArray disJArray = new JSONArray();
        JSONArray fieldJsonJArray = new JSONArray();
        // The district and field id arrays are built once, and the same arrays are attached to
        // every item.
        for(TrainingGround field : fieldInfos){
            disJArray.put(field.getDistrict());
            fieldJsonJArray.put(field.getTrainingFiledId());
        }
        try {

            Set<String> keys = kadays.keySet();
            for (String key : keys) {

                WeakReference<Map<String,KAPlan>> dayPlanRef = new WeakReference<Map<String,KAPlan>>(kadays.get(key));
                Set<String> kaplanset = dayPlanRef.get().keySet();


                // Every slot of each day is emitted, selected or not, with the isSelected flag
                // taken from isPlan.
                for(String keyTime : kaplanset){
                    JSONObject item = new JSONObject();
                    KAPlan kaPlan = dayPlanRef.get().get(keyTime);
                    item.put("isSelected", kaPlan.isPlan() ? "1":"0");

                    // Slot text is split on "-", so "x-y" gives startTime "x:00" and endTime
                    // "y:00"; text without "-" throws, and the catch below leaves dataList unset.
                    String[] plantimes =kaPlan.getText().split("-");

                    item.put("startTime",plantimes[0]+":00");
                    item.put("endTime",plantimes[1]+":00");
                    item.put("coachId",AppInfo.mCoachMsg.getId());
                    item.put("date",key);
                    // The subject is fixed at "6", the same value ReleaseAlreadyActivity uses in
                    // its plan query.
                    item.put("subject", "6");

                    item.put("districtIds", disJArray);
                    item.put("trainingFieldIds", fieldJsonJArray);
                    result.put(item);
                }

            }
            json.put("dataList", result);
        } catch (Exception e) {
            // Any failure is only printed, and the returned object may lack "dataList".
            e.printStackTrace();
        }
        return json;

    }

    /**
     * 显示所选时间的日期范围
     */
    private String getShowReleaseTime(String date1, String date2) {

        String releaseTime;
        String[] date1Arr;
        String[] date2Arr;
        // Date keys are split on "-" and parts 1 and 2 are used, so a key needs at least three
        // parts; "Y-M-D" passes M and D to the format.
        if (date1!=null && date2!=null){
            date1Arr = date1.split("-");
            date2Arr = date2.split("-");
            releaseTime = getString(R.string.release_time_2
                    ,date1Arr[1]
                    ,date1Arr[2]
                    ,date2Arr[1]
                    ,date2Arr[2]
            );
        } else if (date2 == null) {
            // Only one date, so the single-day format gets its month and day parts.
            date1Arr = date1.split("-");
            releaseTime = getString(R.string.release_time_1
                    ,date1Arr[1]
                    ,date1Arr[2]
            );
        }else{
            // Reached when date1 is null but date2 is given; shows the prompt text instead of a
            // date.
            releaseTime = getString(R.string.release_choice_time);
        }
        return releaseTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends EventBus delivery, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
