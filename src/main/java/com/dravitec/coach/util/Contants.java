/*
 * Process-wide static state: storage paths set once by initPath, shared Universal Image Loader
 * display options, the last AMap location fix, and the last date picked.
 */
package com.dravitec.coach.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * 全局常量：本地路径、图片加载选项、定位结果
 */
public class Contants {
    // 应用根目录及子目录，均以 "/" 结尾，由 initPath 在启动时设置
    public static String RootPath = "";
    public static String ImgCachePath = "";
    public static String PhotoSavePath = "";
    // 教练信息序列化文件
    public static String Ser_CoachInfo = "";

    // 头像（圆形）
    public static DisplayImageOptions imageHeadImageLoaderOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(360)).build();
    // 普通图片
    public static DisplayImageOptions normalImageLoaderOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

    // 最近一次成功的定位
    public static AMapLocation currentPos;

    // 日期选择结果
    public static int sYear;
    public static int sMonth;
    public static int sDay;

    /**
     * 设置本地路径：应用外部文件目录，没有时用内部文件目录
     */
    public static void initPath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // storage is used instead. Until this runs, every path field is "".
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        RootPath = root.getAbsolutePath() + "/";
        ImgCachePath = RootPath + "imgcache/";
        PhotoSavePath = RootPath + "photo/";
        Ser_CoachInfo = RootPath + "coachinfo.ser";
        // Only the photo directory is created here; the mkdirs result is not checked.
        new File(PhotoSavePath).mkdirs();
    }

    /**
     * 是否已有可用的定位
     */
    public static boolean checkLocation() {
        // A fix that exists but carries a nonzero error code counts as unavailable.
        return currentPos != null && currentPos.getErrorCode() == 0;
    }
}
