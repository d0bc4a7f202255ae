/*
 * Callback that receives the device id when the message panel is clicked.
 */
package com.tuya.smart.camera;

public interface MessagePanelListener {
    void onMessagePanelClick(String devId);
}
