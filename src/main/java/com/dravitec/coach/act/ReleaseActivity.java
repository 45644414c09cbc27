/*
 * Screen where a coach publishes a course. It fetches the subjects offered in the coach's city,
 * keeps the ones the coach teaches as tabs, and shows a form for the selected tab. Subjects whose
 * name contains 二, 三 or 陪 use the district-and-field form (content1), which is fed by a district
 * list fetched once and cached in mDisList; other subjects use the seat-count form (content2).
 * Picking a district loads its training fields into FieldListAdapter, whose mChooseMap of field id
 * to checked flag is shared with the select-all checkbox and kept in step through EventBus events
 * of type 323. Network calls go through loadDataFromNet with an RxJava Subscriber, and every
 * onNext and onError hides the loading view.
 */
package com.dravitec.coach.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.ReleaseTypeOneActivity;
import com.dravitec.coach.adapter.FieldListAdapter;
import com.dravitec.coach.adapter.SpinnerArrayAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.District;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.Subject;
import com.dravitec.coach.bean.TrainingField;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 发布课程
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tab strip: dealTag inflates one tab_item view into it for each kept subject, and showTab
     * styles its children by position.
     */
    private LinearLayout mLayoutTab;
    private ListView mFieldListView;
    /**
     * mNoData is the empty/error panel, with mTvNoData as its message. mContent1 is the
     * district-and-field form and mContent2 the seat-count form; showContentView keeps just one of
     * the two visible.
     */
    private View mNoData,mContent1,mContent2;
    private TextView mTvNoData;
    /**
     * Shown instead of the district spinner when the fetched district list is empty.
     */
    private View mType1SpinnerDefault;

    /**
     * Labels for the seat-count spinner (two, four, five, six and seven seats). The selected
     * position maps to the digit stored in mNowSeatNum.
     */
    private static final String[] mSpData = {"两座","四座","五座","六座","七座"};
    private Spinner mSpType1,mSpType2;
    private View mContentFieldTitle;
    private CheckBox mCbAllType1;
    private View mBack,mRefresh;
    /**
     * Starts empty, so a failed subject fetch falls into the null/empty check and shows the retry
     * panel. It is later replaced by the server list and then by the filtered list from dealTag.
     */
    private List<Subject> mSubList = new ArrayList<>();
    /**
     * Stays null until the district request succeeds. Null means not fetched yet, while an empty
     * list means the city has no districts.
     */
    private List<District> mDisList;
    /**
     * Subject of the tab on display; the content1 next step sends its id as SubId.
     */
    private Subject mNowSub = null;
    /**
     * Set once tabs have been built from a non-empty subject list, so a later refresh does not add
     * a second row of tabs.
     */
    private boolean mIsCompletedLoad =false;
    /**
     * Replaced on each successful field load; null until the first one.
     */
    private FieldListAdapter mFieldAdapter;
    /**
     * District picked in the spinner; the content1 next step refuses to continue while it is null.
     */
    private District mNowDis;
    /**
     * An empty string means no seat count has been chosen yet; otherwise it holds one of 2, 4, 5,
     * 6 or 7.
     */
    private String mNowSeatNum ="";
    /**
     * True while the current subject's name contains 陪. In that case fields are neither loaded nor
     * required.
     */
    private boolean mIsPeiJia = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MatchUtil.setTranslucentStatus(this);

        setContentView(R.layout.activity_release);

        mBack = this.findViewById(R.id.back_layout);//返回按钮
        mLayoutTab = (LinearLayout) this.findViewById(R.id.tab_content);//选项卡
        mFieldListView = (ListView) this.findViewById(R.id.type1_lv);
        mNoData = this.findViewById(R.id.nodata);
        mContent1 = this.findViewById(R.id.content1);
        mContent2 = this.findViewById(R.id.content2);
        mRefresh = this.findViewById(R.id.refresh);
        mTvNoData = (TextView)this.findViewById(R.id.nodata_tip);
        mContentFieldTitle = this.findViewById(R.id.field_titile);
        mSpType2 = (Spinner)this.findViewById(R.id.type2_spinner);
        mSpType1 = (Spinner)this.findViewById(R.id.type1_spinner);
        mType1SpinnerDefault = this.findViewById(R.id.type1_spinner_default);
        mCbAllType1 = (CheckBox)this.findViewById(R.id.cb_all);

        mBack.setOnClickListener(this);
        mRefresh.setOnClickListener(this);

        // mDisList is still null here, so this first call only wires the content1 next-step
        // button. The spinner is filled when getDistrictList calls it again.
        initType1View();
        initType2View();
        // Starts the subject fetch; the tabs and the first subject's content are built from its
        // response.
        getBelongCitySub();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 勾选中状态更改
     * @param event
     */
    public void onEventMainThread(AnyEventType event) {
        // Type 323 is posted by the select-all listener in initType1CheckAllBox after it changes
        // mChooseMap. This handler redraws the list and derives the select-all state from the map:
        // for example, 3 fields with 3 checked gives checked, while 2 or 0 checked gives
        // unchecked.
        if(event.getType() == 323){
            mFieldAdapter.updateData();

            //刷新checkbox
            int checkedCount = 0;
            Iterator iterator = mFieldAdapter.mChooseMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String,Boolean> obj = (Map.Entry)iterator.next();
                if(obj.getValue()){
                    checkedCount++;
                }
            }
            mCbAllType1.setOnCheckedChangeListener(null);//清空监听状态
            mCbAllType1.setChecked(checkedCount == 0?false:(checkedCount==mFieldAdapter.mChooseMap.size()?true:false));//看全部和最新选中的数目是否一致
            // Reinstalled after setChecked, which ran with no listener so that syncing the box did
            // not write one value into every field.
            initType1CheckAllBox();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2001 is the ReleaseTypeOneActivity launch from the content1 next step. A
        // successful result closes this screen as well.
        if(resultCode == RESULT_OK){
            if(requestCode == 2001) {
                finish();
            }
        }

    }

    /**
     * 初始化type1界面
     */
    private void initType1View() {

        // When mDisList is null (the call from onCreate), the spinner is left alone and only the
        // button below is wired.
        if(mDisList != null){
            // An empty list returns early, and the next-step button keeps the listener set by an
            // earlier call.
            if(mDisList.size() == 0) {
                mType1SpinnerDefault.setVisibility(View.VISIBLE);
                return;
            }else {
                mType1SpinnerDefault.setVisibility(View.GONE);
            }

            // Copies district names into a String[] for SpinnerArrayAdapter in mDisList order, so
            // a spinner position indexes straight into mDisList.
            List<String> disList = new ArrayList<>();
            for(District dis : mDisList){
                disList.add(dis.mName);
            }
            String[] strArr = new String[disList.size()];
            for(int i=0;i<disList.size();i++){
                strArr[i] = disList.get(i);
            }
            SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(this, strArr);
            mSpType1.setAdapter(adapter);
            // Each pick outside 陪 refetches fields for that district through loadField, which
            // replaces mFieldAdapter.
            mSpType1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // In the 陪 subject a district pick sets mNowDis but loads no fields.
                    mNowDis = mDisList.get(position);
                    if(!mIsPeiJia){
                        loadField(mNowDis.mId);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //设置加载的是第1个
            if(disList.size() !=0 ){
                mSpType1.setSelection(0);
            }
        }

        // Both the onCreate call and later calls set this listener; each new one replaces the
        // previous one.
        View nextStepView = mContent1.findViewById(R.id.type1_nextstep);
        nextStepView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Checks run in order: district chosen, then (outside 陪) adapter present, fields
                // available, and at least one field checked. The first failing check shows a toast
                // and stops.
                if(mNowDis == null){
                    ToastUtil.showToast(ReleaseActivity.this,"请选择区域",ToastUtil.Short_Show, Gravity.CENTER,0,0);
                    return;
                }

                //拿出所有选中的训练场,用于上传
                String fieldStr = "";
                if(!mIsPeiJia){
                    // Null when no field request has succeeded yet, for example after loadField
                    // got an error.
                    if(mFieldAdapter == null){
                        ToastUtil.showToast(ReleaseActivity.this,"请重新获取场地信息",ToastUtil.Short_Show, Gravity.CENTER,0,0);
                        return;
                    }

                    if(mFieldAdapter.mChooseMap.size() == 0){
                        ToastUtil.showToast(ReleaseActivity.this,"该区域没有训练场地可选",ToastUtil.Short_Show, Gravity.CENTER,0,0);
                        return;
                    }else{
                        if(!mFieldAdapter.mChooseMap.containsValue(true)){
                            //没有选中任何场地
                            ToastUtil.showToast(ReleaseActivity.this,"请选择训练场地",ToastUtil.Short_Show, Gravity.CENTER,0,0);
                            return;
                        }else{
                            // Joins the ids of checked fields with commas in the map's iteration
                            // order. For example, {a=true, b=false, c=true} gives "a,c,", which
                            // the trim below turns into "a,c".
                            Iterator iterator = mFieldAdapter.mChooseMap.entrySet().iterator();
                            while(iterator.hasNext()){
                                Map.Entry<String,Boolean> obj = (Map.Entry)iterator.next();
                                if(obj.getValue()){
                                    fieldStr += obj.getKey()+",";
                                }
                            }
                            if(!fieldStr.equals("")){
                                fieldStr = fieldStr.substring(0,fieldStr.length()-1);
                            }
                        }
                    }
                }

                // For 陪 subjects FieldArr is sent as an empty string. onActivityResult matches
                // request code 2001.
                Intent intent = new Intent(ReleaseActivity.this,ReleaseTypeOneActivity.class);
                intent.putExtra("DisArr",mNowDis.mId);
                intent.putExtra("FieldArr",fieldStr);
                intent.putExtra("SubId",mNowSub.mId);
                startActivityForResult(intent,2001);

            }
        });

    }

    /**
     * 加载训练场
     */
    private void loadField(String disId) {
        // Clears the previous district's fields before the request, so they are not shown while
        // the new ones load.
        if(mFieldAdapter != null){
            mFieldAdapter.clearData();
        }

        loadDataFromNet( new Subscriber<String>(){//得到某区域下所有训练场
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();//请求失败情况下也关闭加载框

            }

            @Override
            public void onNext(String resultStr) {
                hideLoadingView();

                // Only a result code of "1" counts as success. Any other code shows the server's
                // description as a toast and leaves the cleared adapter in place.
                ResultBean resultBean = JSONAdapter.convertTrainingField(resultStr);
                if(resultBean.mResultCode == "1"){
                    List<TrainingField> fieldList = (List) resultBean.mObj;
                    // Each load creates a new adapter and so a new mChooseMap, which is why the
                    // select-all checkbox is reset and re-bound just below.
                    mFieldAdapter = new FieldListAdapter(ReleaseActivity.this,fieldList);
                    mFieldListView.setAdapter(mFieldAdapter);

                    //默认不选中
                    mCbAllType1.setOnCheckedChangeListener(null);
                    // Set while no listener is attached, so unchecking the box does not write
                    // false into the new map or post events.
                    mCbAllType1.setChecked(false);
                    initType1CheckAllBox();

                }else{
                    ToastUtil.showToast(ReleaseActivity.this,resultBean.mDesc,ToastUtil.Short_Show,Gravity.CENTER,0,0);
                }
            }
        }, RetrofitService.getInstance().callListTrainingField(disId, null));


        // Shown after the request is handed to loadDataFromNet; the subscriber hides it on success
        // or error.
        showLoadingView();
    }

    /**
     * Installs the select-all listener: checking or unchecking the box writes that value for every
     * field id in mChooseMap. Callers detach it with setOnCheckedChangeListener(null) before
     * setting the box from code, and call this again afterwards.
     */
    private void initType1CheckAllBox() {
        mCbAllType1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Does nothing when no fields are loaded, so toggling the box before a district's
                // fields arrive has no effect.
                if(mFieldAdapter!=null && mFieldAdapter.mChooseMap != null && mFieldAdapter.mChooseMap.size() != 0){
                    Iterator iterator = mFieldAdapter.mChooseMap.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry<String,Boolean> obj = (Map.Entry)iterator.next();

                        // Only values of existing keys are replaced, so the map's key set stays
                        // the same. One 323 event is posted per entry, and each makes
                        // onEventMainThread redraw the list and recompute the box.
                        mFieldAdapter.mChooseMap.put(obj.getKey(),isChecked);

                        //刷新UI
                        EventBus.getDefault().post(new AnyEventType(323, null));
                    }
                }

            }
        });
    }

    /**
     * 初始化type2界面
     */
    private void initType2View() {

        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(this, mSpData);
        mSpType2.setAdapter(adapter);
        mSpType2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Spinner position to seat digit: 0 gives 2, 1 gives 4, 2 gives 5, 3 gives 6, 4
                // gives 7.
                switch(position){
                    case 0 :
                        mNowSeatNum = "2";//两座
                        break;
                    case 1 :
                        mNowSeatNum = "4";//四座
                        break;
                    case 2 :
                        mNowSeatNum = "5";//五座
                        break;
                    case 3 :
                        mNowSeatNum = "6";//六座
                        break;
                    case 4 :
                        mNowSeatNum = "7";//七座
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        View nextStepView = mContent2.findViewById(R.id.type2_nextstep);
        nextStepView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // mNowSeatNum stays empty until the spinner reports a selection.
                if(mNowSeatNum.equals("")){
                    ToastUtil.showToast(ReleaseActivity.this,"请选择座位数量",ToastUtil.Short_Show, Gravity.CENTER,0,0);
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the refresh control repeats the subject fetch.
        if(v == mBack){
            finish();
        }else if(v == mRefresh){
            getBelongCitySub();
        }
    }

    private void userNotInBelongCity() {
    }

    /**
     * 获取教练绑定城市下设科目(用于页面TAG显示)
     */
    private void getBelongCitySub() {
        // Without a network the request is skipped, and the retry panel is shown with a no-network
        // message.
        if(!NetUtil.checkNet(this)) {
            mNoData.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.VISIBLE);
            mTvNoData.setText("当前网络不可用");
            return;
        }

        loadDataFromNet( new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
                mNoData.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.VISIBLE);
                mTvNoData.setText("数据获取失败,请重试");
            }

            @Override
            public void onNext(String resultStr) {
                hideLoadingView();

                if(resultStr != null) {
                    // Parses the subject list; only result code "1" counts as success.
                    ResultBean rb = JSONAdapter.convertQuerySubjectListByCityId(resultStr);
                    if (rb.mResultCode == "1") {
                        mSubList = (List) rb.mObj;
                        // Stored globally before dealTag filters it, so AppInfo.mAppSubList keeps
                        // the city's full subject list.
                        AppInfo.mAppSubList = mSubList;
                        if (mSubList.size() != 0) {
                            mNoData.setVisibility(View.GONE);
                            dealTag();
                        } else {
                            mNoData.setVisibility(View.VISIBLE);
                            mRefresh.setVisibility(View.VISIBLE);
                            mTvNoData.setText("您所在城市没有科目信息");
                        }
                    }
                }

                // Runs after the branch above, so for an empty list this failure text replaces the
                // no-subjects text. It also covers a null response or a non-success code while
                // mSubList is still empty.
                if (mSubList == null || mSubList.size() == 0) {
                    mNoData.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.VISIBLE);
                    mTvNoData.setText("数据获取失败,请重试");
                }
            }
        }, RetrofitService.getInstance().callSubjectListByCityId(AppInfo.mCoachMsg.getCity()+""));


        showLoadingView();
    }


    /**
     * 纯客户端过滤tag数据
     */
    private void dealTag() {
        //根据教练属性教授科目去过滤，过滤出TAG
        if(AppInfo.mCoachMsg == null){
            // Without coach data no tabs are built, and mSubList stays the unfiltered server list.
            return;
        }

        String teachSubStr = AppInfo.mCoachMsg.getTeachSubjects();//例如 1,2,3
        String[] teachSubArr = teachSubStr.split(",");

        //得到该教练教授科目的 具体列表
        List<Subject> resultSubList = new ArrayList<>();
        // Keeps the server subjects whose id appears in the coach's list, in server order, and
        // drops the one named 长训. For example, server ids 1,2,3,4 with "2,4" keep 2 and 4. An id
        // repeated in the coach's list adds that subject twice.
        for(int i=0;i<mSubList.size();i++){
            for(String subId : teachSubArr){
                Subject sub = mSubList.get(i);
                if(subId.equals(sub.mId)){
                   if(!sub.mName.equals("长训"))resultSubList.add(sub);
                }
            }
        }

        mSubList = resultSubList;
        // Tabs are built only on the first non-empty result. Later refreshes still replace
        // mSubList but leave the existing tabs as they are.
        if(mSubList.size() == 0 || !mIsCompletedLoad){//显示服务器取回的科目
            for(int i=0;i<mSubList.size();i++){
                final Subject sub = mSubList.get(i);
                View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
                // The subject is kept as the view's tag, so the click handler knows which subject
                // to show.
                tabView.setTag(sub);
                mLayoutTab.addView(tabView);
                TextView tv = (TextView) tabView.findViewById(R.id.tab_tv);
                tv.setText(sub.mName);

                tabView.setOnClickListener( new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Finds the tapped subject's index in mSubList, which decides which tab
                        // showTab highlights.
                        for(int i=0;i<mSubList.size();i++) {
                            if (mSubList.get(i).mId == ((Subject)v.getTag()).mId) {
                                showTab(i);//只显示本身选项卡

                                //显示某科目对应的内容
                                showContentView((Subject) v.getTag());
                                break;
                            }
                        }
                    }
                });

            }

            // mIsCompletedLoad stays false after an empty list, so a later refresh can still build
            // tabs.
            if(mSubList.size() != 0){
                mIsCompletedLoad = true;
            }

            //默认进入,缺省显示第一个选项卡，和第一个选项卡对应的内容
            if(mSubList.size() != 0){
                showTab(0);
                showContentView(mSubList.get(0));

            }
        }

    }

    /**
     * 显示正确的选项卡标记
     * @param index
     */
    private void showTab(int index){
        // Styling applies for one to four tabs. The first, middle and last tabs get left, line and
        // right outline shapes with green text, then the tab at index gets the matching filled
        // shape and white text. Any other count leaves the tabs unstyled.
        switch (mLayoutTab.getChildCount()){
            case 1:
                // A single tab is always drawn as selected, whatever the index.
                TextView tv = (TextView)(mLayoutTab.getChildAt(0)).findViewById(R.id.tab_tv);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.bg_green_radius_shape);
                break;
            case 2:
                View childView1 = mLayoutTab.getChildAt(0);
                TextView tv1 = (TextView)childView1.findViewById(R.id.tab_tv);
                tv1.setTextColor(getResources().getColor(R.color.green));
                tv1.setBackgroundResource(R.drawable.bg_green_radius_line_left_shape);
                View childView2 = mLayoutTab.getChildAt(1);
                TextView tv2 = (TextView)childView2.findViewById(R.id.tab_tv);
                tv2.setTextColor(getResources().getColor(R.color.green));
                tv2.setBackgroundResource(R.drawable.bg_green_radius_line_right_shape);
                // An index outside the tab range leaves every tab in the unselected style.
                if(index == 0){
                    TextView selectedTv = (TextView)childView1.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_green_radius_left_shape);
                }else if(index == 1){
                    TextView selectedTv = (TextView)childView2.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_green_radius_right_shape);
                }
                break;
            case 3:
                View childView11 = mLayoutTab.getChildAt(0);
                TextView tv11 = (TextView)childView11.findViewById(R.id.tab_tv);
                tv11.setTextColor(getResources().getColor(R.color.green));
                tv11.setBackgroundResource(R.drawable.bg_green_radius_line_left_shape);
                View childView22 = mLayoutTab.getChildAt(1);
                TextView tv22 = (TextView)childView22.findViewById(R.id.tab_tv);
                tv22.setTextColor(getResources().getColor(R.color.green));
                tv22.setBackgroundResource(R.drawable.bg_green_radius_line_shape);
                View childView33 = mLayoutTab.getChildAt(2);
                TextView tv33 = (TextView)childView33.findViewById(R.id.tab_tv);
                tv33.setTextColor(getResources().getColor(R.color.green));
                tv33.setBackgroundResource(R.drawable.bg_green_radius_line_right_shape);
                if(index == 0){
                    TextView selectedTv = (TextView)childView11.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_green_radius_left_shape);
                }else if(index == 1){
                    TextView selectedTv = (TextView)childView22.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_cube_green_radius_shape);
                }else if(index == 2){
                    TextView selectedTv = (TextView)childView33.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_green_radius_right_shape);
                }
                break;
            case 4:
                View childView111 = mLayoutTab.getChildAt(0);
                TextView tv111 = (TextView)childView111.findViewById(R.id.tab_tv);
                tv111.setTextColor(getResources().getColor(R.color.green));
                tv111.setBackgroundResource(R.drawable.bg_green_radius_line_left_shape);
                View childView222 = mLayoutTab.getChildAt(1);
                TextView tv222 = (TextView)childView222.findViewById(R.id.tab_tv);
                tv222.setTextColor(getResources().getColor(R.color.green));
                tv222.setBackgroundResource(R.drawable.bg_green_radius_line_shape);
                View childView333 = mLayoutTab.getChildAt(2);
                TextView tv333 = (TextView)childView333.findViewById(R.id.tab_tv);
                tv333.setTextColor(getResources().getColor(R.color.green));
                tv333.setBackgroundResource(R.drawable.bg_green_radius_line_shape);
                View childView444 = mLayoutTab.getChildAt(3);
                TextView tv444 = (TextView)childView444.findViewById(R.id.tab_tv);
                tv444.setTextColor(getResources().getColor(R.color.green));
                tv444.setBackgroundResource(R.drawable.bg_green_radius_line_right_shape);

                if(index == 0){
                    TextView selectedTv = (TextView)childView111.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_green_radius_left_shape);
                }else if(index == 1){
                    TextView selectedTv = (TextView)childView222.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_cube_green_radius_shape);
                }else if(index == 2){
                    TextView selectedTv = (TextView)childView333.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_cube_green_radius_shape);
                }
                else if(index == 3){
                    TextView selectedTv = (TextView)childView444.findViewById(R.id.tab_tv);
                    selectedTv.setTextColor(getResources().getColor(R.color.white));
                    selectedTv.setBackgroundResource(R.drawable.bg_green_radius_right_shape);
                }
                break;
        }
    }

    /**
     * 展示某科目内容
     */
    private void showContentView(Subject sub) {
        mNowSub = sub;//记录当前选中哪科目

        if(sub.mName.contains("二") || sub.mName.contains("三")){//按科目名来判断

            mContentFieldTitle.setVisibility(View.VISIBLE);
            mFieldListView.setVisibility(View.VISIBLE);
            mContent1.setVisibility(View.VISIBLE);
            mContent2.setVisibility(View.GONE);

            //得到区域列表
            getDistrictList();

        }else if(sub.mName.contains("陪")){
            mContentFieldTitle.setVisibility(View.GONE);
            mFieldListView.setVisibility(View.GONE);
            mContent1.setVisibility(View.VISIBLE);
            mContent2.setVisibility(View.GONE);

            //获取区域后不需要展示场地
            getDistrictList();

        }else {//其他科目
            // Other subjects switch to the seat-count form, and no district request is made.
            mContent1.setVisibility(View.GONE);
            mContent2.setVisibility(View.VISIBLE);

        }

        // Set after the content is switched. The district spinner listener and the content1
        // next-step handler read it later to skip field loading and field checks.
        mIsPeiJia = sub.mName.contains("陪");
    }

    /**
     * 获取绑定城市下设区域
     */
    private void getDistrictList() {
        // Districts are fetched once per activity; later subject switches rebuild the spinner from
        // the cached list.
        if(mDisList != null ){
            initType1View();
        }else{
            //请求服务器数据
            loadDataFromNet( new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingView();
                    ToastUtil.showToast(ReleaseActivity.this,"地区数据获取失败");
                }

                @Override
                public void onNext(String resultStr) {
                    hideLoadingView();
                    // Success requires result code "1"; then the list is cached in mDisList and
                    // the spinner is built. Other codes and errors leave mDisList null, so the
                    // next switch to a district subject requests it again.
                    ResultBean resultBean = JSONAdapter.convertQueryDistrictListByCityId(mCtx,resultStr);
                    if(resultBean.mResultCode == "1") {
                        List<District> districtList = (List) resultBean.mObj;
                        mDisList = districtList;
                        initType1View();
                    } else {
                        ToastUtil.showToast(ReleaseActivity.this,resultBean.mDesc);
                    }
                }
            },RetrofitService.getInstance().callDistrictListByCityId(AppInfo.mCityId));

            showLoadingView();
        }
    }

}
