package com.tuya.sdk.panel.component.topBar;

/**
 * Hears a tap on a panel's right menu ("more"), with the panel it belongs to.
 */
public interface OnPressedRightMemuListener {
    void onPressedRightMenu(String menu);
}
