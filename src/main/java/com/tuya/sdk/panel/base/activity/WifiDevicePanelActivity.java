/*
 * Panel for a single device. Launch options are built from the home id, the device id, type 1 and
 * the universal flag. The activity closes when no device id was passed.
 */
package com.tuya.sdk.panel.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.sdk.panel.base.presenter.LaunchOptionsPresenter;

/**
 * panel activity
 */
public class WifiDevicePanelActivity extends BasePanelActivity {

    @Override
    protected Bundle getLaunchOptions() {
        mOptionsPresenter = new LaunchOptionsPresenter(this, mHomeId, mDeviceId,1,isUniversalPanel);
        return mOptionsPresenter.getLaunchOptions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParams() {
        super.initParams();

    }

    @Override
    protected boolean checkFinish() {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank devId extra ends
        // the launch.
        return TextUtils.isEmpty(mDeviceId);
    }
}
