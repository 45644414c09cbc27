/*
 * Stand-in for AMap's location SDK (not served by any registry). It hands on to Android's
 * LocationManager: startLocation() asks the best enabled provider (GPS first when the option
 * says so) for updates at the option's interval and passes each fix to the listener, with the
 * city from Android's Geocoder when an address is wanted. With no usable provider or no
 * permission, the listener gets a failed fix (error code not 0) at each interval instead.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Client state is shared through a flag and a handler: startLocation first calls stopLocation, so
 * repeated starts leave one registration, then sets mStarted, which both the repeating failure
 * runnable and the posted last-known fix check before delivering. stopLocation clears the flag,
 * removes every callback posted to its main-looper handler and unregisters the system listener,
 * which ends the failure loop. A null option restores the defaults, and onDestroy also drops the
 * listener.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted = false;

    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mFailure = new Runnable() {
        @Override
        public void run() {
            if (mStarted) {
                deliverError(mFailureCode);
                mHandler.postDelayed(this, mOption.getInterval());
            }
        }
    };
    private int mFailureCode;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        stopLocation();
        mStarted = true;
        String provider = pickProvider();
        if (provider == null) {
            fail(AMapLocation.ERROR_NO_PROVIDER);
            return;
        }
        try {
            mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0f,
                    mSystemListener, Looper.getMainLooper());
            final Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mStarted) {
                            deliver(last);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_NO_PERMISSION);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        try {
            mLocationManager.removeUpdates(mSystemListener);
        } catch (RuntimeException ignored) {
            // nothing was registered
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private String pickProvider() {
        if (mLocationManager == null) {
            return null;
        }
        String[] order = mOption.isGpsFirst()
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : order) {
            try {
                if (mLocationManager.isProviderEnabled(provider)) {
                    return provider;
                }
            } catch (RuntimeException ignored) {
                // provider unknown on this device
            }
        }
        return null;
    }

    private void fail(int code) {
        mFailureCode = code;
        mHandler.post(mFailure);
    }

    private void deliver(Location location) {
        AMapLocation fix = new AMapLocation(location);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        if (mOption.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fix.setCity(addresses.get(0).getLocality());
                }
            } catch (Exception ignored) {
                // the fix stays good; only its city is unknown
            }
        }
        if (mListener != null) {
            mListener.onLocationChanged(fix);
        }
    }

    private void deliverError(int code) {
        AMapLocation fix = new AMapLocation("");
        fix.setErrorCode(code);
        if (mListener != null) {
            mListener.onLocationChanged(fix);
        }
    }
}
