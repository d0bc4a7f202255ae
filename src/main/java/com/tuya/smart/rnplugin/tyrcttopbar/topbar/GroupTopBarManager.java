/*
 * Group-panel top bar: the title is the name of the group bean looked up by the config's group ID,
 * or empty when there is none. A right-menu click calls the provider's listener, which throws
 * NullPointerException if no listener was set.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrcttopbar.OnClickRightMenuListenerProvider;
import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;
import com.tuya.smart.sdk.bean.GroupBean;

public class GroupTopBarManager extends TopBarManagerImpl {

    public GroupTopBarManager(PanelConfigOutside panelConfig) {
        super(panelConfig);
    }

    @Override
    public String getTitle() {
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mConfig.getGroupID());
        if (group == null) {
            return "";
        }
        return group.getName();
    }

    @Override
    public void gotoMoreActivity() {
        OnClickRightMenuListenerProvider.getInstance().getOnClickRightMenuListener().onClickRightMenu();
    }
}
