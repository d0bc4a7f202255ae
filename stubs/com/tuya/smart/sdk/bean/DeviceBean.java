// Stand-in for the smart-home SDK's device: its id, name and type, whether it is online, its data
// points and time zone, and whether it was shared with this account.
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String name;
    public String gwType;
    public boolean isOnline;
    public Map<String, Object> dps = new HashMap<>();
    public String timezoneId;
    public boolean isShare;

    public String getDevId() {
        return devId;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public boolean getIsShare() {
        return isShare;
    }
}
