/*
 * Callback that receives the device id when panel settings are clicked.
 */
package com.tuya.smart.camera;

public interface SettingListener {
    void onSettingClick(String devId);
}
