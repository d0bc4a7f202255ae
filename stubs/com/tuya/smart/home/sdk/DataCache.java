// Stand-in for the SDK's local data cache: the devices of the homes in HomeCloud's memory, found
// by id.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DataCache {

    /** The device with the id in any home, or null. */
    public DeviceBean getDeviceBean(String devId) {
        for (HomeBean home : HomeCloud.homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.devId.equals(devId)) {
                    return device;
                }
            }
        }
        return null;
    }
}
