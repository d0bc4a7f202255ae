package com.tuya.sdk.panel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The panel's own preferences. A value is stored as its text.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "panel_preferences";

    private static SharedPreferences getPreferences() {
        return TuyaSdk.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        getPreferences().edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * The text stored under the key; the default's text when there is none.
     */
    public static Object getParam(String key, Object defaultValue) {
        return getPreferences().getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
