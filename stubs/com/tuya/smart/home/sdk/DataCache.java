// Stand-in for the SDK's cache of the account's data: the devices, groups and homes that HomeCloud
// holds, or null for what it does not hold, and a gateway's sub-devices.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class DataCache {

    public DeviceBean getDeviceBean(String devId) {
        return HomeCloud.device(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return HomeCloud.groups.get(groupId);
    }

    /** The sub-devices of a gateway, answered later on the main thread. */
    public void getSubDevList(String gwId, ITuyaDataCallback<List<DeviceBean>> callback) {
        HomeCloud.post(() -> {
            if (HomeCloud.device(gwId) == null) {
                callback.onError("DEVICE_NOT_EXIST", "no gateway " + gwId);
                return;
            }
            List<DeviceBean> subDevices = new ArrayList<>();
            for (HomeBean home : HomeCloud.homes.values()) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (gwId.equals(device.parentId)) {
                        subDevices.add(device);
                    }
                }
            }
            callback.onSuccess(subDevices);
        });
    }

    public HomeBean getHomeBean(long homeId) {
        return HomeCloud.homes.get(homeId);
    }

    public DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        for (HomeBean home : HomeCloud.homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (gwId.equals(device.parentId) && nodeId.equals(device.nodeId)) {
                    return device;
                }
            }
        }
        return null;
    }
}
