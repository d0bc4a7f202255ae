// Stand-in for the SDK's handle on one home: its detail from HomeCloud, and the listeners that hear
// the changes of its devices.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

class Home implements ITuyaHome {
    private final long homeId;

    Home(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        HomeCloud.post(() -> {
            HomeBean home = HomeCloud.homes.get(homeId);
            if (home == null) {
                callback.onError("HOME_NOT_FOUND", "no home " + homeId);
            } else {
                callback.onSuccess(home);
            }
        });
    }

    @Override
    public void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
        HomeCloud.listenersOf(homeId).add(listener);
    }

    @Override
    public void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
        HomeCloud.listenersOf(homeId).remove(listener);
    }
}
