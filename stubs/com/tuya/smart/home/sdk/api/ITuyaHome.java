// Stand-in for the smart-home SDK's handle on one home.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public interface ITuyaHome {
    HomeBean getHomeBean();

    void getHomeDetail(ITuyaHomeResultCallback callback);

    void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);

    void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);
}
