package com.tuya.sdk.panel.download.check;

import android.text.TextUtils;

import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Finds the React Native bundle of a device's panel. The device's ui is "uiId_version"; with its
 * ui phase that names the bundle folder (TYRCTFileUtil.generateRNFileDirName). A folder holding a
 * non-empty main.jsbundle is used, otherwise the panel runs on the bundle that ships with the app.
 */
public class TuyaRNCheckManager {

    private static TuyaRNCheckManager sInstance;

    public static synchronized TuyaRNCheckManager getInstance() {
        if (sInstance == null) {
            sInstance = new TuyaRNCheckManager();
        }
        return sInstance;
    }

    /**
     * Reports progress 100 under the group id for a group panel (groupId > 0), else under the
     * device id, then hands on the bundle folder's name.
     */
    public void check(DeviceBean devBean, long groupId, ITuyaPanelLoadCallback loadCallback, OnRNCheckListener listener) {
        String uiPath = "";
        String ui = devBean.getUi();
        if (!TextUtils.isEmpty(ui)) {
            String uiId = ui.split("_")[0];
            String version = ui.length() > uiId.length() ? ui.substring(uiId.length() + 1) : "";
            if (TYRCTFileUtil.isRNUIExists(uiId, devBean.getUiPhase(), version)) {
                uiPath = TYRCTFileUtil.generateRNFileDirName(uiId, devBean.getUiPhase(), version);
            }
        }
        if (loadCallback != null) {
            loadCallback.onProgress(groupId > 0 ? String.valueOf(groupId) : devBean.getDevId(), 100);
        }
        listener.gotoPanel(uiPath);
    }

    /**
     * Checks run to the end when they are made, so nothing is left to cancel.
     */
    public void onDestroy() {
    }
}
