// Stand-in for the smart-home SDK's account: its uid and country code (the phone code given at
// login), read as a bean when it is sent on as JSON, its region, its temperature unit (1 Celsius,
// 2 Fahrenheit) and its time zone.
package com.tuya.smart.android.user.bean;

public class User {
    private final String uid;
    private final String countryCode;
    public int tempUnit = 1;
    private String timezoneId;

    public User(String uid, String countryCode) {
        this.uid = uid;
        this.countryCode = countryCode;
    }

    /** The phone code of the account's country: the country code it logged in with. */
    public String getPhoneCode() {
        return countryCode;
    }

    /** The stand-in cloud serves each account from the region of the country it logged in with. */
    public Domain getDomain() {
        return new Domain(countryCode);
    }

    public static class Domain {
        private final String regionCode;

        Domain(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getRegionCode() {
            return regionCode;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
