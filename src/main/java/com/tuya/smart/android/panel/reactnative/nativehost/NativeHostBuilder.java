package com.tuya.smart.android.panel.reactnative.nativehost;

/**
 * Plain settings holder. A null or empty UI path makes the host fall back to the default bundle
 * file.
 */
public class NativeHostBuilder {

    private String mUIPath;
    private boolean mDebug;

    public void setUIPath(String mUIPath) {
        this.mUIPath = mUIPath;
    }

    public void setDebug(boolean mDebug) {
        this.mDebug = mDebug;
    }

    public String getUIPath() {
        return mUIPath;
    }

    public boolean isDebug() {
        return mDebug;
    }

}
