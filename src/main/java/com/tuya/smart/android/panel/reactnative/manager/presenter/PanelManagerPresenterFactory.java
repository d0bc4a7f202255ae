package com.tuya.smart.android.panel.reactnative.manager.presenter;

import android.app.Activity;

import com.tuya.sdk.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.sdk.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.sdk.panel.base.presenter.RNPanelPresenter;
import com.tuya.sdk.panel.common.config.PanelConfig;

public class PanelManagerPresenterFactory {

    /**
     * Panel type 1 builds a group presenter from the group and device ids. Type 2 and every other
     * value build a device presenter, so unknown types never leave the result null.
     */
    public static RNPanelPresenter getPanelPresenter(PanelConfig mPanelConfig, Activity mActivity) {
        RNPanelPresenter panelPresenter = null;
        switch (mPanelConfig.getPanelType()) {
            case 1:
                panelPresenter = new RNGroupPanelPresenter(mActivity, mPanelConfig.getHomeId(), mPanelConfig.getGroupID(), mPanelConfig.getDeviceID());

                break;
            case 2:
                panelPresenter = new RNDevicePanelPresenter(mActivity, mPanelConfig.getHomeId(), mPanelConfig.getDeviceID());
                break;

            default:
                panelPresenter = new RNDevicePanelPresenter(mActivity, mPanelConfig.getHomeId(), mPanelConfig.getDeviceID());
                break;
        }
        return panelPresenter;
    }
}
