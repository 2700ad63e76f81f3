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

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the AMap location SDK (com.amap.api:location). The served SDK locates through
 * AMap's servers, which need a key and cannot be reached here; this client hands on to the
 * platform: LocationManager's GPS and network providers for the position (the last known one
 * first, then each update, on the main thread) and Geocoder for city and address.
 */
public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location, 0);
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

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            Location last = null;
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    // Only option.interval is read here, with a minimum distance of 0; the AMap
                    // SDK's client also acts on its other settings, such as location mode and
                    // single-shot locating.
                    manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                    Location l = manager.getLastKnownLocation(provider);
                    last = l != null && (last == null || l.getTime() > last.getTime()) ? l : last;
                }
            }
            if (last != null) {
                final Location found = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(found, 0);
                    }
                });
            }
        } catch (SecurityException e) {
            deliver(new Location(""), 12);
        }
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    private void deliver(Location location, int errorCode) {
        AMapLocation result = new AMapLocation(location);
        result.errorCode = errorCode;
        if (errorCode == 0) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.city = text(a.getLocality());
                    result.address = text(a.getAddressLine(0));
                    result.adCode = text(a.getPostalCode());
                }
            } catch (IOException | IllegalArgumentException e) {
                // No geocoder answer: the position alone.
            }
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
