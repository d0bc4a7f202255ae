// Stand-in for the smart-home SDK's handle on a gateway: the listener of its sub-devices.
package com.tuya.smart.sdk.api;

public interface ITuyaGateway {
    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();

    void onDestroy();
}
