package com.tuya.smart.android.panel.api;

/**
 * Progress of opening a panel: start, bundle progress in percent, success just before the panel
 * screen starts, or an error code (1903 type not supported, 1905 no home, 1906 no device).
 */
public interface ITuyaPanelLoadCallback {
    void onStart(String devId);

    void onProgress(String devId, int progress);

    void onSuccess(String devId);

    void onError(String devId, int code, String msg);
}
