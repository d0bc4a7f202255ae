package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.sdk.panel.common.config.PanelConfig;
import com.tuya.sdk.panel.component.topBar.OnPressedRightMemuListener;
import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;

public class TopBarFactory {


    public static TopBarManagerImpl getTopBar(PanelConfigOutside panelConfig) {
        int panelType = panelConfig.getPanelType();
        // 3 is a group panel and 4 a device panel; any other type falls back to the device
        // manager.
        switch (panelType) {
            case 4: {
                return new DeviceTopBarManager(panelConfig);
            }
            case 3: {
                return new GroupTopBarManager(panelConfig);
            }
            default: {
                return new DeviceTopBarManager(panelConfig);
            }
        }
    }

    /**
     * The top bar of a panel that the panel SDK opened (PanelConfig: 1 group, 2 device). Its right
     * menu goes to the given listener with the panel's device id, or its group id for a group
     * panel.
     */
    public static ITopBarManager getTopBar(PanelConfig panelConfig, final OnPressedRightMemuListener listener) {
        final TopBarManagerImpl topBar = getTopBar(new PanelConfigOutside.Builder()
                .setDeviceID(panelConfig.getDeviceID())
                .setGroupID(panelConfig.getGroupID())
                .setHomeId(panelConfig.getHomeId())
                .build());
        final String menu = panelConfig.getPanelType() == 1 ? String.valueOf(panelConfig.getGroupID()) : panelConfig.getDeviceID();
        return new ITopBarManager() {
            @Override
            public String getTitle() {
                return topBar.getTitle();
            }

            @Override
            public void gotoMoreActivity() {
                listener.onPressedRightMenu(menu);
            }
        };
    }
}
