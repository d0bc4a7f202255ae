package com.tuya.sdk.panel.download.check;

/**
 * Told when a panel's bundle is ready; uiPath is the bundle folder's name under
 * TYRCTFileUtil.localHtmlStoragePath(), or empty for the bundle that ships with the app.
 */
public interface OnRNCheckListener {
    void gotoPanel(String uiPath);
}
