// Stand-in for the smart-home SDK's home: its id, its name and its devices, and whether the account
// is its admin (the account that creates a home is).
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private final long homeId;
    private final String name;
    private final List<DeviceBean> deviceList = new ArrayList<>();
    public boolean admin = true;

    public HomeBean(long homeId, String name) {
        this.homeId = homeId;
        this.name = name;
    }

    public long getHomeId() {
        return homeId;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public boolean isAdmin() {
        return admin;
    }
}
