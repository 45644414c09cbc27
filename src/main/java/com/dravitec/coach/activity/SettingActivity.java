/*
 * Settings screen with three rows, each opening one screen: password management, feedback or
 * about. It holds no state beyond what BaseActivity gives it.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.util.MatchUtil;

/**
 * Settings, opened from the "me" tab: password management (the wallet's hint "设置-密码管理"),
 * feedback and about.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_setting);
        // The activity itself listens to all three rows, and onClick tells them apart by view id.
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id does nothing, but only these three views are registered here. This screen
        // stays open beneath the one it starts.
        switch (v.getId()) {
            case R.id.setting_password:
                startActivity(new Intent(mCtx, ManagePasswordActivity.class));
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(mCtx, UserFeedbackActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(mCtx, AboutActivity.class));
                break;
        }
    }
}
