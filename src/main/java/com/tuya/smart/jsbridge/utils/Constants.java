package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The domain whitelist of the web container: pages on these domains and their subdomains get the
 * app's cookies and headers.
 */
public class Constants {

    private static final Set<String> sWhiteList = new CopyOnWriteArraySet<>();

    public static boolean containsWhiteList(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        for (String domain : sWhiteList) {
            if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts in place the list stored as a JSON array of domains under key in the plain preferences
     * file prefsName.
     *
     * @return true when a list was stored
     */
    public static boolean updateWhiteList(Context context, String prefsName, String key) {
        String stored = new SharedPreferencesUtil(context, prefsName).getStringValue(key, "");
        if (TextUtils.isEmpty(stored)) {
            return false;
        }
        sWhiteList.clear();
        for (String domain : JSON.parseArray(stored, String.class)) {
            sWhiteList.add(domain.toLowerCase(Locale.ROOT));
        }
        return true;
    }
}
