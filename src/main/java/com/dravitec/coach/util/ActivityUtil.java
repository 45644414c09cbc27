/*
 * Reports whether a given activity class is at the top of the most recent task. It uses
 * ActivityManager's running-task list.
 */
package com.dravitec.coach.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Activity 栈信息
 */
public class ActivityUtil {

    /**
     * @return 该类是本任务栈最上面的 Activity 时为 true
     */
    public static boolean isTopActivityName(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Asks only for the most recent task. Newer Android versions limit this list to the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        // Compares fully qualified class names, so className must include the package. A null
        // className throws here.
        return className.equals(tasks.get(0).topActivity.getClassName());
    }
}
