// Stand-in for the SDK's cache of the account's data: the devices, groups and homes that HomeCloud
// holds, or null for what it does not hold.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class DataCache {

    public DeviceBean getDeviceBean(String devId) {
        return HomeCloud.device(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return HomeCloud.groups.get(groupId);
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
