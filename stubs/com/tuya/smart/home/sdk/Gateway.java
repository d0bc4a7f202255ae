// Stand-in for the SDK's handle on a gateway in HomeCloud: its listener hears the data points
// that the gateway's sub-devices report.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaGateway;

class Gateway implements ITuyaGateway {
    private final String gwId;
    private ISubDevListener listener;

    Gateway(String gwId) {
        this.gwId = gwId;
    }

    @Override
    public void registerSubDevListener(ISubDevListener listener) {
        unRegisterSubDevListener();
        this.listener = listener;
        HomeCloud.gatewayListenersOf(gwId).add(listener);
    }

    @Override
    public void unRegisterSubDevListener() {
        if (listener != null) {
            HomeCloud.gatewayListenersOf(gwId).remove(listener);
            listener = null;
        }
    }

    @Override
    public void onDestroy() {
        unRegisterSubDevListener();
    }
}
