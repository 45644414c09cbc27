/*
 * Walks the user through entering a password in a fixed-length input, step by step, then submits
 * it. When the HavePsw extra is true there are three steps (old password, new password,
 * confirmation); otherwise there are two (new password, confirmation). mInputCount tracks the
 * step, mNowEtPsw holds the last complete entry, and mOldPsw and mPsw1 keep earlier steps until
 * setPsw sends them. A success reply posts an EventBus event and closes the screen.
 */
package com.dravitec.coach.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.KeyboardUtil;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.PasswordInputView;
import com.dravitec.coach.view.TitleBarLayout;

import de.greenrobot.event.EventBus;
import rx.Subscriber;

/**
 * 设置/修改密码页面
 */
public class UserChangePasswordActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener {

    private PasswordInputView passwordInput;
    private TextView passwordInputTip;
    private Button passwordInputNext;
    TitleBarLayout titleBarLayout;
    // 是否有密码
    private boolean mHavePsw = false;
    // 输入密码次数
    private int mInputCount = 1;
    // 第一次密码
    private String mPsw1 = "";
    /**
     * Filled at step one of a change, and sent only when setPsw is called with type 1.
     */
    private String mOldPsw = "";
    // 当前密码
    private String mNowEtPsw = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_user_change_password);
        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBarLayout.setTitleBarListener(this);
        passwordInput = (PasswordInputView) findViewById(R.id.change_pasw_input);
        passwordInputTip = (TextView) findViewById(R.id.change_pasw_input_tip);
        passwordInputNext = (Button) findViewById(R.id.change_next);
        passwordInputNext.setOnClickListener(this);
        mHavePsw = getIntent().getBooleanExtra("HavePsw", false);
        if (mHavePsw) {
            // 修改密码
            titleBarLayout.setTitleText("修改密码");
            passwordInputTip.setText("请输入旧密码验证身份");
        } else {
            // 设置密码
            titleBarLayout.setTitleText("设置密码");
            passwordInputTip.setText("请输入新密码");
        }
        // mPsw1 is still empty at this point, so for any nonzero PASSWORD_LENGTH the Next button
        // always starts disabled until the listener sees a full entry.
        if (mPsw1.length() != PasswordInputView.PASSWORD_LENGTH) {
            passwordInputNext.setEnabled(false);
            passwordInputNext.setTextColor(Color.WHITE);
        }

        // 设置监听
        passwordInput.setListener(new PasswordInputView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                // mNowEtPsw is updated only on a full-length entry, so a partial entry leaves the
                // previous value in place while the button is disabled.
                if (psw.length() != PasswordInputView.PASSWORD_LENGTH) {
                    passwordInputNext.setEnabled(false);
                    passwordInputNext.setTextColor(Color.WHITE);
                } else {
                    mNowEtPsw = psw;
                    passwordInputNext.setEnabled(true);
                    passwordInputNext.setTextColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == passwordInputNext) {
            if (mHavePsw) {
                if (mInputCount == 1) {
                    // The old password is not checked on the device; it is stored and sent along
                    // with the new one for the server to verify.
                    mOldPsw = mNowEtPsw;
                    passwordInputTip.setText("请输入新密码");
                    passwordInput.clearPassword();
                    mInputCount++;
                } else if (mInputCount == 2) {
                    mPsw1 = mNowEtPsw;
                    passwordInputTip.setText("再次确认新密码");
                    passwordInputNext.setText("确 定");
                    passwordInput.clearPassword();
                    mInputCount++;
                } else if (mInputCount == 3) {
                    // On a mismatch the step count stays at 3, so the next tap compares the new
                    // entry against the same mPsw1 again; there is no way back to retype the new
                    // password from here.
                    if (mPsw1.equals(mNowEtPsw)) {
                        // 确定
                        setPsw(1);
                    } else {
                        ToastUtil.showToast(this, "两次新密码输入不一致");
                    }
                }
            } else {
                if (mInputCount == 1) {
                    mPsw1 = mNowEtPsw;
                    passwordInputTip.setText("再次确认新密码");
                    passwordInputNext.setText("确 定");
                    passwordInput.clearPassword();
                    mInputCount++;
                } else if (mInputCount == 2) {
                    // Same rule as the change flow: a mismatch keeps mInputCount at 2 and compares
                    // again on the next tap.
                    if (mPsw1.equals(mNowEtPsw)) {
                        // 确定
                        setPsw(0);
                    } else {
                        ToastUtil.showToast(this, "两次密码输入不一致");
                    }
                }
            }
        }
    }

    /**
     * 提交新密码，type为0时不带旧密码
     */
    public void setPsw(int type) {
        // Closes the keyboard first, whether or not the request is sent.
        KeyboardUtil.closeKeyBoard(mCtx, passwordInput);
        if (!NetUtil.checkNet(this)) {// 没有网络
            ToastUtil.showToast(this, "当前网络不可用", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
        } else {

            // Type 0 sends null as the old password and type 1 sends mOldPsw from step one; in
            // both cases mPsw1 is the new password.
            loadDataFromNet(new Subscriber<String>() {
                // Left empty because onNext and onError each hide the loading view themselves.
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoadingView();
                    ToastUtil.showToast(UserChangePasswordActivity.this, "设置失败，请稍后再试");
                }

                @Override
                public void onNext(String resultStr) {
                    Log.d("convertSetPsw", resultStr);
                    try {
                        hideLoadingView();
                        ResultBean resultBean = JSONAdapter.convertSetPsw(resultStr);
                        // Success here is result code "1"; any other code shows the server's mDesc
                        // text and keeps the screen open.
                        if ("1".equals(resultBean.mResultCode)) {
                            ToastUtil.showToast(UserChangePasswordActivity.this, "设置成功!!");
                            // Posts an AnyEventType with code 12548 and no payload to the default
                            // EventBus, which reaches any subscriber registered for that type; the
                            // activity then closes.
                            EventBus.getDefault().post(new AnyEventType(12548, null));
                            finish();
                        } else {
                            ToastUtil.showToast(UserChangePasswordActivity.this, resultBean.mDesc);
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or reading the result, including a null result
                        // from convertSetPsw, lands here and shows the generic failure text.
                        e.printStackTrace();
                        ToastUtil.showToast(UserChangePasswordActivity.this, "设置失败，请稍后再试");
                    }
                }
            }, RetrofitService.getInstance().callUpdatePassword(mPsw1, type == 0 ? null : mOldPsw));
            // Shown after subscribing; onNext or onError hides it once the request ends.
            showLoadingView();
        }
    }

    /**
     * The title bar's image and action buttons do nothing on this screen; only back is handled.
     */
    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onBackClick() {
        KeyboardUtil.hideInputMethodWindow(this);
        finish();
    }

}
