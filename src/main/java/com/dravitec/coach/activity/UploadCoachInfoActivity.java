/*
 * Collects a driving coach's application and submits it to the server: name, years teaching, ID
 * number, licence class, taught subjects, city and four photos. After a successful submission it
 * opens the review screen. On creation it fetches the full city list and finds the current city,
 * from a cached position or a location callback. That city name is turned into a city id, and then
 * into the city's subject list, which decides which of the four subject buttons are shown. Each
 * photo is uploaded as soon as it is chosen and the server's result is kept in a field, so the
 * final request sends those results rather than the images. Subject buttons add or remove names in
 * a shared list, and those names are mapped to ids through a name-to-id map at submit time.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.City;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.Subject;
import com.dravitec.coach.bean.UploadImg;
import com.dravitec.coach.service.LocationService;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.tools.IdcardInfoExtractor;
import com.dravitec.coach.tools.IdcardValidator;
import com.dravitec.coach.uc.PhotoChooserDialog;
import com.dravitec.coach.uc.SingleChooseDialog;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 上传教练证件信息
 */
public class UploadCoachInfoActivity extends BaseActivity implements View.OnClickListener, LocationService.AutoLocationListener {
    private EditText mEtTruthName;// 真实名字
    private EditText mEtTeachYear;// 教龄
    private EditText mEtIdentityCode;// 身份证
    private ImageView mImgIdentity;// 身份证或人员证照片
    private TextView mTvCityBelong;// 所属城市
    private ImageView mImgDriving;// 驾驶证照片
    private ImageView mImgCoach;// 教练证照片
    private ImageView mImgCar;// 汽车照片

    private TextView mTvTeachType;// 所教类型（学车的种类）

    /**
     * Kept so onActivityResult can hand picker results to the dialog opened last; each photo tap
     * replaces it with a new dialog.
     */
    private PhotoChooserDialog mPhoChooerDialog;// 选择照片的dialog

    /**
     * Each of these stays null until the matching upload returns a success code; apply and
     * updateCoach refuse to submit while any of the four is null, and a later upload of the same
     * type replaces the stored result.
     */
    private UploadImg mIdentityUpload;// 身份证或人员证的上传结果
    private UploadImg mDrivingUpload;// 驾驶证的上传结果
    private UploadImg mCoachUpload;// 教练证的上传结果
    private UploadImg mCarUpload;// 汽车照片的上传结果

    private View mVApply;// 确认申请

    private RelativeLayout rl_city, rl_type;


    private TextView tv_01;

    private TextView tv_02;

    private TextView tv_03;

    private TextView tv_04;

    /**
     * Selection flags for the four subject buttons: 1 means selected and highlighted, -1 means
     * not. setTextViewSelector flips them, so a flag set to 1 just before that call forces the
     * button off.
     */
    private int SOURSE01=-1;
    private int SOURSE02=-1;
    private int SOURSE03=-1;
    private int SOURSE04=-1;

    /**
     * Read from the Tel extra in onCreate, so it holds whatever the starting intent passed; it is
     * sent with the submission and handed to the review screen.
     */
    private String mPhone = "";// 申请或登录电话
    private String mCityName = "";// 定位的城市名字

    /**
     * Set only when the subject query for a city succeeds, and replaced on each later successful
     * query.
     */
    private List<Subject> mSubList =null;//本地支持的科目列表

    /**
     * Holds button names, not ids, in the order they were selected; updateCoach turns them into
     * ids through dataMap when building the request.
     */
    private List<String> courseChickCheckedList = new ArrayList<>();//选中的科目名称

    /**
     * Filled by getAllCityLists; while it is empty the city dialog does not open.
     */
    private List<City> mCityList = new ArrayList<>(30);// 城市列表
    /**
     * Server code of the licence class: "1" for the first entry of mTeachArr, "2" for any other
     * choice; an empty string means nothing has been chosen yet.
     */
    private String mTeachType = "";// 所教类型

    private String[] mTeachArr = new String[]{"C1小型汽车", "C2小型自动档汽车"};// 所教类型

    /**
     * Id of the city the application is filed under. It is set by the location lookup or by the
     * city dialog, and it also decides which subject list is loaded.
     */
    private String belongCityId =null;//所属城市


