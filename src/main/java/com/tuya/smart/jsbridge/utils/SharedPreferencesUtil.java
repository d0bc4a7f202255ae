/*
 * Reads and writes strings by key in a private preferences file. Writes go through apply, so the
 * in-memory value changes at once and the disk write happens in the background.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A plain preferences file of the app, by name.
 */
public class SharedPreferencesUtil {

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
