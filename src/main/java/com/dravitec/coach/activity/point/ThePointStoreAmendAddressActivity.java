/*
 * Shows a delivery-address form, either blank for a new address or filled from an address passed
 * in the intent, with a city picker panel that slides up from below. onCreate binds the views, and
 * initEdit then uses the newAddress extra to choose read-only or editable mode; for an existing
 * address, the title bar's action switches the form to editable through setEditText and
 * setListener. The CITYVIEW flag is shared state: setAnimAndVisible sets it and slides the panel
 * in, and setAnimAndGone clears it and slides the panel out. Clicks or focus changes on the three
 * text fields close an open panel. Confirming in the panel writes the formatted city into tvCity
 * through chooseCity, and the OK button checks that all four values are filled.
 */
package com.dravitec.coach.activity.point;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.TheTakeDeliveryAddressBean;
import com.dravitec.coach.util.ActivityKiller;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;
import com.dravitec.coach.view.addaddress.CityPicker;

import de.greenrobot.event.EventBus;

public class ThePointStoreAmendAddressActivity extends BaseActivity implements View.OnFocusChangeListener{
    @InjectView(R.id.tbl_title)
    TitleBarLayout title;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_phone_num)
    EditText etPhoneNum;
    @InjectView(R.id.ll_check_city)
    LinearLayout llCity;
    @InjectView(R.id.et_detail_address)
    EditText etDetailAddress;
    @InjectView(R.id.btn_ok)
    Button btnOk;
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;
    @InjectView(R.id.cp_city)
    CityPicker cpCity;
    @InjectView(R.id.rl_check_city_view)
    RelativeLayout rlView;
    @InjectView(R.id.tv_city)
    TextView tvCity;

    /**
     * Set in onCreate before initEdit runs; every listener that hides the keyboard depends on it
     * being non-null.
     */
    private InputMethodManager imm;
    private boolean EDITABLE = false;
    /**
     * True from the start of the slide-in until setAnimAndGone begins, so the panel counts as
     * closed while its slide-out is still running.
     */
    private boolean CITYVIEW = false;
    /**
     * Read once in initEdit and defaults to false, so an intent without the extra opens the
     * existing-address mode.
     */
    private boolean NEWADDRESS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_store_amend_address);
        // Must run before initEdit, because initEdit removes or replaces the click listener that
        // injection puts on llCity.
        ButterKnife.inject(this);

        imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        initEdit();
        setTitleListener();
    }

    private void initEdit(){
        NEWADDRESS = getIntent().getBooleanExtra("newAddress", false);
        if(!NEWADDRESS){
            // The fields are filled only when the bean is present, but the read-only setup below
            // runs either way.
            TheTakeDeliveryAddressBean bean = (TheTakeDeliveryAddressBean) getIntent().getExtras().get("bean");
            if(bean != null) {
                etName.setText(bean.getName());
                etPhoneNum.setText(bean.getPhoneNum());
                etDetailAddress.setText(bean.getAddress());
                tvCity.setText(bean.getCityAddress());
            }
            // Turning off focusability on each field blocks typing, and requestFocus on a view
            // that cannot take focus does nothing.
            etName.setFocusableInTouchMode(false);
            etName.setFocusable(false);
            etName.requestFocus();
            etPhoneNum.setFocusableInTouchMode(false);
            etPhoneNum.setFocusable(false);
            etPhoneNum.requestFocus();
            etDetailAddress.setFocusableInTouchMode(false);
            etDetailAddress.setFocusable(false);
            etDetailAddress.requestFocus();
            // Removes the injected click listener, so the city panel cannot be opened while the
            // form is read-only.
            llCity.setOnClickListener(null);
        }
        else{
            // A new address starts editable, and the action button is hidden, so the onActionClick
            // path is never offered here.
            btnOk.setVisibility(View.VISIBLE);
            title.setActionText("");
            title.showActionButton(false);
            setListener();
        }
    }

    private void setTitleListener(){
        title.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
               finish();
            }

            @Override
            public void onActionImageClick() {

            }

            @Override
            public void onActionClick() {
                // Only existing addresses switch to editing here, and each tap repeats the same
                // steps.
                if(!NEWADDRESS){
                    setEditText();
                    setListener();
                    btnOk.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setListener(){
        // Replaces the injected listener; unlike the ll_check_city case in onClick, this opens the
        // panel only when it is not already shown.
        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                if (!CITYVIEW){
                    setAnimAndVisible();
                }
            }
        });
        // All three fields share onFocusChange, so focus moving between them also closes an open
        // panel.
        etName.setOnFocusChangeListener(this);
        etPhoneNum.setOnFocusChangeListener(this);
        etDetailAddress.setOnFocusChangeListener(this);
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CITYVIEW){
                    setAnimAndGone();
                }
            }
        });
        etPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CITYVIEW){
                    setAnimAndGone();
                }
            }
        });
        etDetailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CITYVIEW){
                    setAnimAndGone();
                }
            }
        });

    }

    private void setEditText(){
        // Focus is requested in this order so etName ends up holding it, and setSelection then
        // puts the cursor after the name's last character.
        etPhoneNum.setFocusableInTouchMode(true);
        etPhoneNum.setFocusable(true);
        etPhoneNum.requestFocus();
        etDetailAddress.setFocusableInTouchMode(true);
        etDetailAddress.setFocusable(true);
        etDetailAddress.requestFocus();
        etName.setFocusableInTouchMode(true);
        etName.setFocusable(true);
        etName.requestFocus();
        Selection.setSelection(etName.getText(), etName.length());
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        if(imm.isActive()){
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setAnimAndVisible(){
        CITYVIEW = true;
        // Each view starts below its rest position and moves up to 0 over 500 ms. With cpCity
        // measuring 400 px and rlView 500 px, rlView starts 900.5 px down and cpCity 400.5 px
        // down.
        ObjectAnimator animator01 = ObjectAnimator.ofFloat(rlView, "translationY", cpCity.getMeasuredHeight() + rlView.getMeasuredHeight() + 0.5f, 0);
        ObjectAnimator animator02 = ObjectAnimator.ofFloat(cpCity, "translationY", cpCity.getMeasuredHeight() + 0.5f, 0);
        animator01.setDuration(500);
        animator02.setDuration(500);
        animator02.start();
        animator01.start();
        // The views become visible only after the animators have started, so they first appear
        // already shifted to their starting offset.
        cpCity.setVisibility(View.VISIBLE);
        rlView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_ok, R.id.tv_cancel, R.id.tv_confirm, R.id.ll_check_city})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_ok:  // TODO: 添加接口
                judgeNullString();
                break;
            case R.id.tv_cancel:  //关闭选择城市界面
                setAnimAndGone();
                break;
            case R.id.tv_confirm:  //获取选择的城市，并关闭选择城市界面
                // chooseCity runs before the panel hides, so tvCity takes whatever the picker
                // shows at the moment of confirming.
                chooseCity();
                setAnimAndGone();
                break;
            case R.id.ll_check_city: //选择城市窗口出现
                imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                setAnimAndVisible();
                break;
        }
    }

    private void setAnimAndGone(){
        CITYVIEW = false;
        // rlView travels the combined height of both views over 600 ms, while cpCity travels its
        // own height in 500 ms.
        ObjectAnimator animator01 = ObjectAnimator.ofFloat(rlView, "translationY", 0, cpCity.getMeasuredHeight() + rlView.getMeasuredHeight());
        ObjectAnimator animator02 = ObjectAnimator.ofFloat(cpCity, "translationY", 0, cpCity.getMeasuredHeight());
        animator01.setDuration(600);
        animator02.setDuration(500);
        animator02.start();
        animator01.start();
        // The listener sits on the longer animation, so both views turn GONE only when rlView
        // finishes. It is added after start, but the end callback still arrives.
        animator01.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                cpCity.setVisibility(View.GONE);
                rlView.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void chooseCity(){
        String cityString = cpCity.getCity_string().trim();
        // This is removed first, so every later check and length comparison sees the shortened
        // string.
        if(cityString.contains("市辖区")){
            cityString = cityString.replace("市辖区", "").trim();
        }
        // Each "县县" pair loses both characters, not just one of them.
        String newCityString01 = cityString.replace("县县", "").trim();
        String newCityString02 = cityString;
        // The triple is tested first, because replacing "市市" inside "市市市" would leave "市市".
        if(cityString.contains("市市市")){
            newCityString02 = cityString.replace("市市市", "市").trim();
        }else if(cityString.contains("市市")){
            newCityString02 = cityString.replace("市市", "市").trim();
        }

            // When neither rule changed the length, the first "县" is dropped unless it is the last
            // character. For example, "A县B区" becomes "AB区", while "A县" stays as it is.
            if (newCityString01.length() == cityString.length() && newCityString02.length() == cityString.length()) {
                if(cityString.contains("县")){
                    if(cityString.indexOf("县") != (cityString.length() - 1)){
                        int i = cityString.indexOf("县");
                        cityString = cityString.substring(0, i) + cityString.substring(i + 1, cityString.length());
                    }
                }
                tvCity.setText(cityString);
            } else {
                // If both rules changed the string, the "县县" removal wins and the "市" collapse is
                // discarded. For example, "A市市B县县" shows as "A市市B".
                if (newCityString01.length() != cityString.length()) {
                    tvCity.setText(newCityString01);
                } else if (newCityString02.length() != cityString.length()) {
                    tvCity.setText(newCityString02);
                }
            }
    }

    private void judgeNullString(){
        // The fields are checked in the order name, phone, city, address, and only the first empty
        // one gets a toast.
        String name = etName.getText().toString().trim();
        String num = etPhoneNum.getText().toString().trim();
        String city = tvCity.getText().toString().trim();
        String address = etDetailAddress.getText().toString().trim();
        if(name != null && !"".equals(name) && name.length() != 0){
            if(num != null && !"".equals(num) && num.length() != 0){
                if(city != null && !"".equals(city) && city.length() != 0){
                    if(address != null && !"".equals(address) && address.length() != 0){
                        // TODO: 判断新增还是修改
                        if(NEWADDRESS){
                        }else{
                        }
                    }else{
                        ToastUtil.showToast(mCtx, "详细地址不能为空");
                    }
                }else{
                    ToastUtil.showToast(mCtx,"省市区不能为空");
                }
            }else{
                ToastUtil.showToast(mCtx,"号码不能为空");
            }
        }else{
            ToastUtil.showToast(mCtx,"姓名不能为空");
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Hides the keyboard when the screen leaves the foreground, using etName's window token.
        imm.hideSoftInputFromWindow(etName.getWindowToken(),0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus gain or loss on a text field closes the panel while it is open.
        if(CITYVIEW){
            setAnimAndGone();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Deregisters this activity from the ActivityKiller instance as it is destroyed.
        ActivityKiller.getInstance().removeActivity(this);
    }
}
