/*
 * Contract for opening a single-device or device-group control panel from an Activity, registering
 * listeners for the top-right menu and openUrl events, and releasing the panel and its cache. Load
 * results come back through an ITuyaPanelLoadCallback.
 */
package com.tuya.smart.android.panel.api;

import android.app.Activity;

public interface ITuyaPanel {
    /**
     * 设置View右上角点击事件
     */
    void setPressedRightMenuListener(ITuyaPressedRightMenuListener pressedRightMenuListener);

    /**
     * 设置openUrl点击事件
     */
    void setOpenUrlListener(ITuyaOpenUrlListener openUrlListener);

    /**
     * 启动单一设备面板
     */
    void gotoPanelViewControllerWithDevice(Activity activity, long homeId, String devId, ITuyaPanelLoadCallback panelCallback);


    /**
     * 启动设备组面板
     */
    void gotoPanelViewControllerWithGroup(Activity activity, long homeId, long groupId, ITuyaPanelLoadCallback panelCallback);

    /**
     * 面板销毁
     */
    void onDestroy();

    /**
     * 清理面板缓存
     */
    void clearPanelCache();

    /**
     * 获取面板加载的回调接口
     */
    ITuyaPanelLoadCallback getTuyaPanelLoadCallback();

}
