// Stand-in for the SDK's sub-device activator. A gateway that is online finds the first sub-device
// in pairing mode (HomeCloud.enterPairingMode): it joins the gateway's home under the gateway and
// is reported. An unknown gateway is an error at once; when no sub-device is found, the activator
// gives up after the builder's time-out (seconds).
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

class SubDevActivator implements ITuyaActivator {
    private final TuyaGwSubDevActivatorBuilder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        ITuyaSmartActivatorListener listener = builder.getListener();
        handler.post(() -> {
            DeviceBean gateway = HomeCloud.device(builder.getDevId());
            if (gateway == null) {
                listener.onError("DEVICE_NOT_EXIST", "no gateway " + builder.getDevId());
            } else if (!gateway.isOnline || HomeCloud.subDevicesInPairingMode.isEmpty()) {
                handler.postDelayed(() -> listener.onError("TIMEOUT", "no sub-device joined in "
                        + builder.getTimeOut() + " s"), builder.getTimeOut() * 1000);
            } else {
                DeviceBean device = HomeCloud.subDevicesInPairingMode.remove(0);
                device.parentId = gateway.devId;
                listener.onStep("device_find", device.devId);
                for (HomeBean home : HomeCloud.homes.values()) {
                    if (home.getDeviceList().contains(gateway)) {
                        HomeCloud.addDevice(home, device);
                    }
                }
                listener.onStep("device_bind_success", device);
                listener.onActiveSuccess(device);
            }
        });
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
