/*
 * Stand-in for AMap's location SDK (not served by any registry): a location fix as the app reads
 * it. It is an android.location.Location with an error code (0 = a good fix) and the city name
 * found for it by Android's Geocoder.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** A good fix. */
    public static final int LOCATION_SUCCESS = 0;
    /** No location provider is enabled on the device. */
    public static final int ERROR_NO_PROVIDER = 1;
    /** The app may not read the location. */
    public static final int ERROR_NO_PERMISSION = 2;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mCity = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city == null ? "" : city;
    }
}
