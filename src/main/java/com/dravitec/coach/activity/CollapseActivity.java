/*
 * Sets up the crash layout and connects the title bar, the restart and exit buttons, and key
 * presses. The title back action, restart and every key press go through gotoHomeActivity.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;

/**
 * Crash screen. The back button, restart and any key press lead to HomePageActivity and close this
 * screen; exit closes it and so leaves the app.
 */
public class CollapseActivity extends BaseActivity{
    /**
     * Only declared here and never assigned in this class.
     */
    public TitleBarLayout titel;
    private Button btnRestart, btnExit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collapse);
        btnRestart = ((Button) findViewById(R.id.collapse_restart));
        btnExit = ((Button) findViewById(R.id.collapse_exit));
        ((TitleBarLayout) findViewById(R.id.exception_titlebar_layout)).setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                gotoHomeActivity();
            }

            // The title bar's action callbacks do nothing on this screen.
            @Override
            public void onActionClick() {

            }

            @Override
            public void onActionImageClick() {

            }
        });
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHomeActivity();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the toast, then only finishes this screen.
                ToastUtil.showToast(mAppContext, "上传错误日志");
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key gets the default handling, including the normal
        // back-to-close.
        gotoHomeActivity();
        return true;
    }

    private void gotoHomeActivity() {
        Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set because the intent is built on the application context,
        // not the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing after the start keeps the crash screen out of the back stack.
        finish();
    }
}
