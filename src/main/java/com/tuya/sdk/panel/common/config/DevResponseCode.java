package com.tuya.sdk.panel.common.config;

/**
 * The value of ERROR_UPGRADING is "UPGRADEING", which differs from the constant's name. Match on
 * the value.
 */
public class DevResponseCode {
    /**
     * The current user has no permission to control the device
     */
    public static final String PERMISSION_DENIED = "PERMISSION_DENIED";
    /**
     * The device is offline
     */
    public static final String DEV_OFFLINE = "DEV_OFFLINE";
    /**
     * The gateway is offline
     */
    public static final String GW_OFFLINE = "GW_OFFLINE";
    /**
     * The upgrading can not be controlled
     */
    public static final String ERROR_UPGRADING = "UPGRADEING"; /**设备升级时的错误状态*/
}
