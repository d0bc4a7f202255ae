package com.tuya.smart.jsbridge.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.tuya.smart.moduleloader.AppUtils2;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What the web container tells of the app it runs in.
 */
public class AppInfoUtil {

    /**
     * A debuggable build sends its headers and cookies to every host, not only whitelisted ones.
     */
    public static boolean isDebug() {
        return (TuyaSdk.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app's version, system and language, sent to pages in the tuya-extra-info header.
     */
    public static Object getExtraInfo() {
        Application application = TuyaSdk.getApplication();
        Map<String, String> info = new HashMap<>();
        info.put("appVersion", AppUtils2.getVersionName(application));
        info.put("osSystem", "Android " + Build.VERSION.RELEASE);
        info.put("lang", Locale.getDefault().toLanguageTag());
        return info;
    }

    /**
     * This app is built on the open SDK, which serves it no hybrid client config: H5 tokens keep
     * the fixed age limit.
     */
    public static boolean isOpen() {
        return true;
    }
}
