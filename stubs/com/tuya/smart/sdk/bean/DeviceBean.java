// Stand-in for the smart-home SDK's device: its id, name and type, whether it is online, and its
// data points.
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String name;
    public String gwType;
    public boolean isOnline;
    public Map<String, Object> dps = new HashMap<>();
}
