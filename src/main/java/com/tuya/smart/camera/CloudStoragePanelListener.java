/*
 * Callback that receives the device id when the cloud storage panel is clicked.
 */
package com.tuya.smart.camera;

public interface CloudStoragePanelListener {
    void onCloudStoragePanelClick(String devId);
}
