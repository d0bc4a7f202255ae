/*
 * Static public entry for the camera panel SDK. init and each listener setter forward to the
 * shared CameraButt instance, while the home id and panel theme go straight to
 * GlobalParamsManagement. Because CameraButt keeps one instance, listeners set here are the ones
 * its click methods use, and a later call replaces an earlier one.
 */
package com.tuya.smart.camera;

import android.app.Application;

import com.tuya.smart.camera.base.GlobalParamsManagement;

public class TuyaCameraPanelSDK {

    /**
     * init panel sdk
     */
    public static void init(Application application) {
        CameraButt.getInstance().init(application);
    }

    public static void setCustomSettingListener(SettingListener listener) {
        CameraButt.getInstance().setCustomSettingListener(listener);
    }

    public static void setCustomDeviceInfoListener(DeviceInfoListener listener) {
        CameraButt.getInstance().setCustomDeviceInfoListener(listener);
    }

    public static void setCustomFeedbackListener(FeedbackListener listener) {
        CameraButt.getInstance().setCustomFeedbackListener(listener);
    }

    /**
     * Each CameraButt panel-opening call also writes this home id, so the most recent navigation
     * overrides a value set here.
     */
    public static void setCurrentHomeId(long homeId) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
    }

    public static void setPanelTheme(int theme) {
        GlobalParamsManagement.getInstance().setTheme(theme);
    }

    /**
     * 设置回放页点击监听
     */
    public static void setCustomPlaybackPanelListener(PlaybackPanelListener listener) {
        CameraButt.getInstance().setCustomPlaybackPanelListener(listener);
    }

    /**
     * 设置消息面板点击监听
     */
    public static void setCustomMessagePanelListener(MessagePanelListener listener) {
        CameraButt.getInstance().setCustomMessagePanelListener(listener);
    }

    /**
     * 设置相册面板点击监听
     */
    public static void setCustomAlbumPanelListener(AlbumPanelListener listener) {
        CameraButt.getInstance().setCustomAlbumPanelListener(listener);
    }

    /**
     * 设置云存储面板点击监听
     */
    public static void setCustomCloudStoragePanelListener(CloudStoragePanelListener listener) {
        CameraButt.getInstance().setCustomCloudStoragePanelListener(listener);
    }
}
