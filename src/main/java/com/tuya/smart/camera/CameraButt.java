/*
 * A single shared instance that sets up camera panel support and opens camera panels, choosing a
 * React Native or native panel from the device's UI type; it also opens doorbell calling pages
 * through the URL router. It keeps one optional listener per panel action. Each supportCustom
 * method reports whether that listener is set, and each matching click method forwards the device
 * id to it or does nothing when it is unset. The opening methods record the home id in
 * GlobalParamsManagement before navigating, and init stores the Application and sets up Fresco.
 */
package com.tuya.smart.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.GlobalParamsManagement;
import com.tuya.smart.camera.base.utils.FrescoManager;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraButt {

    private static final String TAG = "CameraButt";

    /**
     * Each listener field holds at most one listener. A later setter call replaces the earlier
     * one, and passing null turns that custom handling off.
     */
    private SettingListener settingListener;

    private FeedbackListener feedbackListener;

    private DeviceInfoListener deviceInfoListener;

    private PlaybackPanelListener onPlaybackPanelListener;

    private MessagePanelListener onMessagePanelListener;

    private AlbumPanelListener onAlbumPanelListener;

    private CloudStoragePanelListener cloudStoragePanelListener;

    public void setCustomSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }

    public void setCustomDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        this.deviceInfoListener = deviceInfoListener;
    }

    public void setCustomFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    private CameraButt() {

    }

    public void setCustomPlaybackPanelListener(PlaybackPanelListener listener) {
        this.onPlaybackPanelListener = listener;
    }

    /**
     * 消息面板监听
     */
    public void setCustomMessagePanelListener(MessagePanelListener listener) {
        this.onMessagePanelListener = listener;
    }

    /**
     * 相册面板监听
     */
    public void setCustomAlbumPanelListener(AlbumPanelListener listener) {
        this.onAlbumPanelListener = listener;
    }

    /**
     * 云存储面板监听
     */
    public void setCustomCloudStoragePanelListener(CloudStoragePanelListener listener) {
        this.cloudStoragePanelListener = listener;
    }

    /**
     * Lazy holder: INSTANCE is created when getInstance first loads this class, and class
     * initialization runs that creation once.
     */
    private static class CameraButtHolder {
        private static CameraButt INSTANCE = new CameraButt();
    }

    public static CameraButt getInstance() {
        return CameraButtHolder.INSTANCE;
    }

    /**
     * Reached through TuyaCameraPanelSDK.init; it hands the same Application to both
     * GlobalParamsManagement and Fresco.
     */
    public void init(Application application) {
        GlobalParamsManagement.getInstance().setApplication(application);
        FrescoManager.initFresco(application);
    }

    /**
     * Returns without action when the device or its product bean is null. Type "RN" opens the
     * React Native panel and "NA" opens the native one, both only when context is an Activity. Any
     * other type, or a non-Activity context, opens nothing.
     */
    public void gotoCameraPanel(Context context, long homeId, DeviceBean device) {
        if (null == device || null == device.getProductBean()) {
            return;
        }
        if (TextUtils.equals(device.getProductBean().getUiInfo().getType(), "RN")) {
            if (context instanceof Activity) {
                gotoRNCameraPanel((Activity) context, homeId, device.getDevId());
            }
        } else if (TextUtils.equals(device.getProductBean().getUiInfo().getType(), "NA")) {
            if (context instanceof Activity) {
                gotoNativeCameraPanel(context, homeId, device.getDevId());
            }
        }
    }

    /**
     * Same dispatch as the three-argument overload. The given listener replaces the stored setting
     * listener only after the device checks pass, and it stays set for later supportCustomSetting
     * and onPanelSettingClick calls.
     */
    public void gotoCameraPanel(Context context, long homeId, DeviceBean device, SettingListener listener) {
        if (null == device || null == device.getProductBean()) {
            return;
        }
        settingListener = listener;
        if (TextUtils.equals(device.getProductBean().getUiInfo().getType(), "RN")) {
            if (context instanceof Activity) {
                gotoRNCameraPanel((Activity) context, homeId, device.getDevId());
            }
        } else if (TextUtils.equals(device.getProductBean().getUiInfo().getType(), "NA")) {
            if (context instanceof Activity) {
                gotoNativeCameraPanel(context, homeId, device.getDevId());
            }
        }
    }

    /**
     * Unlike gotoCameraPanel, this does no device-type or Activity check; the home id is stored
     * before routing.
     */
    public void gotoNativeCameraPanel(Context context, long homeId, String devId) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
        UrlRouterUtils.gotoCameraPanelActivity(context, devId);
    }

    public void gotoRNCameraPanel(Activity activity, long homeId, String devId) {
        gotoRNCameraPanel(activity, homeId, devId, null);
    }

    /**
     * A null callback is replaced with one that ignores every event, so the panel SDK always
     * receives a non-null callback.
     */
    public void gotoRNCameraPanel(Activity activity, long homeId, String devId, ITuyaPanelLoadCallback cb) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
        if (null == cb) {
            cb = new ITuyaPanelLoadCallback() {

                @Override
                public void onStart(String s) {

                }

                @Override
                public void onProgress(String s, int i) {

                }

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onError(String s, int i, String s1) {

                }
            };
        }
        TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(activity, homeId, devId, cb);
    }

    /**
     * The door bell page gets the id under "devId", while the action doorbell below uses
     * "extra_camera_uuid" plus a start time. The key names must match what each target page reads
     * from its extras.
     */
    public void gotoDoorbellCallingPanel(Context context, long homeId, String devId) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        UrlRouter.execute(new UrlBuilder(context, "camera_door_bell").putExtras(bundle));
    }

    public void gotoAcDoorbellCallingPanel(Context context, long homeId, String devId, long startTime) {
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        bundle.putLong("doorbell_start_time", startTime);
        UrlRouter.execute(new UrlBuilder(context, "camera_action_doorbell").putExtras(bundle));
    }

    public boolean supportCustomSetting() {
        return settingListener != null;
    }

    /**
     * The listener is not cleared after the call, so it stays in effect for every later click
     * until it is replaced.
     */
    public void onPanelSettingClick(String devId) {
        if (settingListener != null) {
            settingListener.onSettingClick(devId);
        }
    }

    public boolean supportCustomFeedback() {
        return feedbackListener != null;
    }

    public void onFeedbackClick(String devId) {
        if (feedbackListener != null) {
            feedbackListener.onFeedbackClick(devId);
        }
    }

    public boolean supportCustomDeviceInfo() {
        return deviceInfoListener != null;
    }

    public void onDeviceInfoClick(String devId) {
        if (deviceInfoListener != null) {
            deviceInfoListener.onDeviceInfoClick(devId);
        }
    }

    public boolean supportCustomPlaybackPanel() {
        return onPlaybackPanelListener != null;
    }

    public void onPlaybackPanelClick(String devId) {
        if (onPlaybackPanelListener != null) {
            onPlaybackPanelListener.onPlaybackPanelClick(devId);
        }
    }

    public boolean supportCustomMessagePanel() {
        return onMessagePanelListener != null;
    }

    public void onMessagePanelClick(String devId) {
        if (onMessagePanelListener != null) {
            onMessagePanelListener.onMessagePanelClick(devId);
        }
    }

    public boolean supportCustomAlbumPanel() {
        return onAlbumPanelListener != null;
    }

    public void onAlbumPanelClick(String devId) {
        if (onAlbumPanelListener != null) {
            onAlbumPanelListener.onAlbumPanelClick(devId);
        }
    }

    public boolean supportCustomCloudStoragePanel() {
        return cloudStoragePanelListener != null;
    }

    public void onCloudStoragePanelClick(String devId) {
        if (cloudStoragePanelListener != null) {
            cloudStoragePanelListener.onCloudStoragePanelClick(devId);
        }
    }
}
