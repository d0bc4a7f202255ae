// Stand-in for the smart-home SDK's logger: writes through android.util.Log. The SDK's local log
// file is this device's log as well.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInLocal(String tag, String msg) {
        Log.i(tag, msg);
    }
}
