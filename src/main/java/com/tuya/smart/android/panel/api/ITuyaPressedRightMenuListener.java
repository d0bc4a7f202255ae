package com.tuya.smart.android.panel.api;

/**
 * Set by the host app to handle the panel's right ("more") menu.
 */
public interface ITuyaPressedRightMenuListener {
    void onPressedRightMenu(String menu);
}
