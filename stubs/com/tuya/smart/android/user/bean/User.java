// Stand-in for the smart-home SDK's account: its uid and country code, read as a bean when it is
// sent on as JSON.
package com.tuya.smart.android.user.bean;

public class User {
    private final String uid;
    private final String countryCode;
    private String timezoneId;

    public User(String uid, String countryCode) {
        this.uid = uid;
        this.countryCode = countryCode;
    }

    public String getUid() {
        return uid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
