/*
 * Turns native-side happenings into named events on the React Native bridge. Each method that
 * sends first checks that a ReactContext has been set and still has an active Catalyst instance.
 * As a result, events raised before setReactContext, or after the bridge is gone, are dropped
 * without error. RNPanelPresenter creates one of these per panel and passes its react context in,
 * so the panel presenters reach the JavaScript side only through these methods.
 */
package com.tuya.sdk.panel.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.event.GeneralEventModel;
import com.tuya.sdk.panel.event.type.ScanEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

public class RNPanelEventPresenter extends BasePresenter implements IRNPanelEvent {

    private static final String TAG = "RNPanelEventPresenter";
    /**
     * Null until setReactContext is called, and each later call replaces it; no event is sent
     * while it is null.
     */
    private ReactContext mReactContext;

    public void setReactContext(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public void publishDps(String dpString) {
        // The log line is written even when the event is then dropped for lack of an active
        // bridge.
        L.logInLocal(TAG, "dps " + dpString);
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            // The dp string is parsed into a map here, so the panel receives structured dps in
            // dpDataChange.
            WritableMap writableMap = TYRCTCommonUtil.parseToWritableMap(dpString);
            TYRCTCommonUtil.sendEvent(mReactContext, "dpDataChange", writableMap);
        }
    }

    /**
     * Unlike publishDps, the dps go out unparsed as a string under "dps", next to the sub-device
     * id.
     */
    public void publishSubDevDps(String devId, String dpString) {
        L.logInLocal(TAG, "dps " + dpString);
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("devId", devId);
            writableMap.putString("dps", dpString);
            TYRCTCommonUtil.sendEvent(mReactContext, "subDevDpDataChange", writableMap);
        }
    }

    @Override
    public void deviceChanged() {
        // Sends an empty map; the event name alone is the signal.
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            WritableMap writableMap = Arguments.createMap();
            TYRCTCommonUtil.sendEvent(mReactContext, "deviceChanged", writableMap);
        }
    }

    @Override
    public void notifyDevOnline(boolean online) {
        // Online, local online, network and bluetooth events all use the same single "state"
        // boolean key and differ only by event name.
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "deviceStateChange:" + online);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("state", online);
            TYRCTCommonUtil.sendEvent(mReactContext, "deviceStateChange", writableMap);
        }
    }

    @Override
    public void notifyDevLocalOnline(boolean online) {
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "deviceLocalStateChange:" + online);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("state", online);
            TYRCTCommonUtil.sendEvent(mReactContext, "deviceLocalStateChange", writableMap);
        }
    }

    @Override
    public void networkChanged(boolean available) {
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "networkChanged:" + available);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("state", available);
            TYRCTCommonUtil.sendEvent(mReactContext, "networkStateChange", writableMap);
        }
    }

    @Override
    public void alarmTimerUpdate() {
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            WritableMap writableMap = Arguments.createMap();
            TYRCTCommonUtil.sendEvent(mReactContext, "linkageTimeUpdate", writableMap);
        }
    }

    @Override
    public void scanResult(ScanEventModel eventModel) {
        // Copies result and source from the scan model as they are, with no null handling of the
        // model itself.
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("result", eventModel.getResult());
            writableMap.putString("source", eventModel.getSource());
            TYRCTCommonUtil.sendEvent(mReactContext, "scanResult", writableMap);
        }
    }

    @Override
    public void notifyBluetoothChanged(boolean available) {
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "bluetoothChanged:" + available);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("state", available);
            TYRCTCommonUtil.sendEvent(mReactContext, "bluetoothChange", writableMap);
        }
    }

    public void sendEnterForegroundEvent() {
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            // Sent with a null payload, unlike deviceChanged, which sends an empty map.
            TYRCTCommonUtil.sendEvent(mReactContext, "enterForegroundEvent", null);
        }
    }

    public void sendEnterBackgroundEvent() {
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            TYRCTCommonUtil.sendEvent(mReactContext, "enterBackgroundEvent", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void generalEvent(GeneralEventModel generalEventModel) {
        // Only the createFamilyMember and linkMember actions produce an event; a null bundle or
        // any other action sends nothing.
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            WritableMap writableMap = Arguments.createMap();
            Bundle bundle = generalEventModel.getBundle();
            if (bundle != null) {
                if (TextUtils.equals(bundle.getString("action"), "createFamilyMember")) {
                    // Numeric ids go out as strings; for example memberId 42 becomes "42", and a
                    // missing long key reads as 0 and becomes "0".
                    writableMap.putString("homeId", "" + bundle.getLong("homeId"));
                    writableMap.putString("nickName", bundle.getString("nickName"));
                    writableMap.putBoolean("admin", bundle.getBoolean("admin"));
                    writableMap.putString("memberId", "" + bundle.getLong("memberId"));
                    // The "" + concatenation turns a missing headPic or account into the text
                    // "null", whereas linkMember passes account through as is.
                    writableMap.putString("headPic", "" + bundle.getString("headPic"));
                    writableMap.putString("account", "" + bundle.getString("account"));
                    TYRCTCommonUtil.sendEvent(mReactContext, "addMember", writableMap);
                } else if (TextUtils.equals(bundle.getString("action"), "linkMember")) {
                    writableMap.putBoolean("admin", bundle.getBoolean("admin"));
                    writableMap.putString("memberId", "" + bundle.getLong("memberId"));
                    writableMap.putString("account", bundle.getString("account"));
                    TYRCTCommonUtil.sendEvent(mReactContext, "linkMember", writableMap);
                }
            }

        }
    }


    public void publishWifiSubDevDpDataChange(String devId, String dpString) {
        // Any exception, such as dpString that is not JSON, drops the event and is logged.
        try {
            if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
                WritableMap devInfoMap = Arguments.createMap();
                // The string is first parsed as JSON and then nested as a map under "dps", unlike
                // publishSubDevDps, which sends the raw string.
                WritableMap writableMap = TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dpString));
                devInfoMap.putString("devId", devId);
                devInfoMap.putMap("dps", writableMap);
                TYRCTCommonUtil.sendEvent(mReactContext, "wifiSubDevDpDataChange", devInfoMap);
            }
        }catch (Exception e) {
            L.e(TAG, "wifiSubDevDpDataChange dropped: " + e);
        }
    }

    public void publishSubDevAddOrRemove(String devId, String action, WritableMap devInfo) {
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("devId", devId);
            writableMap.putString("action", action);
            // The devInfo key is left out when there is no device info.
            if (devInfo != null) {
                writableMap.putMap("devInfo", devInfo);
            }
            TYRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", writableMap);
        }
    }

    public void publishSubInfoUpdate(String devId, WritableMap map) {
        if (null != mReactContext && mReactContext.hasActiveCatalystInstance()) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("devId", devId);
            writableMap.putMap("devInfo", map);
            TYRCTCommonUtil.sendEvent(mReactContext, "subDevInfoUpdate", writableMap);
        }
    }
}
