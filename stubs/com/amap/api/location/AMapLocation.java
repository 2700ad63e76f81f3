package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's result (see AMapLocationClient): a platform Location with
 * an error code (0 = located, 12 = no location permission) and what the Geocoder said of it.
 */
public class AMapLocation extends Location {
    int errorCode;
    String city = "";
    String address = "";
    String adCode = "";

    AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    /** The postal code: the nearest the platform's Geocoder has to an area code. */
    public String getAdCode() {
        return adCode;
    }
}
