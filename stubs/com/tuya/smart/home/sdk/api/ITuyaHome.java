// Stand-in for the smart-home SDK's handle on one home.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public interface ITuyaHome {
    void getHomeDetail(ITuyaHomeResultCallback callback);

    void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);

    void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);
}
