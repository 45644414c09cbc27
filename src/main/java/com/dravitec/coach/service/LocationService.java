/*
 * Runs a one-shot location request through an AMap client: startLocationService stores the
 * caller's listener and starts the service, onCreate builds the client and its options, and
 * onStartCommand begins requests every 5 seconds. Each callback either stores a successful fix in
 * Contants.currentPos, tells the listener and stops the service, or counts a failure, with the
 * tenth failure since the last start reporting onLocationError and stopping as well. The listener
 * and the failure count are static, so they are shared by every instance and every caller.
 * onDestroy releases the client.
 */
package com.dravitec.coach.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dravitec.coach.util.Contants;

/**
 * 自动定位服务，定位成功或连续失败后停止
 */
public class LocationService extends Service implements AMapLocationListener
{
    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient mLocationClient;

    /**
     * 声明mLocationOption对象
     */
    private AMapLocationClientOption mLocationClientOption = null;
    /**
     * Static so startLocationService can reset it before any service instance exists.
     */
    private static int failCount = 0; // 用于记录定位失败次数

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The client must exist before initLocationOption applies options to it and before
        // onStartCommand calls startLocation.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        initLocationOption();
    }

    /**
     * Only the latest listener gets callbacks, because each start overwrites this single static
     * slot.
     */
    private static AutoLocationListener mListener;

    public static void setListener(AutoLocationListener listener)
    {
        mListener = listener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        mLocationClient.startLocation();
        // A second start while the service is running restarts the ten-failure budget.
        failCount = 0;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化定位参数
     * 
     */
    private void initLocationOption()
    {
        // At the 5000 ms interval set below, ten failures take about 50 seconds before the service
        // gives up.
        mLocationClientOption = new AMapLocationClientOption();
        // 设置是否需要显示地址信息
        mLocationClientOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果。
        // GPS定位结果最准确，但是会比较慢。
        // 网络定位快并且可以在没有gps的环境下工作，专注省电的应用场景可以使用自动模式。
        // 设置是否gps优先，只在高精度模式下有效。默认关闭
        mLocationClientOption.setGpsFirst(true);
        // 设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算
        mLocationClientOption.setInterval(5000);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationClientOption);
    }

    /**
     * 定位回调函数
     * 
     */
    @Override
    public void onLocationChanged(AMapLocation location)
    {
        // AMap reports success with error code 0. Any other code counts as a failure.
        if (location.getErrorCode() == 0)
        {
            Contants.currentPos = location;
            if (mListener != null)
            {
                mListener.onLocationFinish(location);
            }
            // Stopping leads to onDestroy, which destroys the client, so no further fixes arrive.
            stopSelf();
        }
        else
        {
            failCount++;
            if (failCount >= 10)
            {
                if (mListener != null)
                {
                    mListener.onLocationError();
                }
                stopSelf();
            }
        }
    }

    public static void startLocationService(Context context, AutoLocationListener listener)
    {
        // The listener of the screen that starts location replaces the earlier one, also when a
        // successful fix is cached. The failure count resets.
        mListener = listener;
        failCount = 0;
        context.startService(new Intent(context, LocationService.class));
    }

    public interface AutoLocationListener
    {
        void onLocationFinish(AMapLocation location);

        void onLocationError();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mLocationClient != null)
        {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

}
