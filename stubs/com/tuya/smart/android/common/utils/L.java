// Stand-in for the smart-home SDK's logger: writes through android.util.Log.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
