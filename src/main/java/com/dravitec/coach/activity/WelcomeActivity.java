/*
 * Entry screen that plays a logo animation and then decides where the user goes. After a
 * two-second timer on the main thread, it loads the saved token and phone from preferences and the
 * serialized coach info into the AppInfo statics. An empty token fades in the login and register
 * buttons; otherwise it opens HomePageActivity and leaves this screen. It also listens on EventBus
 * and finishes itself when an event of type 20001 arrives.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.util.ActivityKiller;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.SerializeManager;
import com.dravitec.coach.util.SharePreUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_login;
    private Button btn_register;
    private LinearLayout ll_loginandregister;
    private ImageView iv_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏，状态栏透明
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // requestWindowFeature above has to run before content is set, which is why setContentView
        // comes only after the window flags.
        setContentView(R.layout.activity_welcome);
        EventBus.getDefault().register(mCtx);

        btn_login = (Button) findViewById(R.id.btn_welcome_login);
        btn_register = (Button) findViewById(R.id.btn_welcome_register);
        ll_loginandregister = (LinearLayout) findViewById(R.id.ll_welcome_loginanderegister);
        iv_logo = (ImageView) findViewById(R.id.iv_qijia_welcome_logo);

        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);


        // The logo animation starts at once and runs alongside the two-second timer below.
        setLogoAnimation(iv_logo);
        // Emits once after 2 seconds on the main thread, so the map and subscribe steps, including
        // the preference and file reads, all run there; the subscription is held in
        // mCompositeSubscription.
        mCompositeSubscription.add(Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.immediate())
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        AppInfo.mTokenId = SharePreUtil.getString(mCtx, "TokenId", ""); //获取秘钥
                        AppInfo.mTel = SharePreUtil.getString(mCtx, "Tel", ""); //复制电话到静态区
                        AppInfo.mCoachMsg = (CoachMsg) SerializeManager.loadFile(Contants.Ser_CoachInfo); //获取教练信息
                        // True means no token was saved, since the default is an empty string, and
                        // this is treated as logged out.
                        return TextUtils.isEmpty(AppInfo.mTokenId);
                    }
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isLoginOut) {
                        if (isLoginOut) {
                            setLoginAndRegister();
                        } else {
                            startActivity(new Intent(mCtx, HomePageActivity.class));
                            finishToNewActivity();
                        }
                    }
                }));
    }

    public void onEventMainThread(AnyEventType event) {
        if (event != null) {
            switch (event.getType()) {
                // Only type 20001 is handled, and it closes this screen; other types are ignored.
                case 20001:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also drops this activity from the list kept by ActivityKiller.
        ActivityKiller.getInstance().removeActivity(this);
    }

    /**
     * 显示登录注册界面
     */
    private void setLoginAndRegister() {
        ll_loginandregister.setVisibility(View.VISIBLE);
        // Fades the login/register row from transparent to opaque over 1000 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        ll_loginandregister.setAnimation(alphaAnimation);
        alphaAnimation.startNow();
    }

    /**
     * 显示logo动画
     */
    private void setLogoAnimation(ImageView iv_logo) {
        // Grows the logo from half to full size in 1000 ms, with the pivot at 1f of its own width
        // and height, which is its bottom-right corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1,  //X轴的开始缩放因子和最终缩放因子
                0.5f, 1, //Y轴的开始缩放因子和最终缩放因子
                Animation.RELATIVE_TO_SELF, 1f,// X轴缩放中心，相对于自身宽度
                Animation.RELATIVE_TO_SELF, 1f);//Y轴缩放中心，相对于自身高度
        scaleAnimation.setDuration(1000);
        iv_logo.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_welcome_login:
                startActivity(new Intent(mCtx, UserLogin30Activity.class));
                break;
            case R.id.btn_welcome_register:
                Intent intent = new Intent(mCtx, UserReg30Activity.class);
                // Registration is opened with registerType 1.
                intent.putExtra("registerType", 1);
                startActivity(intent);
                break;
        }
    }
}
