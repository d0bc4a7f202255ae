package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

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
}
