/*
 * Panel for a device group. Launch options use the group id as a string, with type 2. The activity
 * closes when no group id was passed.
 */
package com.tuya.sdk.panel.base.activity;

import android.os.Bundle;

import com.tuya.sdk.panel.base.presenter.LaunchOptionsPresenter;

/**
 * panel activity
 */
public class WifiGroupPanelActivity extends BasePanelActivity {

    @Override
    protected Bundle getLaunchOptions() {
        mOptionsPresenter = new LaunchOptionsPresenter(this, mHomeId, String.valueOf(mGroupId), 2, isUniversalPanel);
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
        // -1 is the value initParams uses when the extra is missing. An explicit 0 still passes
        // here, although the top-bar menu then falls back to the device id.
        return mGroupId == -1;
    }
}
