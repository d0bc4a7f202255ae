/*
 * Device-panel top bar: the title is the name of the device bean found by the config's device ID,
 * or an empty string when there is no such bean. The right menu defers to the listener registered
 * on OnClickRightMenuListenerProvider.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrcttopbar.OnClickRightMenuListenerProvider;
import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceTopBarManager extends TopBarManagerImpl {

    public DeviceTopBarManager(PanelConfigOutside panelConfig) {
        super(panelConfig);
    }

    @Override
    public String getTitle() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mConfig.getDeviceID());
        if (device == null) {
            return "";
        }
        return device.getName();
    }

    @Override
    public void gotoMoreActivity() {
        // 交由外部设置的监听处理跳转
        OnClickRightMenuListenerProvider.getInstance().getOnClickRightMenuListener().onClickRightMenu();
    }
}
