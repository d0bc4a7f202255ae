// Stand-in for the smart-home SDK's network settings: the region of the cloud that the app talks
// to, which is the signed-in account's region; none before anyone signs in.
package com.tuya.smart.android.network;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class TuyaSmartNetWork {

    public static String getRegion() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null ? "" : user.getDomain().getRegionCode();
    }
}
