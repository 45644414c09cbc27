/*
 * Stand-in for AMap's location SDK (not served by any registry): the options the app sets on
 * AMapLocationClient (address wanted, GPS first, time between fixes).
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean mNeedAddress = true;
    private boolean mGpsFirst = false;
    private long mInterval = 2000;

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
        return this;
    }

    public boolean isGpsFirst() {
        return mGpsFirst;
    }

    /** Milliseconds between fixes; at least 1000. */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
