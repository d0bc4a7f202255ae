// Stand-in for the SDK's sub-device activator. The gateway, while it is online, hears a sub-device
// in pairing mode: it joins the gateway's home under a new node id of the gateway and is reported.
// An unknown gateway is an error at once; an offline one hears nothing, and the activator gives up
// when the builder's time-out (seconds) has passed.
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
            } else if (!gateway.isOnline) {
                handler.postDelayed(() -> listener.onError("TIMEOUT", "no sub-device joined in "
                        + builder.getTimeOut() + " s"), builder.getTimeOut() * 1000);
            } else {
                DeviceBean device = new DeviceBean();
                device.devId = "sub" + HomeCloud.nextId();
                device.name = "Device " + device.devId;
                device.parentId = gateway.devId;
                device.nodeId = String.format("%02x", HomeCloud.nextId() & 0xff);
                listener.onStep("device_find", device.devId);
                handler.post(() -> {
                    for (HomeBean home : HomeCloud.homes.values()) {
                        if (home.getDeviceList().contains(gateway)) {
                            HomeCloud.addDevice(home, device);
                        }
                    }
                    listener.onStep("device_bind_success", device);
                    listener.onActiveSuccess(device);
                });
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
