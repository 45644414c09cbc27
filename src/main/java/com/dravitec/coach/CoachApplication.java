/*
 * Runs once per process before any screen. It records the screen width, sets up local paths, the
 * LitePal database and the image loader, and applies a saved server root. It also installs a crash
 * handler that opens the crash screen.
 */
package com.dravitec.coach;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.SharePreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

/**
 * 应用启动：屏幕宽度、本地路径、数据库、图片加载、服务器地址设置及崩溃界面
 */
public class CoachApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        Contants.initPath(this);
        LitePal.initialize(this);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Destroying an earlier instance lets init take this configuration instead of keeping the
        // old one.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // 服务器地址设置（ServerChangeActivity 保存）
        String serverRoot = SharePreUtil.getString(this, "ServerRootPath", "");
        // An empty saved value, as on a first start, leaves RetrofitService's root unchanged.
        if (!TextUtils.isEmpty(serverRoot)) {
            RetrofitService.changeServerURL(serverRoot);
        }

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                // 崩溃界面 activity.CollapseActivity
                Intent intent = new Intent().setClassName(CoachApplication.this, "com.dravitec.coach.activity.CollapseActivity");
                // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK
                // drops the screens already in that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The process is ended so nothing goes on running in the state that threw; the
                // previous default handler is replaced, not called.
                Process.killProcess(Process.myPid());
            }
        });
    }
}
