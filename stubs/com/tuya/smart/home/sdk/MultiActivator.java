// Stand-in for the SDK's EZ activator. A device in pairing mode hears the Wi-Fi name and password
// and joins: it is found, bound into the token's home and reported. With no Wi-Fi name it finds no
// network, and the activator gives up when the builder's time-out (seconds) has passed. A token
// that the cloud did not give is refused with "1004".
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

class MultiActivator implements ITuyaActivator {
    private final ActivatorBuilder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    MultiActivator(ActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        ITuyaSmartActivatorListener listener = builder.getListener();
        handler.post(() -> {
            Long homeId = HomeCloud.tokens.get(builder.getToken());
            HomeBean home = homeId == null ? null : HomeCloud.homes.get(homeId);
            if (home == null) {
                listener.onError("1004", "token not valid");
            } else if (TextUtils.isEmpty(builder.getSsid())) {
                handler.postDelayed(() -> listener.onError("TIMEOUT", "no device joined in "
                        + builder.getTimeOut() + " s"), builder.getTimeOut() * 1000);
            } else {
                DeviceBean device = new DeviceBean();
                device.devId = "dev" + HomeCloud.nextId();
                device.name = "Device " + device.devId;
                device.gwType = builder.getActivatorModel().name();
                listener.onStep("device_find", device.devId);
                handler.post(() -> {
                    HomeCloud.addDevice(home, device);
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
