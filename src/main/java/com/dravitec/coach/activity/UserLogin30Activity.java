/*
 * Coach login screen with two modes, phone plus password (mode 1) and phone plus SMS code (mode
 * 2), switched by two tabs that slide the matching input panels in and out. Text watchers record
 * which inputs are non-empty in four static flags, and setLoginButtonType turns those flags into
 * the login button's background. The login and send-code actions validate input, hand an Rx
 * Subscriber and a RetrofitService call to loadDataFromNet, and branch on the parsed ResultBean. A
 * sent code starts a Timer whose ticks reach the UI through a Handler to run a 60-second resend
 * countdown. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.dravitec.coach.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.KeyboardUtil;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.OnPasswordInputFinish;
import com.dravitec.coach.view.PassView;
import com.dravitec.coach.view.TitleBarLayout;
import com.cyvelix.utils.MD5Utils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class UserLogin30Activity extends BaseActivity implements OnPasswordInputFinish {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.tv_logon01)
    TextView tvLogon01;
    @InjectView(R.id.view_prs01)
    View viewPrs01;
    @InjectView(R.id.tv_logon02)
    TextView tvLogon02;
    @InjectView(R.id.view_prs02)
    View viewPrs02;
    @InjectView(R.id.et_username)
    EditText etUsername;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.login_identifying_code_tv)
    Button loginIdentifyingCodeTv;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_code)
    EditText etCode;
    @InjectView(R.id.ll_login01)
    LinearLayout llLogin01;
    @InjectView(R.id.ll_login02)
    LinearLayout llLogin02;
    @InjectView(R.id.login_confirm_btn)
    Button btnLogin;
    @InjectView(R.id.tv_forget_password)
    TextView tvForgetPassword;

    /**
     * 1 selects password login and 2 selects code login. Being static, the value outlives this
     * activity, so a new instance reopens in the last chosen mode; onDestroy does not reset it.
     */
    private static int LOGIN_MODE = 1;
    private static final int ANIMATION_TIME = 500;
    /**
     * 01 and 02 mark the username and password fields as non-empty, 03 and 04 the phone and code
     * fields. They are static, so onDestroy clears them to give the next instance a white login
     * button.
     */
    private static boolean LOGINEDIT01 = false, LOGINEDIT02 = false, LOGINEDIT03 = false, LOGINEDIT04 = false;
    private Timer mReSendCodeTimer;
    /**
     * 61 means no countdown is running: onClick only sends a code in that state, and
     * stopCheckCodeTimer restores it. Each tick decrements before displaying, so the first value
     * shown is 60.
     */
    private int mCount = 61;         // 倒计时时间61秒
    /**
     * Root container of the layout; onClose removes passView from it.
     */
    RelativeLayout ll;       //最外层layout
    PassView passView;    //支付密码输入
    /**
     * Set back to true once passView has slid out and been removed in onClose.
     */
    private boolean PAYPASSWORD = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, because the injector looks every
        // view up in the content just set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login30);
        ButterKnife.inject(this);
        ll = (RelativeLayout) findViewById(R.id.ll);
        //onEventMainThread订阅接受数据
        EventBus.getDefault().register(this);
        // At this point the views have not been laid out, so getWidth returns 0 and the
        // setLoginMode animations move only by the 0.5 offsets; this mainly sets the visibilities
        // and the button colour for the stored mode.
        setTitleListener();
        setLoginMode(LOGIN_MODE);
        setEditTextListener();
        // Prefills the username from the "Tel" extra, or leaves it empty when the extra is absent.
        etUsername.setText(getIntent().getStringExtra("Tel") != null ? getIntent().getStringExtra("Tel").toString() : "");
    }

    /**
     * 密码输入完成
     */
    @Override
    public void inputFinish() {
        Toast.makeText(getApplicationContext(), passView.getStrPassword(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 输入框消失
     */
    @Override
    public void onClose() {
        // Slides passView down by its own height plus half a pixel over 300 ms. The listener is
        // added right after start but still catches the end, because the animation advances on
        // later frames.
        ObjectAnimator animator = ObjectAnimator.ofFloat(passView, "translationY", 0, passView.getHeight() + 0.5f);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll.removeView(passView);
                PAYPASSWORD = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 设置密码
     */
    @Override
    public void setPassword() {
        // Only shows a toast; no password screen is opened here.
        ToastUtil.showToast(mCtx, "去设置密码");
    }

    /**
     * Each field gets its own watcher that keeps the field, so afterTextChanged can tell by id
     * which flag to update.
     */
    private void setEditTextListener() {
        etUsername.addTextChangedListener(new MyTextWatcher(etUsername));
        etPassword.addTextChangedListener(new MyTextWatcher(etPassword));
        etPhone.addTextChangedListener(new MyTextWatcher(etPhone));
        etCode.addTextChangedListener(new MyTextWatcher(etCode));
    }

    /**
     * Delivered on the main thread by EventBus through the onEventMainThread naming; an event of
     * type 12549 closes this screen and every other type is ignored.
     */
    public void onEventMainThread(AnyEventType event) {
        if (event.getType() == 12549) {
            finish();
        }
    }

    /**
     * Mode 1 checks flags 01 and 02, and any other mode checks 03 and 04; the button turns green
     * only when both fields of that mode are non-empty. Example: username filled and password
     * empty gives white.
     */
    private void setLoginButtonType(int loginMode) {
        if (loginMode == 1) {
            if (LOGINEDIT01 && LOGINEDIT02) {
                btnLogin.setBackgroundResource(R.drawable.selector_login_btn_green);
            } else {
                btnLogin.setBackgroundResource(R.drawable.selector_login_btn_white);
            }
        } else {
            if (LOGINEDIT03 && LOGINEDIT04) {
                btnLogin.setBackgroundResource(R.drawable.selector_login_btn_green);
            } else {
                btnLogin.setBackgroundResource(R.drawable.selector_login_btn_white);
            }
        }
    }

    /**
     * Sets its field's flag to true, clears it when the text is empty, then recolours the button
     * for the mode that field belongs to (1 for username and password, 2 for phone and code).
     */
    private class MyTextWatcher implements TextWatcher {

        EditText mEditText;

        public MyTextWatcher(EditText editText) {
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
                case R.id.et_username:
                    LOGINEDIT01 = true;
                    setLoginButtonType(1);
                    // The length check decides emptiness; when it clears the flag, the button is
                    // recoloured a second time with the corrected value.
                    if ("".equals(s) || s.length() == 0) {
                        LOGINEDIT01 = false;
                        setLoginButtonType(1);
                    }
                    break;

                case R.id.et_password:
                    LOGINEDIT02 = true;
                    if ("".equals(s) || s.length() == 0) {
                        LOGINEDIT02 = false;
                    }

                    setLoginButtonType(1);
                    break;

                case R.id.et_phone:
                    LOGINEDIT03 = true;
                    if ("".equals(s) || s.length() == 0) {
                        LOGINEDIT03 = false;
                    }
                    setLoginButtonType(2);
                    break;

                case R.id.et_code:
                    LOGINEDIT04 = true;
                    if ("".equals(s) || s.length() == 0) {
                        LOGINEDIT04 = false;
                    }
                    setLoginButtonType(2);
                    break;
            }
        }
    }

    /**
     * Back hides the soft keyboard for each of the four inputs before finishing, so no keyboard
     * stays up over the previous screen. The action button opens registration with registerType 1,
     * while the forgot-password link uses 2.
     */
    private void setTitleListener() {
        titlebarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);//强制隐藏键盘
                imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);//强制隐藏键盘
                imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);//强制隐藏键盘
                imm.hideSoftInputFromWindow(etCode.getWindowToken(), 0);//强制隐藏键盘
                finish();
            }

            @Override
            public void onActionClick() {
                Intent intent1 = new Intent(mCtx, UserReg30Activity.class);
                intent1.putExtra("registerType", 1);
                startActivity(intent1);
            }

            @Override
            public void onActionImageClick() {

            }
        });
    }

    /**
     * Both panels are made visible first so both can be animated during the 500 ms slide. Mode 1
     * moves llLogin01 in from the left and llLogin02 out to the right, then hides llLogin02 with
     * GONE. Mode 2 reverses this and leaves llLogin01 INVISIBLE. Example with a 600 px width in
     * mode 2: llLogin01 goes from 0 to -599.5 and llLogin02 from 600.5 to 0, the second using
     * llLogin01's width.
     */
    private void setLoginMode(int loginMode) {
        if (loginMode == 1) {
            llLogin01.setVisibility(View.VISIBLE);
            llLogin02.setVisibility(View.VISIBLE);
            setLoginButtonType(1);
            // The forgot-password link and the viewPrs01 marker belong to password mode; mode 2
            // hides them and shows viewPrs02.
            tvForgetPassword.setVisibility(View.VISIBLE);
            viewPrs01.setVisibility(View.VISIBLE);
            viewPrs02.setVisibility(View.GONE);
            ObjectAnimator animator01 = ObjectAnimator.ofFloat(llLogin01, "translationX", -llLogin01.getWidth() + 0.5f, 0);
            ObjectAnimator animator02 = ObjectAnimator.ofFloat(llLogin02, "translationX", 0, llLogin02.getWidth() + 0.5f);
            animator02.setDuration(ANIMATION_TIME);
            animator01.setDuration(ANIMATION_TIME);
            animator02.start();
            animator01.start();
            animator02.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE removes the hidden password-mode panel from layout, whereas mode 2
                    // leaves llLogin01 INVISIBLE so it still takes its space.
                    llLogin02.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            llLogin01.setVisibility(View.VISIBLE);
            llLogin02.setVisibility(View.VISIBLE);
            setLoginButtonType(2);
            tvForgetPassword.setVisibility(View.GONE);
            viewPrs01.setVisibility(View.GONE);
            viewPrs02.setVisibility(View.VISIBLE);
            ObjectAnimator animator01 = ObjectAnimator.ofFloat(llLogin01, "translationX", 0, -llLogin01.getWidth() + 0.5f);
            ObjectAnimator animator02 = ObjectAnimator.ofFloat(llLogin02, "translationX", llLogin01.getWidth() + 0.5f, 0);
            animator02.setDuration(ANIMATION_TIME);
            animator01.setDuration(ANIMATION_TIME);
            animator01.start();
            animator02.start();
            animator02.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    llLogin01.setVisibility(View.INVISIBLE);
                    llLogin02.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Tapping the tab of the mode already shown does nothing, so the slide animation only runs on
     * a real change. The code button only sends while mCount is 61, which blocks resends during a
     * countdown. The login button picks its request from LOGIN_MODE.
     */
    @OnClick({R.id.tv_logon01, R.id.tv_logon02, R.id.tv_forget_password, R.id.login_identifying_code_tv, R.id.login_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_logon01:
                if (LOGIN_MODE != 1) {
                    setLoginMode(1);
                    LOGIN_MODE = 1;
                }
                break;
            case R.id.tv_logon02:
                if (LOGIN_MODE != 2) {
                    setLoginMode(2);
                    LOGIN_MODE = 2;
                }
                break;
            case R.id.tv_forget_password:
                Intent intent2 = new Intent(mCtx, UserReg30Activity.class);
                intent2.putExtra("registerType", 2);
                startActivity(intent2);
                break;
            case R.id.login_identifying_code_tv:
                //发送验证码
                if (mCount == 61) {
                    etCode.requestFocus();
                    sendCode();
                }
                break;
            case R.id.login_confirm_btn:
                //手机登录
                if (LOGIN_MODE == 1) {
                    phoneNumAndPasswordLogin();
                } else {
                    phoneNumAndCodeLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires a trimmed phone number accepted by MatchUtil.isMobileNO and a non-empty password,
     * then checks the network. The password is sent as its MD5 digest. onError only hides the
     * loading view, so a failed request shows no message. On result code "1" the token is stored
     * in SharePreUtil and AppInfo, HomePageActivity is started, event 20001 is posted and the
     * screen closes. Otherwise the return code decides: 507 opens UploadCoachInfoActivity with the
     * number, 505 shows a fixed toast, 503 opens UnderReviewActivity, and every other code shows
     * the server's mDesc.
     */
    private void phoneNumAndPasswordLogin() {
        String userName = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (userName.equals("") || MatchUtil.isMobileNO(userName) == false) {
            ToastUtil.showToast(this, "请正确输入手机号", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }
        if (password.equals("")) {
            ToastUtil.showToast(this, "请输入密码", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }
        if (NetUtil.checkNet(this)) {
            // Only the digest leaves the device; the plain password is not passed to the request.
            String passwordMd5 = MD5Utils.GetMD5Code(password);
            loadDataFromNet(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingView();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onCompleted();
                                }

                                @Override
                                public void onNext(String str) {
                                    // Hides the loading view before the result is parsed, so it
                                    // also disappears when the response reports an error.
                                    onCompleted();
                                    ResultBean result = JSONAdapter.convertLogin(mCtx, str);
                                    if ("1".equals(result.mResultCode)) {
                                        SharePreUtil.setString(UserLogin30Activity.this, "TokenId", result.mTokenId);
                                        SharePreUtil.setString(UserLogin30Activity.this, "Tel", userName);
                                        AppInfo.mTokenId = result.mTokenId;
                                        Intent mainIntent = new Intent(UserLogin30Activity.this, HomePageActivity.class);
                                        UserLogin30Activity.this.startActivity(mainIntent);
                                        EventBus.getDefault().post(new AnyEventType(20001, null));
                                        // 隐藏键盘 finish本页面
                                        KeyboardUtil.isShowKeyBoard(false, etPhone, UserLogin30Activity.this);
                                        KeyboardUtil.isShowKeyBoard(false, etCode, UserLogin30Activity.this);
                                        finishToNewActivity();
                                    } else {
                                        if (result.mReturnCode.equals("507") || result.mReturnCode.equals("505")) {
                                            if (result.mReturnCode.equals("507")) {
                                                ToastUtil.showToast(mCtx, "对不起,您上传的资料不完整");
                                                Intent intent = new Intent(UserLogin30Activity.this, UploadCoachInfoActivity.class);
                                                intent.putExtra("Tel", userName);
                                                startActivity(intent);
                                                KeyboardUtil.isShowKeyBoard(false, etPhone, UserLogin30Activity.this);
                                                KeyboardUtil.isShowKeyBoard(false, etCode, UserLogin30Activity.this);
                                            } else if (result.mReturnCode.equals("505")) {
                                                ToastUtil.showToast(mCtx, "对不起,您的审核未通过,请联系客服咨询!");
                                            }
                                        } else {
                                            if (result.mReturnCode.equals("111") || result.mReturnCode.equals("136")) {
                                                ToastUtil.showToast(mCtx, result.mDesc);
                                            } else if (result.mReturnCode.equals("503")) {
                                                Intent intent = new Intent(UserLogin30Activity.this, UnderReviewActivity.class);
                                                intent.putExtra("phoneNum", userName);
                                                startActivity(intent);
                                            } else if (result.mReturnCode.equals("138")) {
                                                ToastUtil.showToast(mCtx, result.mDesc);
                                            } else {
                                                ToastUtil.showToast(mCtx, result.mDesc);
                                            }
                                        }
                                    }
                                }
                            }
                    , RetrofitService.getInstance()
                            .callUserLoginPassword(userName, passwordMd5));
            // Called after the request is handed to loadDataFromNet; the subscriber's callbacks
            // hide it again.
            showLoadingView();
        } else {
            ToastUtil.showToast(this, "当前网络不可用", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendCode() {
        // Same phone-number check as the two login paths. The request carries a sign made from the
        // MD5 of the number joined with a fixed suffix. Only result code "1" starts the resend
        // countdown; any other code shows the server's mDesc and leaves the button enabled.
        String phoneNum = etPhone.getText().toString().trim();
        if (phoneNum.equals("") || MatchUtil.isMobileNO(phoneNum) == false) {
            ToastUtil.showToast(this, "请正确输入手机号", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            return;
        }
        if (NetUtil.checkNet(this)) {
            String sign = MD5Utils.GetMD5Code(phoneNum + "SIGN_SALT_PLACEHOLDER");
            loadDataFromNet(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingView();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onCompleted();
                                }

                                @Override
                                public void onNext(String str) {
                                    hideLoadingView();
                                    ResultBean result = JSONAdapter.convertValidPhone(mCtx, str);
                                    if (result.mResultCode.equals("1")) {
                                        startCheckCodeTimer();
                                    } else {
                                        ToastUtil.showToast(mCtx, result.mDesc);
                                    }
                                }
                            }
                    , RetrofitService.getInstance()
                            .callVerifyCode(phoneNum, sign));
            showLoadingView();
        } else {
            ToastUtil.showToast(this, "当前网络不可用", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 验证码获取计时器
     */
    private void startCheckCodeTimer() {
        // Cancelling any running timer first keeps two timers from decrementing mCount together,
        // and it also resets mCount to 61. The Handler is made on the main thread, so TimerTask
        // ticks from the timer thread update the button through it. Ticks start at once and repeat
        // every 1000 ms: the button shows 60s, 59s and so on. When a tick leaves mCount at 1, the
        // timer stops, mCount returns to 61 and the button is re-enabled with its original text.
        stopCheckCodeTimer();

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loginIdentifyingCodeTv.setText(String.format("%ss", "" + mCount));
                if (mCount < 2) {
                    stopCheckCodeTimer();
                    loginIdentifyingCodeTv.setText("获取验证码");
                    loginIdentifyingCodeTv.setEnabled(true);
                }
            }
        };
        mReSendCodeTimer = new Timer();

        // Disabled before the first tick, so the button cannot be pressed again during the
        // countdown.
        loginIdentifyingCodeTv.setEnabled(false);
        mReSendCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCount--;
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * mCount is reset only when a timer existed; together with the 61 set at declaration, this
     * keeps 61 meaning "no countdown".
     */
    private void stopCheckCodeTimer() {
        if (mReSendCodeTimer != null) {
            mReSendCodeTimer.cancel();
            mReSendCodeTimer = null;
            mCount = 61;
        }
    }

    /**
     * Validates the phone number like password login and requires the trimmed code to be exactly 6
     * characters; the code is sent as typed, without hashing. The result is handled as in
     * phoneNumAndPasswordLogin: code "1" stores the token and opens HomePageActivity, 507, 505 and
     * 503 are routed the same way, and any other code shows the server's mDesc.
     */
    private void phoneNumAndCodeLogin() {
        String phoneNum = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (phoneNum.equals("") || MatchUtil.isMobileNO(phoneNum) == false) {
            ToastUtil.showToast(this, "请正确输入手机号", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else if (code.equals("") || code.length() != 6) {
            ToastUtil.showToast(this, "请正确输入验证码", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else {
            if (NetUtil.checkNet(this)) {
                loadDataFromNet(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                        hideLoadingView();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        onCompleted();
                                    }

                                    @Override
                                    public void onNext(String str) {
                                        onCompleted();
                                        ResultBean result = JSONAdapter.convertLogin(mCtx, str);
                                        if ("1".equals(result.mResultCode)) {
                                            SharePreUtil.setString(UserLogin30Activity.this, "TokenId", result.mTokenId);
                                            // Stores the number used for this login under "Tel",
                                            // the same key password login uses for the username.
                                            SharePreUtil.setString(UserLogin30Activity.this, "Tel", phoneNum);
                                            AppInfo.mTokenId = result.mTokenId;
                                            Intent mainIntent = new Intent(UserLogin30Activity.this, HomePageActivity.class);
                                            UserLogin30Activity.this.startActivity(mainIntent);
                                            EventBus.getDefault().post(new AnyEventType(20001, null));
                                            // 隐藏键盘 finish本页面
                                            KeyboardUtil.isShowKeyBoard(false, etPhone, UserLogin30Activity.this);
                                            KeyboardUtil.isShowKeyBoard(false, etCode, UserLogin30Activity.this);
                                            finishToNewActivity();
                                        } else {
                                            if (result.mReturnCode.equals("507") || result.mReturnCode.equals("505")) {
                                                if (result.mReturnCode.equals("507")) {
                                                    ToastUtil.showToast(UserLogin30Activity.this, "对不起,您上传的资料不完整");
                                                    Intent intent = new Intent(UserLogin30Activity.this, UploadCoachInfoActivity.class);
                                                    intent.putExtra("Tel", phoneNum);
                                                    startActivity(intent);
                                                    KeyboardUtil.isShowKeyBoard(false, etPhone, UserLogin30Activity.this);
                                                    KeyboardUtil.isShowKeyBoard(false, etCode, UserLogin30Activity.this);
                                                } else if (result.mReturnCode.equals("505")) {
                                                    ToastUtil.showToast(UserLogin30Activity.this, "对不起,您的审核未通过,请联系客服咨询!");
                                                }
                                            } else {
                                                if (result.mReturnCode.equals("111") || result.mReturnCode.equals("136")) {
                                                    ToastUtil.showToast(UserLogin30Activity.this.mCtx, result.mDesc);
                                                } else if (result.mReturnCode.equals("503")) {
                                                    Intent intent = new Intent(UserLogin30Activity.this, UnderReviewActivity.class);
                                                    intent.putExtra("phoneNum", phoneNum);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.showToast(UserLogin30Activity.this.mCtx, result.mDesc);
                                                }
                                            }
                                        }
                                    }
                                }
                        , RetrofitService.getInstance()
                                .callUserLogin(phoneNum, code));
                showLoadingView();
            } else {
                ToastUtil.showToast(this, "当前网络不可用", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * Clears the four static field flags so the next instance starts with a white login button,
     * and unregisters the EventBus subscription made in onCreate; LOGIN_MODE keeps its value.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOGINEDIT01 = false;
        LOGINEDIT02 = false;
        LOGINEDIT03 = false;
        LOGINEDIT04 = false;
        EventBus.getDefault().unregister(this);
    }


}
