/*
 * Runs a three-step phone flow on one screen: enter a phone number, confirm the SMS code sent to
 * it, then set a password that is sent as an MD5 hash. Each step has its own panel (llPrs01 to
 * llPrs03), and setProgressReg shows one, slides the next one in and reweights a two-segment
 * progress bar. Text watchers mark each step's Next button ready through a static flag once the
 * input is long enough, and onClick checks that flag before it calls the network methods. Those
 * methods pass an rx Subscriber to loadDataFromNet and, on success, move to the next step, keeping
 * the phone number and the verified code in fields for the final request.
 */
package com.dravitec.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;
import com.cyvelix.utils.MD5Utils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class UserReg30Activity extends BaseActivity {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.ll_prs01)
    LinearLayout llPrs01;
    @InjectView(R.id.view_prs01)
    View viewPrs01;
    @InjectView(R.id.view_prs02)
    View viewPrs02;
    @InjectView(R.id.reg_phone)
    EditText regPhone;
    @InjectView(R.id.next_btn)
    Button nextBtn01;
    @InjectView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @InjectView(R.id.tv_protocol)
    TextView tvProtocol;

    @InjectView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @InjectView(R.id.reg_verify_code)
    EditText regVerifyCode;
    @InjectView(R.id.reg_verify_code_get)
    Button regVerifyCodeGet;
    @InjectView(R.id.next_btn02)
    Button nextBtn02;

    @InjectView(R.id.ll_prs02)
    LinearLayout llPrs02;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.next_btn03)
    Button nextBtn03;

    @InjectView(R.id.ll_prs03)
    LinearLayout llPrs03;

    /**
     * MyTextWatcher sets these when the phone, code and password inputs reach their minimum
     * lengths, and onClick reads them; because they are static, every instance of this activity
     * shares their values and they outlive it.
     */
    private static boolean NEXTBTN01 = false;
    private static boolean NEXTBTN02 = false;
    private static boolean NEXTBTN03 = false;

    /**
     * The step shown on creation; setProgressReg accepts 1, 2 or 3 and ignores any other value.
     */
    private static int PROGRESS = 1;
    /**
     * Layout weights for the two progress segments; with a width of 0 the LinearLayout parent
     * divides free width by weight, so 3 and 8 give the first segment 3/11 of it.
     */
    private static final int WEIGHT00 = 0;
    private static final int WEIGHT01 = 1;
    private static final int WEIGHT03 = 3;
    private static final int WEIGHT04 = 4;
    private static final int WEIGHT07 = 7;
    private static final int WEIGHT08 = 8;
    /**
     * Length of each panel slide, in milliseconds, as TranslateAnimation.setDuration takes it.
     */
    private static final int ANIMATIONTIME = 500;

    /**
     * The number the code is sent to; it is set from the phone input and later sent with the code
     * and the password.
     */
    private String phone;
    /**
     * The code the server accepted in step 2; it stays null until then and is sent with the new
     * password.
     */
    private String mCode;

    /**
     * 重新获取验证码的等待时长
     */
    private int mCount = 61;
    /**
     * 重新获取验证码计时器
     */
    private Timer mReSendCodeTimer;
    /**
     * Read from the "registerType" extra, -1 when absent; 1 sends the first Next through the
     * server check and 2 changes the title.
     */
    int REGISTERTYPE = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reg30);
        // Injection has to follow setContentView so the ids resolve, and it has to come before the
        // helpers below touch any view field.
        ButterKnife.inject(this);
        // onDestroy undoes this registration; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        setTitleListener();
        setProgressReg(PROGRESS);
        setEditTextListener();
        registerType();
    }

    /**
     * 判断是注册还是忘记密码
     */
    private void registerType() {
        REGISTERTYPE = getIntent().getIntExtra("registerType", -1);
        // Only 2 changes anything here; any other value keeps the title from the layout.
        switch (REGISTERTYPE) {
            case 2:
                // 忘记密码/设置新密码
                titlebarLayout.setTitleText("忘记密码/设置密码");
                break;
            default:

                break;
        }
    }

    private void setEditTextListener() {
        // Each input gets its own watcher, which tells the fields apart by the id of the EditText
        // it was built with.
        regPhone.addTextChangedListener(new MyTextWatcher(regPhone));
        regVerifyCode.addTextChangedListener(new MyTextWatcher(regVerifyCode));
        etPassword.addTextChangedListener(new MyTextWatcher(etPassword));
    }

    private void setTitleListener() {
        titlebarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                // 当前窗口收键盘
                InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                // Each call closes the keyboard for the window owning that token, so the keyboard
                // is dismissed whichever field had focus before the activity finishes.
                imm.hideSoftInputFromWindow(regPhone.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                imm.hideSoftInputFromWindow(etPassword.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                imm.hideSoftInputFromWindow(regVerifyCode.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                finish();
            }

            @Override
            public void onActionClick() {
            }

            @Override
            public void onActionImageClick() {
            }
        });
    }

    /**
     * Step 1 weights the two bar segments 3:8, step 2 7:4 and step 3 1:0, so the first segment
     * takes all the width at the end. Steps 2 and 3 read the outgoing panel's current width w and
     * slide that panel from 0 to -w while the incoming one slides from +w to 0; step 1 has no
     * animation.
     */
    private void setProgressReg(int progress) {
        switch (progress) {
            case 1:
                // 进度条为01
                LinearLayout.LayoutParams layoutParams01 = new LinearLayout.LayoutParams(WEIGHT00, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT03);
                viewPrs01.setLayoutParams(layoutParams01);
                LinearLayout.LayoutParams layoutParams02 = new LinearLayout.LayoutParams(WEIGHT00, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT08);
                viewPrs02.setLayoutParams(layoutParams02);

                llPrs01.setVisibility(View.VISIBLE);
                llPrs01.setClickable(true);
                llPrs02.setVisibility(View.GONE);
                llPrs02.setClickable(false);
                llPrs03.setVisibility(View.GONE);
                llPrs03.setClickable(false);
                break;
            case 2:

                // 进度条为02
                LinearLayout.LayoutParams layoutParams03 = new LinearLayout.LayoutParams(WEIGHT00, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT07);
                viewPrs01.setLayoutParams(layoutParams03);
                LinearLayout.LayoutParams layoutParams04 = new LinearLayout.LayoutParams(WEIGHT00, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT04);
                viewPrs02.setLayoutParams(layoutParams04);
                // Prs01 动画
                TranslateAnimation mAnimation01 = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                        -llPrs01.getWidth(), Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f
                );
                // Prs02 动画
                TranslateAnimation mAnimation02 = new TranslateAnimation(
                        Animation.ABSOLUTE, llPrs01.getWidth(), Animation.ABSOLUTE,
                        0.0f, Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f
                );
                mAnimation01.setDuration(ANIMATIONTIME);
                mAnimation02.setDuration(ANIMATIONTIME);
                // Fill-after keeps each panel at its end offset after the slide instead of
                // snapping back.
                mAnimation01.setFillAfter(true);
                mAnimation02.setFillAfter(true);
                llPrs01.startAnimation(mAnimation01);
                llPrs02.startAnimation(mAnimation02);
                // Visibility changes right after the animations start; only the current step's
                // panel stays visible and clickable.
                llPrs01.setVisibility(View.GONE);
                llPrs01.setClickable(false);
                llPrs02.setVisibility(View.VISIBLE);
                llPrs02.setClickable(true);
                llPrs03.setVisibility(View.GONE);
                llPrs03.setClickable(false);
                break;
            case 3:

                // 进度条为03
                LinearLayout.LayoutParams layoutParams05 = new LinearLayout.LayoutParams(WEIGHT00, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT01);
                viewPrs01.setLayoutParams(layoutParams05);
                LinearLayout.LayoutParams layoutParams06 = new LinearLayout.LayoutParams(WEIGHT00, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT00);
                viewPrs02.setLayoutParams(layoutParams06);
                // Prs02 动画
                TranslateAnimation mAnimation03 = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                        -llPrs02.getWidth(), Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f
                );
                // Prs03 动画
                TranslateAnimation mAnimation04 = new TranslateAnimation(
                        Animation.ABSOLUTE, llPrs02.getWidth(), Animation.ABSOLUTE,
                        0.0f, Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f
                );
                mAnimation03.setDuration(ANIMATIONTIME);
                mAnimation04.setDuration(ANIMATIONTIME);
                mAnimation03.setFillAfter(true);
                mAnimation04.setFillAfter(true);
                llPrs02.startAnimation(mAnimation03);
                llPrs03.startAnimation(mAnimation04);
                llPrs01.setVisibility(View.GONE);
                llPrs01.setClickable(false);
                llPrs02.setVisibility(View.GONE);
                llPrs02.setClickable(false);
                llPrs03.setVisibility(View.VISIBLE);
                llPrs03.setClickable(true);
                break;
            default:

                break;
        }

    }

    /**
     * EventBus calls this on the main thread for each AnyEventType posted while the activity is
     * registered, including the one posted by the first step; the body ignores them.
     */
    public void onEventMainThread(AnyEventType event) {
    }

    /**
     * One handler for the five views bound in the injector, chosen by view id; each Next checks
     * its watcher flag and shows a toast instead of calling the network when the input is too
     * short.
     */
    @OnClick({R.id.next_btn, R.id.next_btn02, R.id.next_btn03, R.id.reg_verify_code_get, R.id.tv_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                // 手机号注册/忘记密码，页面1 下一步
                if(REGISTERTYPE == 1){
                    isExistentByPhoneNum();
                    break;
                }
                if (NEXTBTN01) {
                    // Posted on the default bus, so this activity, being registered, also receives
                    // it.
                    EventBus.getDefault().post(new AnyEventType(12549, null));
                    sendCode(true);
                } else {
                    ToastUtil.showToast(this, "请正确输入手机号码");
                }
                break;
            case R.id.reg_verify_code_get:
                // 获取验证码
                if (regVerifyCodeGet.isEnabled()) {
                    sendCode(false);
                }

                break;
            case R.id.next_btn02:
                // 填写手机收到的验证码
                if (NEXTBTN02) {
                    verificationCode();
                } else {
                    ToastUtil.showToast(this, "请输入验证码");
                }

                break;
            case R.id.next_btn03:

                // 填写密码
                if (NEXTBTN03) {

                    setPasswordFromNet();
                } else {
                    ToastUtil.showToast(this, "请输入密码");
                }
                break;

            case R.id.tv_protocol:
                startActivity(new Intent(this,ProtocolActivity.class));
                break;
        }
    }

    /**
     * 判断输入的手机号码是否已被注册
     */
    private void isExistentByPhoneNum() {
        phone = regPhone.getText().toString().trim();
        // The empty string is rejected before MatchUtil.isMobileNO decides whether the format is
        // accepted.
        if (!phone.equals("") && MatchUtil.isMobileNO(phone)) {
            if(cbProtocol.isChecked()){
                loadDataFromNet(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(mCtx, "验证码发送失败");
                    }

                    @Override
                    public void onNext(String s) {

                        ResultBean resultBean = JSONAdapter.convertReg(mCtx, s);
                        // A return code of "102" shows the server's message and stops; any other
                        // reply goes on to send the code.
                        if(resultBean.mReturnCode.equals("102")){
                            ToastUtil.showToast(mCtx, resultBean.mDesc);
                        }else{
                            // 发送验证码
                            sendCode(true);
                        }

                    }
                }, RetrofitService.getInstance().checkResetCoachTelExist(phone));
            }else{
                ToastUtil.showToast(this, "请同意用户协议", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            }

        } else {
            ToastUtil.showToast(this, "请正确输入手机号", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * mCode must already be set by a successful step 2. The reply picks the next screen: result 1
     * opens the coach info upload, return code 139 opens login, 503 opens the under-review screen,
     * 507 shows the message and opens the upload screen while leaving this one open, and anything
     * else only shows the message.
     */
    private void setPasswordFromNet() {
        String passWord = etPassword.getText().toString().trim();
        if(passWord == null || "".equals(passWord)){
            ToastUtil.showToast(mCtx, "请输入密码");
            return;
        }

        final String md5PassWord = MD5Utils.GetMD5Code(passWord);
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(mCtx, "设置失败，请稍后再试");
            }

            @Override
            public void onNext(String s) {

                ResultBean resultBean = JSONAdapter.convertReg(mCtx, s);
                if(resultBean.mResultCode == "1"){
                    Intent intent = new Intent(mCtx, UploadCoachInfoActivity.class);
                    // The upload and login screens get the number under "Tel", while the review
                    // screen gets it under "phoneNum".
                    intent.putExtra("Tel", phone);
                    startActivity(intent);
                    finish();
                }else if(resultBean.mReturnCode.equals("139")){
                    Intent intent = new Intent(mCtx, UserLogin30Activity.class);
                    intent.putExtra("Tel", phone);
                    startActivity(intent);
                    finish();
                }else if(resultBean.mReturnCode.equals("503")){
                    startActivity(new Intent(mCtx, UnderReviewActivity.class).putExtra("phoneNum", phone));
                    finish();
                }else if(resultBean.mReturnCode.equals("507")){
                    ToastUtil.showToast(mCtx, resultBean.mDesc);
                    Intent intent = new Intent(mCtx, UploadCoachInfoActivity.class);
                    intent.putExtra("Tel", phone);
                    startActivity(intent);
                }else{
                    ToastUtil.showToast(mCtx, resultBean.mDesc);
                }


            }
        }, RetrofitService.getInstance().callResetLoginPassword(phone, mCode, md5PassWord));

    }

    /**
     * 第二页 进入第三页的验证。
     */
    private void verificationCode() {

        // The number comes from the step-2 label, which sendCode fills after a successful send.
        String phone = tvPhoneNum.getText().toString().trim();
        final String code = regVerifyCode.getText().toString().trim();
        // The code must be exactly 6 characters, so "12345" and "1234567" both stop here with a
        // toast.
        if (code.equals("") || code.length() != 6) {
            ToastUtil.showToast(this, "请正确输入验证码", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }
        verificationCodeFromNet(phone, code);
    }

    /**
     * On success it moves to step 3 and keeps the code for setPasswordFromNet; on failure it shows
     * the server's message centered and stays on step 2.
     */
    private void verificationCodeFromNet(String phone, final String code) {
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(mCtx, mCtx.getString(R.string.net_system_error));
            }

            @Override
            public void onNext(String s) {

                ResultBean resultBean = JSONAdapter.convertRegCode(mCtx, s);
                if(resultBean.mResultCode == "1"){
                    setProgressReg(3);
                    mCode = code;
                }else{
                    ToastUtil.showToast(UserReg30Activity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                }

            }
        }, RetrofitService.getInstance().queryvalidCodeValid(phone, code));
    }

    /**
     * @param fromPhoneInput false 重复发送验证码
     */
    private void sendCode(boolean fromPhoneInput) {
        // true reads the number from the phone input and stores it; false keeps the number already
        // in phone from an earlier send.
        if (fromPhoneInput) {
            phone = regPhone.getText().toString().trim();
        } else {
            tvPhoneNum.getText().toString().trim();
        }
        if (phone.equals("") || !MatchUtil.isMobileNO(phone)) {
            ToastUtil.showToast(UserReg30Activity.this, "请正确输入手机号", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }

        // The request's sign is the MD5 of the phone number followed by a constant string.
        final String sign = MD5Utils.GetMD5Code(phone + "YOUR_SIGN_SALT");
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading view is hidden here and in onNext, because onCompleted does nothing
                // in this subscriber.
                hideLoadingView();
                ToastUtil.showToast(mCtx, "验证码发送失败");
            }

            @Override
            public void onNext(String resultStr) {
                hideLoadingView();
                ResultBean resultBean = JSONAdapter.convertValidPhone(mCtx, resultStr);

                if(resultBean.mResultCode == "1"){
                    // On a resend from step 2 this plays the step-2 transition again.
                    setProgressReg(2);
                    tvPhoneNum.setText(phone);
                    startCheckCodeTimer();
                }else{
                    ToastUtil.showToast(mCtx, resultBean.mDesc);
                }
            }
        }, RetrofitService.getInstance().callVerifyCode(phone, sign));
        // The loading view is shown after the request is handed to loadDataFromNet.
        showLoadingView();
    }

    /**
     * 验证码倒计时
     */
    private void startCheckCodeTimer() {
        // Any running countdown is cancelled first, so a resend never leaves two timers
        // decrementing the same counter.
        stopCheckCodeTimer();
        // The Handler binds to the looper of the thread that calls this method, so the button
        // updates happen there and not on the Timer's background thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                regVerifyCodeGet.setText(String.format("%ss", mCount + ""));
                if (mCount < 2) {
                    stopCheckCodeTimer();
                    regVerifyCodeGet.setEnabled(true);
                    regVerifyCodeGet.setText("验证码");
                }
            }
        };

        mReSendCodeTimer = new Timer();
        regVerifyCodeGet.setEnabled(false);
        mReSendCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //一秒计时
                mCount--;
                //发送消息,告知Handler更新;
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * mCount is reset only when a timer was running, so a second call does nothing.
     */
    private void stopCheckCodeTimer() {
        if (mReSendCodeTimer != null) {
            mReSendCodeTimer.cancel();
            mReSendCodeTimer = null;
            mCount = 61;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks a step's Next button ready by swapping its background and setting the matching static
     * flag; only afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        private MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (mEditText.getId()) {
                case R.id.reg_phone:
                    // The phone input needs at least 11 trimmed characters: "1234567890" (10)
                    // keeps the white background and a false flag, while 11 or more turns the
                    // button green.
                    if ("".equals(s.toString().trim()) || s.toString().trim().length() < 11) {
                        nextBtn01.setBackgroundResource(R.drawable.selector_login_btn_white);
                        NEXTBTN01 = false;
                    } else {
                        nextBtn01.setBackgroundResource(R.drawable.selector_login_btn_green);
                        NEXTBTN01 = true;
                    }
                    break;
                case R.id.reg_verify_code:
                    // The code needs at least 6 trimmed characters, and longer input also passes
                    // here.
                    if ("".equals(s.toString().trim()) || s.toString().trim().length() < 6) {
                        nextBtn02.setBackgroundResource(R.drawable.selector_login_btn_white);
                        NEXTBTN02 = false;
                    } else {
                        nextBtn02.setBackgroundResource(R.drawable.selector_login_btn_green);
                        NEXTBTN02 = true;
                    }
                    break;

                case R.id.et_password:
                    // The password uses the same 6-character minimum as the code.
                    if ("".equals(s.toString().trim()) || s.toString().trim().length() < 6) {
                        nextBtn03.setBackgroundResource(R.drawable.selector_login_btn_white);
                        NEXTBTN03 = false;
                    } else {
                        nextBtn03.setBackgroundResource(R.drawable.selector_login_btn_green);
                        NEXTBTN03 = true;
                    }

                    break;
                default:
                    break;
            }
        }
    }

}
