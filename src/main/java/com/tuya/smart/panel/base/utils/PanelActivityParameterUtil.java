package com.tuya.smart.panel.base.utils;

import android.app.Activity;

/**
 * Reads a panel activity's launch extras, as TuyaPanel puts them. Each reader takes a null
 * activity and then gives the default.
 */
public class PanelActivityParameterUtil {

    public static String getDeviceId(Activity activity) {
        return activity == null ? null : activity.getIntent().getStringExtra("devId");
    }

    /**
     * The device id, read as the top bar reads it.
     */
    public static String getPanelDeviceID(Activity activity) {
        return getDeviceId(activity);
    }

    public static long getHomeId(Activity activity) {
        return activity == null ? 0 : activity.getIntent().getLongExtra("home_id", 0);
    }

    public static boolean isUniversalPanel(Activity activity) {
        return activity != null && activity.getIntent().getBooleanExtra("isUniversalPanel", false);
    }

    /**
     * The phone's latitude and longitude when the panel was opened with them; 0 otherwise.
     */
    public static double getLat(Activity activity) {
        return activity == null ? 0 : activity.getIntent().getDoubleExtra("lat", 0);
    }

    public static double getLon(Activity activity) {
        return activity == null ? 0 : activity.getIntent().getDoubleExtra("lon", 0);
    }

    /**
     * -1 when there is no group: device panels carry no group id.
     */
    public static long getGroupId(Activity activity) {
        return activity == null ? -1 : activity.getIntent().getLongExtra("extra_group_id", -1);
    }

    public static String getUIPath(Activity activity) {
        return activity == null ? null : activity.getIntent().getStringExtra("uiPath");
    }

    public static boolean isDebug(Activity activity) {
        return activity != null && activity.getIntent().getBooleanExtra("debug", false);
    }
}
