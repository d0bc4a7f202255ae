// Stand-in for the SDK's handle on one device in HomeCloud. A dp command reaches the device when it
// is online by the command's path; the device then takes the values and reports them to its
// listeners. An unreachable device answers "DEV_OFFLINE", an unknown one "DEVICE_NOT_EXIST".
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

class Device implements ITuyaDevice {
    private final String devId;
    private IDevListener listener;

    Device(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        HomeCloud.deviceListenersOf(devId).add(listener);
    }

    @Override
    public void unRegisterDevListener() {
        if (listener != null) {
            HomeCloud.deviceListenersOf(devId).remove(listener);
            listener = null;
        }
    }

    /** The device reports the dp's current value. */
    @Override
    public void getDp(String dpId, IResultCallback callback) {
        HomeCloud.post(() -> {
            DeviceBean device = reach(null, callback);
            if (device != null) {
                JSONObject dp = new JSONObject();
                dp.put(dpId, device.dps.get(dpId));
                callback.onSuccess();
                HomeCloud.reportDps(devId, dp.toJSONString());
            }
        });
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        publishDps(dps, null, callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        HomeCloud.post(() -> {
            if (reach(mode, callback) != null) {
                callback.onSuccess();
                HomeCloud.reportDps(devId, dps);
            }
        });
    }

    private DeviceBean reach(TYDevicePublishModeEnum mode, IResultCallback callback) {
        DeviceBean device = HomeCloud.device(devId);
        if (device == null) {
            callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
            return null;
        }
        if (!HomeCloud.reachable(device, mode)) {
            callback.onError("DEV_OFFLINE", "device " + devId + " is offline");
            return null;
        }
        return device;
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
