package com.dravitec.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;

/**
 * Debug screen (six quick taps on the logo in About): edits the server root, applies it at once
 * with RetrofitService.changeServerURL and saves it as the "ServerRootPath" setting, which the
 * application applies at every start.
 */
public class ServerChangeActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_SERVER_ROOT = "ServerRootPath";

    private EditText mEtServerRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_server_change);
        mEtServerRoot = (EditText) findViewById(R.id.et_server_root);
        mEtServerRoot.setText(SharePreUtil.getString(mCtx, KEY_SERVER_ROOT, RetrofitService.ServerRootPath));
        findViewById(R.id.btn_server_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String url = mEtServerRoot.getText().toString().trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            ToastUtil.showToast(mCtx, getString(R.string.server_change_invalid));
            return;
        }
        // Retrofit takes a root only when it ends with "/".
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        try {
            RetrofitService.changeServerURL(url);
        } catch (IllegalArgumentException e) {
            ToastUtil.showToast(mCtx, getString(R.string.server_change_invalid));
            return;
        }
        SharePreUtil.setString(mCtx, KEY_SERVER_ROOT, url);
        ToastUtil.showToast(mCtx, getString(R.string.server_change_done));
        finish();
    }
}
