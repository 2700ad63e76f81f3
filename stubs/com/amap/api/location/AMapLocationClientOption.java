package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's options (see AMapLocationClient). High accuracy uses the
 * GPS and the network provider; the network provider scans Wi-Fi itself.
 */
public class AMapLocationClientOption {
    long interval = 2000;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /**
     * Ignores the mode, unlike the AMap SDK, which keeps it for the client.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }
}
