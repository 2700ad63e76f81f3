/*
 * An address picker driven by AMap location updates. onCreate starts a client that reports every
 * two seconds at high accuracy. Each good fix replaces the stored location and refreshes the
 * status text, and confirm returns the edited address with that fix's coordinates. The address
 * field is filled from a fix only while it is blank, so the user's edits survive later updates.
 * The client started in onCreate is stopped in onDestroy.
 */
package com.activity.mapactivity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.base.BaseActivity;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivitySetAddressMapBinding;

/**
 * Shows the current location and an address field (filled from the location, editable); returns
 * result 1 with map_address, lat and lng.
 */
public class ActivitySetAddressMap extends BaseActivity implements AMapLocationListener {
    private ActivitySetAddressMapBinding mBinding;
    private AMapLocationClient mLocationClient;
    /**
     * Holds the last fix with error code 0. It stays null until one arrives, and while null it
     * blocks confirm.
     */
    private AMapLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_address_map);
        mBinding.toolbar.setTitle(R.string.title_set_address);
        initToolBar(mBinding.toolbar);
        mBinding.btnConfirm.setOnClickListener(v -> confirm());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The interval is in milliseconds.
        option.setInterval(2000);
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed update changes only the status text and keeps the previous good location.
        if (aMapLocation.getErrorCode() != 0) {
            mBinding.tvLocation.setText(R.string.tips_location_fail);
            return;
        }
        location = aMapLocation;
        mBinding.tvLocation.setText(getString(R.string.tips_current_location) + aMapLocation.getAddress()
                + "\n" + aMapLocation.getLatitude() + ", " + aMapLocation.getLongitude());
        // Only a blank field is filled, so text the user typed is never overwritten by a new fix.
        if (mBinding.etAddress.getText().toString().trim().isEmpty()) {
            mBinding.etAddress.setText(aMapLocation.getAddress());
        }
    }

    private void confirm() {
        // With no fix yet, the screen shows the locating tip and stays open.
        if (location == null) {
            Toast(getString(R.string.tips_locating));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("map_address", mBinding.etAddress.getText().toString().trim());
        bundle.putString("lat", String.valueOf(location.getLatitude()));
        bundle.putString("lng", String.valueOf(location.getLongitude()));
        SetResult(1, bundle);
        finish();
    }

    @Override
    protected void onDestroy() {
        mLocationClient.stopLocation();
        super.onDestroy();
    }
}
