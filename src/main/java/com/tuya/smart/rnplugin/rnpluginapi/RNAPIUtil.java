package com.tuya.smart.rnplugin.rnpluginapi;

/**
 * The version of the native API that this app offers to panels, which panels read as
 * appRnVersion.
 */
public class RNAPIUtil {

    /**
     * Raised when the panel modules gain methods that panels may call.
     */
    private static final String APP_RN_VERSION = "5.0";

    public static String getAPPRNVersion() {
        return APP_RN_VERSION;
    }
}
