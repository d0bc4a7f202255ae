package com.tuya.smart.android.panel;

import android.app.Application;

import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.smart.android.panel.api.ITuyaPanel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Entry of the panel SDK. The panel is the one TuyaPanel instance, so listeners and load callbacks
 * set through either name meet; the application is the one the smart-home SDK was started with.
 */
public class TuyaPanelSDK {

    public static ITuyaPanel getPanelInstance() {
        return TuyaPanel.getInstance();
    }

    public static Application getApplication() {
        return TuyaSdk.getApplication();
    }
}
