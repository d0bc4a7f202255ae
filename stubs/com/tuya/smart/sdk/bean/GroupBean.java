// Stand-in for the smart-home SDK's device group: its id, name, type (0 for a Wi-Fi group), mesh id
// (set for a mesh group) and member devices.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {
    public long id;
    public String name;
    public int type;
    public String meshId;
    public List<DeviceBean> deviceBeans = new ArrayList<>();

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getMeshId() {
        return meshId;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }
}
