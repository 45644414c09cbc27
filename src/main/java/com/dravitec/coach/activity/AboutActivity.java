/*
 * About screen: shows the installed version name, asks the server for the latest version, and
 * offers an update dialog or an app-market rating link. The network reply sets the update fields
 * and isNewVersion, and the update row's click handler reads them later. Until a valid reply
 * arrives, the update row just shows a toast. Six quick taps on the logo open the server switcher
 * in debug builds.
 */
package com.dravitec.coach.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.BuildConfig;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.service.MyDownloadService;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipVersonDialog;
import com.dravitec.coach.util.ApkInfoUtil;
import com.dravitec.coach.util.JSONUtils;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    @InjectView(R.id.tv_version)
    TextView tvVersion;
    @InjectView(R.id.tv_new_version)
    TextView tvNewVersion;
    @InjectView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @InjectView(R.id.rl_grade)
    RelativeLayout rlGrade;

    /**
     * clickCount and clickTime count the rapid taps on the logo.
     */
    private int clickCount = 0;
    private long clickTime = 0;
    /**
     * The three strings and isNewVersion come from the last valid update reply and stay at their
     * defaults until one arrives.
     */
    private String mUpdateDesc;
    private String mDownloadUrl;
    private String mVersionName;
    private boolean isNewVersion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);

        // append keeps the label's existing text and adds the version after it, while tvNewVersion
        // is fully replaced until the reply comes in.
        tvVersion.append(ApkInfoUtil.getVersionName(mAppContext));
        tvNewVersion.setText(ApkInfoUtil.getVersionName(mAppContext));

        versionDetection();

        findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickTime is 0 only before the first tap, so the first tap measures a gap of
                // about 0 ms and counts as 1.
                if (clickTime == 0) {
                    clickTime = System.currentTimeMillis();
                }

                // A pause over 500 ms resets the count to 0 on that tap. Six more quick taps are
                // then needed, each no more than 500 ms after the one before.
                if (System.currentTimeMillis() - clickTime > 500) {//点击间隔大于500ms重新开始计数
                    clickCount = 0;
                } else {
                    clickCount++;
                }
                clickTime = System.currentTimeMillis();

                // The test is for exactly 6, so a seventh quick tap does not open the screen
                // again. Release builds never open it.
                if (clickCount == 6 && BuildConfig.DEBUG)
                    startActivity(new Intent(mCtx, ServerChangeActivity.class));
            }
        });
    }

    private void versionDetection() {
        rx.Subscriber<String> s = new rx.Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                JSONObject json = JSONUtils.getJSONObject(s);
                // Only a reply whose "code" is "0" is used. Anything else leaves the screen
                // unchanged.
                if (json == null || !JSONUtils.getValue(json, "code").equals("0"))
                    return;

                try {
                    JSONObject dataObj = json.getJSONObject("data");
                    int versionNum = JSONUtils.getIntValue(dataObj, "versionNum");
                    mUpdateDesc = JSONUtils.getValue(dataObj, "updateDesc");
                    mDownloadUrl = JSONUtils.getValue(dataObj, "downloadUrl");
                    mVersionName = JSONUtils.getValue(dataObj, "versionName");
                    int localVersionCode = ApkInfoUtil.getVersionCode(mAppContext);
                    // The server's versionNum is compared with the installed version code, not the
                    // name. For example, a local code of 12 and a server code of 13 mark a new
                    // version.
                    if (localVersionCode < versionNum) {
                        isNewVersion = true;
                        tvNewVersion.setText("发现新版本: " + mVersionName);
                    } else {
                        isNewVersion = false;
                        tvNewVersion.setText("已是最新版本");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Passes the subscriber and the update-info request to the base class's loadDataFromNet.
        loadDataFromNet(s, RetrofitService.getInstance().callUpdateInfo());
    }

    @OnClick({R.id.rl_update, R.id.rl_grade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_grade:
                try {
                    // The market: URI opens this package's store page. The catch covers devices
                    // where no app handles it.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mAppContext, "无法进入市场");
                }
                break;
            case R.id.rl_update:
                // The update is passed as not forced (0), so the user can dismiss the dialog.
                if (isNewVersion)
                    showUpdateDialog(this, mUpdateDesc, mDownloadUrl, 0);
                else
                    ToastUtil.showToast(mAppContext, "已经最新版本");
                break;
        }
    }

    /**
     * When isForce is 1, the dialog hides the later button, ignores outside touches and consumes
     * the back key. The only way out is then the update button, which starts MyDownloadService
     * with the download url.
     */
    public final void showUpdateDialog(Activity context, String desc, final String url, int isForce) {
        final TipVersonDialog dialog = new TipVersonDialog(context, R.style.CustomDialogStyle, "版本更新", desc, true);
        dialog.show();
        dialog.setRightText("马上更新");
        dialog.setLeftText("稍后更新");
        dialog.setContentText(desc);
        dialog.setListener(new TipVersonDialog.ITipDialogListener() {
            @Override
            public void clickLeft() {
                dialog.dismiss();
            }

            @Override
            public void clickRight() {
                dialog.dismiss();
                Intent intent = new Intent(mCtx, MyDownloadService.class);
                intent.putExtra("url", url);
                startService(intent);
            }
        });
        if (isForce == 1) {
            dialog.setLeftButtonVisible(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Returning true for KEYCODE_BACK consumes it, so the back key cannot close a
                    // forced dialog.
                    return i == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }
}
