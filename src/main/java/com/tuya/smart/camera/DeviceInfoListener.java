/*
 * Callback that receives the device id when device info is clicked.
 */
package com.tuya.smart.camera;

public interface DeviceInfoListener {
    void onDeviceInfoClick(String devId);
}
