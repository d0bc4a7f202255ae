/*
 * Sends two cloud API requests about stored device properties. One saves a single code/value pair
 * for a device and one reads back the device's property map. Both are version 2.0 POST requests
 * that need a logged-in session. Both go through the inherited asyncRequest, which hands the
 * parsed result or error to the caller's listener.
 */
package com.tuya.sdk.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

public class RNPanelBusiness extends Business {
    /**
     * 保存设备属性
     * @param bizType
     * @param devId
     * @param code
     * @param value
     * @param resultListener
     */
    public void saveDeviceProperty(int bizType, String devId,
                                            String code, String value,
                                            ResultListener<Boolean> resultListener) {
        // bizType goes out next to devId, so one device can hold properties under several business
        // types.
        ApiParams apiParams = new ApiParams("s.m.dev.property.save", "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", bizType);
        apiParams.putPostData("code", code);
        apiParams.putPostData("value", value);
        apiParams.setSessionRequire(true);
        // The response body is parsed as a Boolean telling whether the save took effect.
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * 获取设备属性
     * @param bizType
     * @param devId
     * @param resultListener
     */
    public void getDeviceProperty(int bizType, String devId, final ResultListener<Map> resultListener) {
        ApiParams apiParams = new ApiParams("s.m.dev.property.get", "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", bizType);
        apiParams.setSessionRequire(true);
        // Map.class is raw, so callers get untyped keys and values from the parsed response.
        asyncRequest(apiParams, Map.class, resultListener);
    }
}
