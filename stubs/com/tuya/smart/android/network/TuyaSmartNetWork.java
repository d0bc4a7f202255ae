// Stand-in for the smart-home SDK's network settings: the region of the cloud that the app talks
// to. The stand-in cloud runs on this phone, so its region is the phone's country.
package com.tuya.smart.android.network;

import java.util.Locale;

public class TuyaSmartNetWork {

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }
}
