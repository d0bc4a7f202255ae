/*
 * Picks the React Native panel presenter for a panel configuration: panel type 1 builds an
 * RNGroupPanelPresenter from the home, group and device ids, while type 2 and any other type build
 * an RNDevicePanelPresenter from the home and device ids.
 */
package com.tuya.smart.android.panel.reactnative.manager.presenter;

import android.app.Activity;

import com.tuya.sdk.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.sdk.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.sdk.panel.base.presenter.RNPanelPresenter;
import com.tuya.sdk.panel.common.config.PanelConfig;

public class PanelManagerPresenterFactory {

    public static RNPanelPresenter getPanelPresenter(PanelConfig panelConfig, Activity activity) {
        RNPanelPresenter panelPresenter = null;
        switch (panelConfig.getPanelType()) {
            case 1:
                panelPresenter = new RNGroupPanelPresenter(activity, panelConfig.getHomeId(), panelConfig.getGroupID(), panelConfig.getDeviceID());

                break;
            case 2:
                panelPresenter = new RNDevicePanelPresenter(activity, panelConfig.getHomeId(), panelConfig.getDeviceID());
                break;

            // Unknown types get the same presenter as type 2, so every branch assigns a new object
            // and the method never returns null.
            default:
                panelPresenter = new RNDevicePanelPresenter(activity, panelConfig.getHomeId(), panelConfig.getDeviceID());
                break;
        }
        return panelPresenter;
    }
}
