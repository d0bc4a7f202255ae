package com.tuya.smart.android.panel.api;

/**
 * Set by the host app to open the URLs that a panel asks for.
 */
public interface ITuyaOpenUrlListener {
    void handleOpenURLString(String url);
}
