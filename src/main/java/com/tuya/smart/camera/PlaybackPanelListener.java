/*
 * Callback that receives the device id when the playback panel is clicked.
 */
package com.tuya.smart.camera;

public interface PlaybackPanelListener {
    void onPlaybackPanelClick(String devId);
}
