// Stand-in for the smart-home SDK's clock of the cloud. The stand-in cloud runs on this phone, so
// its time is the phone's, in seconds.
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
