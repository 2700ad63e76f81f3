/*
 * Bound service. onBind picks the best enabled location provider and registers for its updates,
 * and onDestroy removes them. Each fix starts a new thread that looks up one address for the
 * point, calls the listener with the previous and current coordinates as strings plus country,
 * locality and street, and then stores the current point as the previous one. A client binds first
 * and then sets the listener to receive fixes.
 */
package com.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;
import java.util.List;

/**
 * Bound service that follows the device's location and reports each fix, with the country, city
 * and street it lies in, to its listener (from a worker thread, as the place lookup blocks).
 */
public class LocationService extends Service implements LocationListener {
    private final LocationBinder binder = new LocationBinder();
    private OnGetLocationListener listener;
    private LocationManager manager;
    /**
     * Empty until the first fix has been reported, so the first callback receives empty previous
     * coordinates.
     */
    private String lastLatitude = "";
    private String lastLongitude = "";

    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    public interface OnGetLocationListener {
        void onGetLocation(String lastLatitude, String lastLongitude, String latitude, String longitude,
                           String country, String locality, String street);
    }

    public void setOnGetLocationListener(OnGetLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // true limits the choice to enabled providers; with none enabled, no updates are requested
        // and no fix is ever reported.
        String provider = manager.getBestProvider(new Criteria(), true);
        try {
            if (provider != null) {
                // Asks for updates about every 2000 ms with no minimum distance, so a device that
                // is not moving still reports.
                manager.requestLocationUpdates(provider, 2000, 0, this);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        // manager is null if the service was never bound.
        if (manager != null) {
            manager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix gets its own thread, so a listener that updates views has to move that work to
        // the main thread.
        new Thread(() -> {
            String country = "", locality = "", street = "";
            try {
                List<Address> list = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    // String.valueOf turns a missing name into the text "null" rather than a null
                    // reference.
                    country = String.valueOf(list.get(0).getCountryName());
                    locality = String.valueOf(list.get(0).getLocality());
                    street = String.valueOf(list.get(0).getThoroughfare());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());
            if (listener != null) {
                listener.onGetLocation(lastLatitude, lastLongitude, latitude, longitude, country, locality, street);
            }
            // Updated after the callback so that the listener sees the earlier fix as the last
            // one.
            lastLatitude = latitude;
            lastLongitude = longitude;
        }).start();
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
}
