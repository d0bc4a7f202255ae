/*
 * Holds the two settings PanelNativeHost reads: the UI path that chooses the JS bundle file, and
 * the debug flag that switches developer support on.
 */
package com.tuya.smart.android.panel.reactnative.nativehost;

public class NativeHostBuilder {

    private String mUIPath;
    private boolean mDebug;

    public void setUIPath(String uiPath) {
        this.mUIPath = uiPath;
    }

    public void setDebug(boolean debug) {
        this.mDebug = debug;
    }

    public String getUIPath() {
        return mUIPath;
    }

    public boolean isDebug() {
        return mDebug;
    }

}
