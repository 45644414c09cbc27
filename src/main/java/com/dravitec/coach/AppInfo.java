/*
 * Static fields that every screen reads and writes for the signed-in coach; clearData resets them
 * on logout.
 */
package com.dravitec.coach;

import android.content.Context;

import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.bean.Subject;

import java.util.List;

/**
 * 全局运行数据：登录令牌、教练信息及缓存
 */
public class AppInfo {
    public static String mTokenId = "";
    public static String mTel = "";
    public static CoachMsg mCoachMsg = null;
    public static int mCityId = 0;
    public static List<Subject> mAppSubList = null;
    public static int mPoint = 0;
    public static int mCoupon = 0;
    public static int mScreenWidth = 0;
    public static Context mMainActivityContext = null;

    /**
     * 退出登录时清空用户数据
     */
    public static void clearData() {
        // Each field returns to its declared default; mScreenWidth is kept because
        // CoachApplication sets it only once per process.
        mTokenId = "";
        mTel = "";
        mCoachMsg = null;
        mCityId = 0;
        mAppSubList = null;
        mPoint = 0;
        mCoupon = 0;
        mMainActivityContext = null;
    }
}