    List<String> dataList = new ArrayList<>(); // 科目名称
    /**
     * Cleared and refilled in setTeachSubjects so its keys match the current city's subjects; a
     * selected name with no entry here becomes the text null in the joined id string.
     */
    Map<String,String> dataMap = new HashMap<>();  //  key：科目名称; value： 科目id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_upload_coach_info);

        mEtTruthName = (EditText) findViewById(R.id.truth_name_et);
        mEtTeachYear = (EditText) findViewById(R.id.teach_year_et);
        mEtIdentityCode = (EditText) findViewById(R.id.identity_code_et);
        mImgIdentity = (ImageView) findViewById(R.id.identity_img);
        mTvCityBelong = (TextView) findViewById(R.id.teach_city_tv);

        tv_01 = (TextView) findViewById(R.id.tv_text01);
        tv_02 = (TextView) findViewById(R.id.tv_text02);
        tv_03 = (TextView) findViewById(R.id.tv_text03);
        tv_04 = (TextView) findViewById(R.id.tv_text04);
        tv_01.setOnClickListener(this);
        tv_02.setOnClickListener(this);
        tv_03.setOnClickListener(this);
        tv_04.setOnClickListener(this);

        rl_city = (RelativeLayout) findViewById(R.id.rl_city);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);


        mImgDriving = (ImageView) findViewById(R.id.driving_img);
        mImgCoach = (ImageView) findViewById(R.id.coach_img);
        mImgCar = (ImageView) findViewById(R.id.car_img);

        mVApply = findViewById(R.id.apply_layout);
        mTvTeachType = (TextView) findViewById(R.id.teach_type_tv);

        mImgIdentity.setOnClickListener(this);
        mImgDriving.setOnClickListener(this);
        mImgCoach.setOnClickListener(this);
        mImgCar.setOnClickListener(this);
        mVApply.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_type.setOnClickListener(this);

        // The phone comes from the Tel extra. The two calls that follow start asynchronous work,
        // so the city list and the subject buttons fill in after onCreate has returned.
        mPhone = getIntent().getStringExtra("Tel");

        // 加载所有的城市
        getAllCityLists();
        // 开始定位
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //根据已有的科目列表设置可选科目
        showSubjectChoices(false);
        // 判断当前位置是否有效
        if (Contants.checkLocation()) {
            // A cached position is used directly without starting the location service, and its
            // city name goes through the same id lookup as onLocationFinish.
            mCityName = Contants.currentPos.getCity();
            getCityIdByName(mCityName);
        } else {
            // 位置无效,开启定位服务
            LocationService.startLocationService(mCtx, this);
        }

    }

    /**
     *根据科目列表设置可选科目
     */
    private void showSubjectChoices(boolean isShowDialog) {
        // mSubList is assigned only in the subject query callback, so when initLocation runs from
        // onCreate this returns without doing anything.
        if (mSubList == null) {
            return;
        }

        // An empty subject list for the city is reported with a toast and no buttons are made
        // visible.
        if (mSubList.size() == 0) {
            ToastUtil.showToast(this, "您当前所在城市没有科目可选", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }else {
            setCityCourseList(mSubList);
        }
    }

    /**
     *设置城市的科目
     */
    private void setCityCourseList(List<Subject> subList) {
        // Every name except the two excluded ones goes into both dataList and dataMap, so the id
        // lookup on submit can find it.
        for (Subject sub : subList) {
            //不显示科目一和科目四
            if(!sub.mName.equals("科目一")&&!sub.mName.equals("科目四")){
                dataList.add(sub.mName);
                dataMap.put(sub.mName, sub.mId);
            }
        }

        //根据报名科目 设置报名科目的可见度
        setTextViewVisibility(dataList);
    }

    /**
     * 根据报名科目 设置报名科目的可见度
     * @param dataList
     */
    private void setTextViewVisibility(List<String> dataList) {
        // Only ever makes buttons visible, and ignores names other than the four known ones.
        // Hiding is done in setTeachSubjects before this runs.
        if(dataList == null || dataList.size()==0){
            return;
        }else {
            // Each known name turns on one button: 科目二 shows tv_01, 科目三 tv_02, 长训 tv_03, 陪驾 tv_04.
            // For example, a list of [科目二, 陪驾] makes tv_01 and tv_04 visible and leaves the other
            // two as they were.
            for(int i = 0; i <dataList.size();i++){
                String courseName = dataList.get(i);
                if("科目二".equals(courseName)){
                    tv_01.setVisibility(View.VISIBLE);
                }else if("科目三".equals(courseName)){
                    tv_02.setVisibility(View.VISIBLE);
                }else if("长训".equals(courseName)){
                    tv_03.setVisibility(View.VISIBLE);
                }else if("陪驾".equals(courseName)){
                    tv_04.setVisibility(View.VISIBLE);
                }

            }

        }
    }


    /**
     * 拉取所有的城市列表
     */
    public void getAllCityLists() {
        // Completion and errors are ignored, so a failed request leaves mCityList empty and the
        // city dialog will not open.
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable throwable) {}
            @Override
            public void onNext(String resultStr) {
                if (resultStr == null) {
                    return;
                }
                ResultBean resultBean = JSONAdapter.convertQueryCity(mCtx, resultStr);
                // Here success is a return code of "0"; mObj is cast to a City list and appended
                // to mCityList.
                if (resultBean.mReturnCode.equals("0")) {
                    mCityList.addAll((ArrayList<City>) resultBean.mObj);
                } else {
                    ToastUtil.showToast(UploadCoachInfoActivity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                }
            }
        }, RetrofitService.getInstance().callAllCityList());
    }

    /**
     * 定位获取到城市名字，查询城市ID
     */
    private void getCityIdByName(String cityName) {
        // An empty name, for instance from a location result without a city, ends the chain and no
        // subjects are loaded.
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String resultStr) {
                ResultBean rb = JSONAdapter.convertQueryCityByName(resultStr);
                if (rb.mResultCode == "1") {
                    // On result code "1" the city id is stored twice: as an int in the shared
                    // AppInfo.mCityId and as a string for the submission. The subject list for
                    // that id is then requested, which continues the chain.
                    City city = (City) rb.mObj;
                    AppInfo.mCityId = Integer.valueOf(city.mId);
                    belongCityId =city.mId;
                    getCitySubjectIdById(belongCityId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {}
        }, RetrofitService.getInstance().callCityIdByName(cityName));
    }

    /**
     * 根据城市id 获取所在城市的科目
     * @param cityId
     */
    private void getCitySubjectIdById(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String resultStr) {
                ResultBean rb = JSONAdapter.convertQuerySubjectListByCityId(resultStr);
                // On success the new list replaces mSubList and rebuilds the buttons; on failure
                // only the server description is shown and the current buttons stay.
                if (rb.mResultCode == "1") {
                    mSubList = (List<Subject>)rb.mObj;
                    setTeachSubjects(mSubList);
                }else {
                    ToastUtil.showToast(UploadCoachInfoActivity.this, rb.mDesc);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {}
        }, RetrofitService.getInstance().callSubjectListByCityId(cityId));
    }

    /**
     * Resets the subject buttons for a new subject list. All four are hidden and any selection is
     * dropped, then dataMap is rebuilt from every subject and only the known names are shown
     * again.
     */
    private void setTeachSubjects(List<Subject> subList) {
        dataMap.clear();

        //科目选项隐藏
        tv_01.setVisibility(View.GONE);
        tv_02.setVisibility(View.GONE);
        tv_03.setVisibility(View.GONE);
        tv_04.setVisibility(View.GONE);

        // Setting each flag to 1 before calling setTextViewSelector makes each call take its
        // deselect branch. The button turns gray, its name is removed from courseChickCheckedList
        // and the flag ends at -1, so after a city change nothing is selected whatever was chosen
        // before.
        SOURSE01=1;
        SOURSE02=1;
        SOURSE03=1;
        SOURSE04=1;

        //全部重置为未选中
        setTextViewSelector(1);
        setTextViewSelector(2);
        setTextViewSelector(3);
        setTextViewSelector(4);


        // Unlike setCityCourseList, nothing is filtered out here; names other than the four known
        // ones still enter dataMap but get no button.
        List<String> list = new ArrayList<>();
        for(int i = 0;i<subList.size();i++){
            Subject subject = subList.get(i);
            list.add(subject.mName);
            dataMap.put(subject.mName,subject.mId);
        }
        setTextViewVisibility(list);
    }




    @Override
    public void onLocationFinish(AMapLocation location) {
        // The name is shown at once, before its id is known; the id and the subjects follow
        // through getCityIdByName.
        mCityName = location.getCity();
        mTvCityBelong.setText(mCityName);
        getCityIdByName(mCityName);
    }

    /**
     * A failed location leaves belongCityId unset until a city is picked in the city dialog.
     */
    @Override
    public void onLocationError() {}


    /**
     * 上传教练信息
     */
    private void updateCoach() {
        // 真实姓名
        String realName = mEtTruthName.getText().toString().trim();
        // 教龄
        String teachYear = mEtTeachYear.getText().toString().trim();
        // 身份证号码
        String idenCode = mEtIdentityCode.getText().toString().trim();

        // A second completeness check over the same inputs as apply, except that the licence class
        // is read from mTeachType instead of from the label text.
        if (realName.equals("") || teachYear.equals("") || idenCode.equals("")
                || mTeachType.equals("")||courseChickCheckedList.size()==0||mIdentityUpload == null
                || mDrivingUpload == null || mCoachUpload == null || mCarUpload == null) {
            ToastUtil.showToast(this, "请完善各项资料", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else {
            IdcardValidator idcardValidator = new IdcardValidator();
            // apply has already checked that the number is 18 characters long; this validator
            // decides whether its content is accepted.
            if (idcardValidator.isValidatedAllIdcard(idenCode)) {

                IdcardInfoExtractor idcardInfoExtractor = new IdcardInfoExtractor(idenCode);
                // The applicant's age from the ID must be at least 18 plus the years taught. With
                // an age of 30, 12 years passes because 30 is not below 30, while 13 years fails
                // because 30 is below 31.
                if (idcardInfoExtractor.getAge() < (Integer.valueOf(teachYear) + 18)) {
                    ToastUtil.showToast(mCtx, "教龄不符合实际年龄");
                } else {
                    // 1为男，2为女
                    String sexindex;
                    // Any gender value other than 男 is sent as "2".
                    if (idcardInfoExtractor.getGender().equals("男")) {
                        sexindex = "1";
                    } else {
                        sexindex = "2";
                    }

                    StringBuilder builder = new StringBuilder();

                    if(courseChickCheckedList != null && courseChickCheckedList.size()>0){
                        // Joins the ids with a comma between them and none after the last. If 科目二
                        // maps to 7 and 长训 to 9, selecting them in that order gives "7,9".
                        for(int i = 0; i <courseChickCheckedList.size();i++){
                            // 以逗号拼接选中科目的id
                            if(i != courseChickCheckedList.size()-1) {
                                builder.append(dataMap.get(courseChickCheckedList.get(i)) + ",");
                            }else {
                                builder.append(dataMap.get(courseChickCheckedList.get(i)));
                            }
                        }
                    }

                    final String subjectIds = builder.toString();

                    Log.d("resultStr",subjectIds+":::::"+dataMap.size());


                    // The loading view is hidden on both outcomes. Success is a result code of
                    // "1", after which this screen finishes, so going back does not return to the
                    // filled form.
                    loadDataFromNet(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable throwable) {
                            hideLoadingView();
                        }

                        @Override
                        public void onNext(String resultStr) {
                            hideLoadingView();
                            ResultBean resultBean = JSONAdapter.convertUpdateCoach(resultStr);
                            ToastUtil.showToast(UploadCoachInfoActivity.this, resultStr+"::"+resultBean.mResultCode);
                            if (resultBean.mResultCode == "1") {
                                ToastUtil.showToast(UploadCoachInfoActivity.this, "资质上传成功，请等待工作人员审核");

                                // The review screen receives the phone under the phoneNum key.
                                Intent intent = new Intent(mCtx, UnderReviewActivity.class);
                                intent.putExtra("phoneNum", "" + mPhone);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.showToast(UploadCoachInfoActivity.this, resultBean.mDesc);
                            }
                        }
                    }, RetrofitService.getInstance().callUpdateUserInfo(belongCityId,realName,teachYear,idenCode, subjectIds, mTeachType,
                            mIdentityUpload, mDrivingUpload, mCoachUpload, mCarUpload, mPhone,sexindex,null));
                }
            } else {
                // Reached when the number passed the length check in apply but was rejected by the
                // validator.
                ToastUtil.showToast(mCtx, "身份证号码填写有误！");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields found in onCreate; each of the four
        // photo views opens the chooser with its own picture type.
        if (v == mImgIdentity) {// 身份证、人员证
            openPickPicDialog(PhotoChooserDialog.EPicType.Identity_Card);
        } else if (v == mImgDriving) {// 驾驶证
            openPickPicDialog(PhotoChooserDialog.EPicType.Driving_Card);
        } else if (v == mImgCoach) {// 教练证
            openPickPicDialog(PhotoChooserDialog.EPicType.Coach_Card);

        } else if (v == rl_city) {// 所属城市
            showBelongCityDialog();

        } else if (v == mImgCar) {// 车辆照片
            openPickPicDialog(PhotoChooserDialog.EPicType.Car_Pic);

        } else if (v == rl_type) {// 所教类型
            // 所教类型选择（C1、C2）
            showTeachTypeDialog();

        }else if(v == tv_01){
            //科目二的选择
            setTextViewSelector(1);
        }else if(v == tv_02){
            //科目三的选择
            setTextViewSelector(2);
        }else if(v == tv_03){
            //长训的选择
            setTextViewSelector(3);
        }else if(v == tv_04){
            //陪驾的选择
            setTextViewSelector(4);
        }else if (v == mVApply) {// 申请
            // Submission goes through apply, which checks the network and every field before
            // calling updateCoach.
            apply();

        }
    }

    /**
     * Toggles one subject button, where 1 to 4 stand for tv_01 to tv_04. A flag other than 1
     * selects the button (green text, checked background, name added); a flag of 1 deselects it
     * (gray text, plain background, name removed, flag set to -1). Any other number does nothing.
     */
    private void setTextViewSelector(int i) {

        switch (i){
            case 1:
                //科目二的选择
                if(SOURSE01!=1){
                    tv_01.setTextColor(getResources().getColor(R.color.green1));
                    tv_01.setBackgroundResource(R.drawable.ka_plan_grid_item_check);
                    // Adding happens only while the flag is not 1 and then sets it to 1, so this
                    // path cannot add the same name twice in a row.
                    courseChickCheckedList.add("科目二");
                    SOURSE01=1;
                }else {
                    tv_01.setTextColor(getResources().getColor(R.color.gray1));
                    tv_01.setBackgroundResource(R.drawable.not_checed_bg);
                    // List.remove(Object) drops the first equal name; if the name is absent the
                    // list is left unchanged.
                    courseChickCheckedList.remove("科目二");
                    SOURSE01=-1;
                }
                break;
            case 2:
                //科目三的选择
                if(SOURSE02!=1){
                    tv_02.setTextColor(getResources().getColor(R.color.green1));
                    tv_02.setBackgroundResource(R.drawable.ka_plan_grid_item_check);
                    courseChickCheckedList.add("科目三");
                    SOURSE02=1;
                }else{
                    tv_02.setTextColor(getResources().getColor(R.color.gray1));
                    tv_02.setBackgroundResource(R.drawable.not_checed_bg);
                    courseChickCheckedList.remove("科目三");
                    SOURSE02=-1;
                }
                break;
            case 3:
                //长训
                if(SOURSE03!=1){
                    tv_03.setTextColor(getResources().getColor(R.color.green1));
                    tv_03.setBackgroundResource(R.drawable.ka_plan_grid_item_check);
                    courseChickCheckedList.add("长训");
                    SOURSE03=1;
                }else{
                    tv_03.setTextColor(getResources().getColor(R.color.gray1));
                    tv_03.setBackgroundResource(R.drawable.not_checed_bg);
                    courseChickCheckedList.remove("长训");
                    SOURSE03=-1;
                }
                break;
            case 4:
                //陪驾的选择
                if(SOURSE04!=1){
                    tv_04.setTextColor(getResources().getColor(R.color.green1));
                    tv_04.setBackgroundResource(R.drawable.ka_plan_grid_item_check);
                    courseChickCheckedList.add("陪驾");
                    SOURSE04=1;
                }else{
                    tv_04.setTextColor(getResources().getColor(R.color.gray1));
                    tv_04.setBackgroundResource(R.drawable.not_checed_bg);
                    courseChickCheckedList.remove("陪驾");
                    SOURSE04=-1;
                }
                break;
        }
    }



	/* 所属城市选择 */

    private void showBelongCityDialog() {

        // Returns silently while the city list is still loading or after it failed to load.
        if (mCityList == null || mCityList.size() <= 0) {
            return;
        }

        // The dialog is shown before its rows are added. clickConfirm casts what it receives to
        // City, which matches the City objects passed to addItem below.
        final SingleChooseDialog dialog = new SingleChooseDialog(this, R.style.CustomDialogStyle, true, R.drawable.btn_select_nor, R.drawable.btn_select_sel);
        dialog.show();
        dialog.setTitle("所属城市");
        dialog.setListener(new SingleChooseDialog.ITipDialogListener() {
            @Override
            public void clickConfirm(Object obj) {
                if (obj != null) {
                    mTvCityBelong.setText(((City)obj).mName);
                    // Picking a city reloads its subjects, which clears the current subject
                    // selection through setTeachSubjects.
                    belongCityId=((City)obj).mId;
                    getCitySubjectIdById(belongCityId);
                }
            }

            @Override
            public void clickCancel() {}
        });

        for (int i = 0; i < mCityList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_single_choose_list_item, null);
            TextView tv = (TextView) view.findViewById(R.id.single_choose_dialog_item_tv);
            ImageView img = (ImageView) view.findViewById(R.id.single_choose_dialog_item_img);

            tv.setText(mCityList.get(i).mName);
            dialog.addItem(view, img, mCityList.get(i));
        }
    }
	
	/* 所教类型选择（C1、C2） */
    private void showTeachTypeDialog() {

        // A local list of the two licence classes from mTeachArr, separate from the dataList field
        // that holds subject names.
        List<String> dataList = new ArrayList<>();
        dataList.add(mTeachArr[0]);
        dataList.add(mTeachArr[1]);

        final SingleChooseDialog dialog = new SingleChooseDialog(this, R.style.CustomDialogStyle, true, R.drawable.btn_select_nor, R.drawable.btn_select_sel);
        dialog.show();
        dialog.setTitle("所教类型");
        dialog.setListener(new SingleChooseDialog.ITipDialogListener() {
            @Override
            public void clickConfirm(Object obj) {
                if (obj != null) {
                    String str = obj.toString();
                    // The choice is matched by its label text: the first entry gives code "1" and
                    // anything else gives "2".
                    if (str.equals(mTeachArr[0])) {
                        mTeachType = "1";
                    } else {
                        mTeachType = "2";
                    }
                    mTvTeachType.setText("" + str);
                } else {
                    // A null choice clears the label, so apply then reports the licence class as
                    // missing.
                    mTvTeachType.setText("");
                }
            }

            @Override
            public void clickCancel() {}
        });

        for (int i = 0; i < dataList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_single_choose_list_item, null);
            TextView tv = (TextView) view.findViewById(R.id.single_choose_dialog_item_tv);
            ImageView img = (ImageView) view.findViewById(R.id.single_choose_dialog_item_img);

            tv.setText(dataList.get(i));
            dialog.addItem(view, img, dataList.get(i));
        }

    }
	
	/* 确认申请 */

    private void apply() {
        // Without a network connection nothing is validated or sent.
        if (!NetUtil.checkNet(this)) {
            ToastUtil.showToast(this, "当前网络不可用", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }

        // 教练名字
        String name = mEtTruthName.getText().toString().trim();
        // 教龄
        String teachYear = mEtTeachYear.getText().toString().trim();
        // 教练身份证
        String identityNum = mEtIdentityCode.getText().toString().trim();

        // Checks run in this order and only the first failure is shown; for example, an empty name
        // hides every later problem until it is filled in.
        if (name.equals("")) {
            ToastUtil.showToast(this, "真实姓名不能为空", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (teachYear.equals("")) {
            ToastUtil.showToast(this, "教龄不能为空", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (identityNum.length() != 18) {
            ToastUtil.showToast(this, "请正确身份证号", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (mTvTeachType.getText().toString().equals("")) {
            ToastUtil.showToast(this, "所教类型不能为空", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (courseChickCheckedList.size() ==0) {
            ToastUtil.showToast(this, "所教科目不能为空", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (mIdentityUpload == null) {
            ToastUtil.showToast(this, "请添加身份证照片", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (mDrivingUpload == null) {
            ToastUtil.showToast(this, "请添加驾驶证照片", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (mCoachUpload == null) {
            ToastUtil.showToast(this, "请添加教练证照片", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (mCarUpload == null) {
            ToastUtil.showToast(this, "请添加车辆照片", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else {
            // 上传教练信息
            updateCoach();
        }
    }


    /* 选择照片dialog */

    private void openPickPicDialog(final PhotoChooserDialog.EPicType type) {
        // A new dialog is made for each tap, and storing it lets onActivityResult forward the
        // picker result to it.
        mPhoChooerDialog = new PhotoChooserDialog(this, type);
        mPhoChooerDialog.showDialog();
        mPhoChooerDialog.setListener(new PhotoChooserDialog.IPhotoChooserDialogListener() {

            @Override
            public void complete(String photoPath) {
                // The picked path goes to the upload together with the view that matches the type
                // this dialog was opened for.
                if (type == PhotoChooserDialog.EPicType.Identity_Card) {
                    uploadImg(PhotoChooserDialog.EPicType.Identity_Card, photoPath, mImgIdentity);
                } else if (type == PhotoChooserDialog.EPicType.Driving_Card) {
                    uploadImg(PhotoChooserDialog.EPicType.Driving_Card, photoPath, mImgDriving);
                } else if (type == PhotoChooserDialog.EPicType.Coach_Card) {
                    uploadImg(PhotoChooserDialog.EPicType.Coach_Card, photoPath, mImgCoach);
                } else if (type == PhotoChooserDialog.EPicType.Car_Pic) {
                    uploadImg(PhotoChooserDialog.EPicType.Car_Pic, photoPath, mImgCar);
                }
            }
        });
    }

    private void uploadImg(final PhotoChooserDialog.EPicType type, final String localPath, final ImageView imgView) {
        // The submission later sends the server's upload result rather than the local path; the
        // local file is used only for the preview.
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
                ResultBean resultBean = JSONAdapter.convertUploadImg(str);
                if (resultBean.mResultCode == "1") {
                    ToastUtil.showToast(UploadCoachInfoActivity.this, "上传成功");

                    ImageLoader.getInstance().displayImage("file://" + localPath, imgView, Contants.normalImageLoaderOptions);

                    UploadImg imgUp = (UploadImg) resultBean.mObj;

                    // The type captured when the chooser opened decides which field receives the
                    // result.
                    if (type == PhotoChooserDialog.EPicType.Identity_Card) {
                        mIdentityUpload = imgUp;
                    } else if (type == PhotoChooserDialog.EPicType.Driving_Card) {
                        mDrivingUpload = imgUp;
                    } else if (type == PhotoChooserDialog.EPicType.Coach_Card) {
                        mCoachUpload = imgUp;
                    } else if (type == PhotoChooserDialog.EPicType.Car_Pic) {
                        mCarUpload = imgUp;
                    }
                } else {
                    // On failure the previous result for this type, if any, is kept, so an earlier
                    // successful upload still counts.
                    ToastUtil.showToast(UploadCoachInfoActivity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                }
            }
        }, RetrofitService.getInstance().uploadFile(localPath));
        // The loading view is shown once the request has been set up, and onNext or onError hides
        // it again.
        showLoadingView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks never reach the dialog. Only the most recently opened chooser receives
        // the result.
        if (resultCode == RESULT_OK && mPhoChooerDialog != null) {
            mPhoChooerDialog.doInActivityResult(requestCode, resultCode, data);
        }
    }
}
