/*
 * Handles the verification-code step of password recovery. It sends a code to the phone number
 * held in AppInfo.mCoachMsg and, once a six-character code is typed, hands it to
 * ForgetSetPswActivity. The send link is disabled while the verification countdown runs and
 * re-enabled when it ends. When the next screen returns RESULT_OK for request 1500, this screen
 * closes too.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseVerifyCodeActivity;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;

/**
 * 忘记密码->输入验证码
 */
public class UserForgetPswdActivity extends BaseVerifyCodeActivity implements View.OnClickListener {
    private TextView mTvSendCode;
    private EditText mEtCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_user_forget_psw);

        mTvSendCode = (TextView) findViewById(R.id.identifying_code_tv);
        mEtCode = (EditText) findViewById(R.id.identifying_code_et);

        mTvSendCode.setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1500 with RESULT_OK closes this screen; backing out of the next screen
        // returns here with the typed code still in place.
        if (resultCode == RESULT_OK && requestCode == 1500) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                String code = mEtCode.getText().toString().trim();
                // Any six characters after trimming pass; no check for digits is made here.
                if (!code.equals("") && code.length() == 6) {
                    Intent intent = new Intent(this, ForgetSetPswActivity.class);
                    intent.putExtra("Code", code);
                    startActivityForResult(intent, 1500);
                    // The countdown is cancelled as the next screen opens.
                    cancleVerifyCodeTimer();
                } else {
                    ToastUtil.showToast(this, "请正确输入验证码", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.identifying_code_tv:
                mEtCode.requestFocus();
                sendVerifyCode(AppInfo.mCoachMsg.getTel());
                break;
            default:
                break;
        }
    }

    @Override
    protected void verifyCodeChange(int time) {
        // Disables the link while the time is shown, so a new code cannot be requested
        // mid-countdown.
        mTvSendCode.setEnabled(false);
        mTvSendCode.setText(getString(R.string.phone_verify_code_time, time+""));
    }

    @Override
    protected void verifyOver() {
        mTvSendCode.setEnabled(true);
        mTvSendCode.setText(getString(R.string.get_code));
    }
}
