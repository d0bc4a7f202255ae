/*
 * Callback that the top-bar managers invoke through the provider when the right menu is tapped.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

public interface OnClickRightMenuListener {
    void onClickRightMenu();
}
