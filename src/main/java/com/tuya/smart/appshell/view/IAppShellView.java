package com.tuya.smart.appshell.view;

/**
 * A tab shell page as its presenter drives it.
 */
public interface IAppShellView {

    /**
     * Shows the tab at the position.
     */
    void onItem(int position, boolean smooth);
}
