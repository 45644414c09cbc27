/*
 * Resets a payment password in two steps: the first button press stores the entered password, and
 * the second compares a new entry against it. The password view's change listener keeps the button
 * enabled only while the entry has exactly PASSWORD_LENGTH characters, and it stores each full
 * entry in mNowEtPsw. If both entries match, setPsw sends the password with the verification code
 * taken from the "Code" extra. The server result is shown as toasts, and success returns RESULT_OK
 * and closes the screen.
 */
package com.dravitec.coach.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.PasswordInputView;

import rx.Subscriber;

public class ForgetSetPswActivity extends BaseActivity {
    private TextView mTvTip;
    private Button mBtn;
    private PasswordInputView mPswView;
    /**
     * Stage counter: 1 means the first entry and 2 means the confirmation; it never returns to 1,
     * so after a mismatch only the second entry is retyped.
     */
    private int mInputCount = 1;
    private String mPsw = "";
    private String mCode = "";
    /**
     * Updated only when the entry reaches full length, so it always holds the latest complete
     * password, not partial input.
     */
    private String mNowEtPsw = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_forget_set_psw);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTvTip = (TextView) findViewById(R.id.input_tip_tv);
        mBtn = (Button) findViewById(R.id.btn);
        mPswView = (PasswordInputView) findViewById(R.id.psw_view);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stage 1 moves the current entry into mPsw and resets the view so the same digits
                // must be typed again.
                if (mInputCount == 1) {
                    // 第一次输入
                    mPsw = mNowEtPsw;
                    mTvTip.setText("再次输入新支付密码");
                    mBtn.setText("确 定");
                    mPswView.clearPassword();
                    mInputCount++;
                } else if (mInputCount == 2) {
                    // 第二次输入，验证两次输入一致
                    if (mPsw.equals(mNowEtPsw)) {
                        // 调用接口
                        setPsw();
                    } else {
                        // On a mismatch the stage stays at 2 and the stored first entry is kept
                        // for the next try.
                        ToastUtil.showToast(ForgetSetPswActivity.this, "两次密码输入不一致", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });

        // Verification code from the previous screen; it is sent unchanged with the new password.
        mCode = getIntent().getStringExtra("Code");
        // mPsw is still empty here, so the button always starts disabled with the light green text
        // colour.
        if (mPsw.length() != PasswordInputView.PASSWORD_LENGTH) {
            mBtn.setEnabled(false);
            mBtn.setTextColor(Color.parseColor("#5DE381"));
        }
        mPswView.setListener(new PasswordInputView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                // Any length other than the full length disables the button, so a press always
                // sees a complete entry.
                if (psw.length() != PasswordInputView.PASSWORD_LENGTH) {
                    mBtn.setEnabled(false);
                    mBtn.setTextColor(Color.parseColor("#5DE381"));
                } else {
                    mNowEtPsw = psw;
                    mBtn.setEnabled(true);
                    mBtn.setTextColor(0xffffffff);
                }
            }
        });
    }

    /**
     * 重置支付密码
     */
    public void setPsw() {
        // 检测网络
        if (!NetUtil.checkNet(ForgetSetPswActivity.this)) {
            ToastUtil.showToast(ForgetSetPswActivity.this, "当前网络不可用");
        } else {
            loadDataFromNet(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable exception) {
                    hideLoadingView();
                    ToastUtil.showToast(ForgetSetPswActivity.this, "设置失败，请稍后再试",
                            ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                }

                @Override
                public void onNext(String str) {
                    try {
                        hideLoadingView();
                        // 创建返回结果对象，然后根据返回码判断处理结果
                        ResultBean resultBean = JSONAdapter.convertResetPassword(str);
                        // Only result code "1" counts as success; all other results are explained
                        // by the return code below.
                        if (resultBean.mResultCode == "1") {
                            // 操作成功，更新UI
                            ToastUtil.showToast(ForgetSetPswActivity.this, "设置成功!!");
                            ForgetSetPswActivity.this.setResult(Activity.RESULT_OK);
                            ForgetSetPswActivity.this.finish();

                        } else {
                            // Return codes 104 and 105 both mean a wrong verification code; every
                            // other code shows a generic busy message.
                            switch (resultBean.mReturnCode) {
                                case "104":
                                case "105":
                                    // 验证码错误
                                    ToastUtil.showToast(ForgetSetPswActivity.this, "验证码错误");
                                    break;
                                default:
                                    // 系统繁忙
                                    ToastUtil.showToast(ForgetSetPswActivity.this, "系统繁忙，请稍后再试");
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(ForgetSetPswActivity.this, "设置失败，请稍后再试",
                                ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                    }
                }
            }, RetrofitService.getInstance().callResetPassword(mPsw, mCode));
            showLoadingView();
        }
    }
}
