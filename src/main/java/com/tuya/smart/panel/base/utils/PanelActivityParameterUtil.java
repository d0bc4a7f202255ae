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
