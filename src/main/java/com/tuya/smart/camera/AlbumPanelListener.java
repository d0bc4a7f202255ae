/*
 * Callback that receives the device id when the album panel is clicked.
 */
package com.tuya.smart.camera;

public interface AlbumPanelListener {
    void onAlbumPanelClick(String devId);
}
