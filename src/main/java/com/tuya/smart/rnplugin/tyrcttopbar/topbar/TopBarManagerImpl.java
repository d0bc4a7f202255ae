/*
 * Base for the device and group managers; it stores the panel config that subclasses read for
 * their lookups.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;

public abstract class TopBarManagerImpl implements ITopBarManager {
    protected PanelConfigOutside mConfig;

    public TopBarManagerImpl(PanelConfigOutside panelConfig) {
        this.mConfig = panelConfig;
    }
}
