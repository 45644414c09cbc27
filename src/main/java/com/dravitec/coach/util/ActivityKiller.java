/*
 * Keeps one process-wide list of live activities. Activities register with addActivity and
 * deregister with removeActivity, and exitActivityInList finishes every one still listed, for
 * example at logout. The list is not synchronized, so calls are expected from the main thread.
 */
package com.dravitec.coach.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity，退出登录时统一关闭
 */
public class ActivityKiller {
    private static ActivityKiller mInstance;
    private final List<Activity> mActivityList = new ArrayList<Activity>();

    private ActivityKiller() {
    }

    /**
     * Lazy singleton. The synchronized method ensures that concurrent first calls still create
     * only one instance.
     */
    public static synchronized ActivityKiller getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityKiller();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 关闭所有记录的 Activity
     */
    public void exitActivityInList() {
        // Loops over a copy and clears the real list first. Calls to removeActivity made while
        // activities finish cannot then disturb the loop.
        List<Activity> list = new ArrayList<Activity>(mActivityList);
        mActivityList.clear();
        for (Activity activity : list) {
            // Skips activities already finishing, so finish is not called on them a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
