// Stand-in for the smart-home SDK's preferences: text values kept in the application's
// SharedPreferences.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

public class PreferencesUtil {
    private static final String FILE_NAME = "tuya_sdk_preferences";

    private static SharedPreferences getPreferences() {
        return TuyaSdk.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
