/*
 * Binds one device, chosen by id, to a React Native panel. Listeners on the SDK device, and on a
 * gateway instance for 433 or ZigBee WiFi gateways, pass data point, status and sub-device events
 * to mPanelEventPresenter. Calls from the panel go back out through mDevice or through
 * RNPanelBusiness requests kept in mBusiness. A relink event for this device rebuilds the SDK
 * instances, and onDestroy releases them along with any open removal dialog.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.alarm.activity.AlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.sdk.panel.base.business.RNPanelBusiness;
import com.tuya.sdk.panel.common.utils.ToastUtil;
import com.tuya.sdk.panel.event.DeviceRelinkEvent;
import com.tuya.sdk.panel.event.ScanEvent;
import com.tuya.sdk.panel.event.type.DevRelinkEventModel;
import com.tuya.sdk.panel.event.type.ScanEventModel;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * Acts as the device's IDevListener and also receives relink and scan events, so the device
 * callbacks and the panel-facing methods all meet in this one object.
 */
public class RNDevicePanelPresenter extends RNPanelPresenter implements DeviceRelinkEvent, ScanEvent, IDevListener {

    private static final String TAG = "RNDevicePanelPresenter";
    /**
     * Fixed for the presenter's lifetime. It names both the device and the gateway instance, and
     * it is the parent id used to resolve sub-device node ids.
     */
    private final String mDeviceId;

    /**
     * handleMessage passes msg.arg1 of this message type as the int argument to
     * ToastUtil.shortToast.
     */
    private static final int MSG_TOAST = 1011;

    /**
     * Replaced on every non-BLE relink, so code must not hold on to an earlier instance.
     */
    private ITuyaDevice mDevice;
    /**
     * Stays null unless the device bean says 433 or ZigBee WiFi, which is why onDestroy checks it
     * for null.
     */
    private ITuyaGateway mGateWayDevice;

    /**
     * Kept so that onDestroy can dismiss the dialog if it is still showing.
     */
    private AlertDialog mRemovedDialog = null;

    /**
     * Feeds the homeId field and the isAdmin lookup in getDevInfo.
     */
    private long mHomeId;

    /**
     * The SDK device is built and this presenter is registered as its listener before the
     * constructor returns.
     */
    public RNDevicePanelPresenter(Activity activity, long homeId, String deviceId) {
        super(activity);
        mHomeId = homeId;
        mDeviceId = deviceId;
        updateTuyaDevice();
    }

    /**
     * Runs again on relink, each time releasing the device instance before it, making a new one and
     * registering this presenter as its listener. The gateway listener is set up only for 433 or
     * ZigBee WiFi gateways.
     */
    private void updateTuyaDevice() {
        if (null != mDevice) {
            mDevice.unRegisterDevListener();
            mDevice.onDestroy();
        }
        mDevice = TuyaHomeSdk.newDeviceInstance(mDeviceId);
        initDeviceListener();
        // If the data cache has no bean for the id, the gateway listener is not set up at all.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        if (null != deviceBean && (deviceBean.is433Wifi() || deviceBean.isZigBeeWifi())) {
            initGateWay();
        }
    }

    /**
     * Releasing any earlier gateway first keeps repeated relinks from leaving two sub-device
     * listeners publishing the same events.
     */
    private void initGateWay() {
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
            mGateWayDevice.onDestroy();
        }
        mGateWayDevice = TuyaHomeSdk.newGatewayInstance(mDeviceId);
        // Turns gateway callbacks, which name sub-devices by node id or device id, into panel
        // events keyed by sub-device id.
        ISubDevListener callback = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String nodeId, String dpStr) {
                String subDevId = null;
                // The node id is resolved under this gateway's id. Updates from nodes missing in
                // the cache are dropped.
                DeviceBean subDev = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDeviceId, nodeId);
                if (subDev != null) {
                    subDevId = subDev.getDevId();
                    // The gateway type picks the channel: 433 WiFi gateways publish as WiFi
                    // sub-device data changes, other gateways as sub-device dps.
                    if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId).is433Wifi()) {
                        mPanelEventPresenter.publishWifiSubDevDpDataChange(subDevId, dpStr);
                    } else {
                        mPanelEventPresenter.publishSubDevDps(subDevId, dpStr);
                    }
                }
            }

            @Override
            public void onSubDevRemoved(String deviceId) {
                // getDevInfo returns null for a missing bean, so the event is then published with
                // null info.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                mPanelEventPresenter.publishSubDevAddOrRemove(deviceId, "rm", getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevAdded(String deviceId) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                mPanelEventPresenter.publishSubDevAddOrRemove(deviceId, "add", getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevInfoUpdate(String deviceId) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                mPanelEventPresenter.publishSubInfoUpdate(deviceId, getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineNodeIdList, List<String> offLineNodeIdList) {
                // Online and offline nodes get the same treatment: each known node's current info,
                // including its isOnline flag from the cache, is republished, and unknown nodes
                // are skipped.
                for (String nodeId : onlineNodeIdList) {
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDeviceId, nodeId);
                    if (device != null) {
                        mPanelEventPresenter.publishSubInfoUpdate(device.getDevId(), getDevInfo(device));
                    }
                }
                for (String nodeId : offLineNodeIdList) {
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDeviceId, nodeId);
                    if (device != null) {
                        mPanelEventPresenter.publishSubInfoUpdate(device.getDevId(), getDevInfo(device));
                    }
                }
            }

        };
        mGateWayDevice.registerSubDevListener(callback);
    }


    /**
     * Consulted on relink to decide whether the SDK device has to be rebuilt.
     */
    private boolean isBLEDevice() {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        return devBean != null && devBean.isBluetooth();
    }

    private boolean isZigbeeSub() {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        return devBean != null && devBean.isZigBeeSubDev();
    }

    private void initDeviceListener() {
        //设置TuyaHomeSdk mDevice注册状态监听
        mDevice.registerDevListener(this);
    }

    @Override
    public void getDp(String dpids, IResultCallback callback) {
        mDevice.getDp(dpids, callback);
    }

    /**
     * Publishes with the SDK's default mode. The two methods below force the local or the internet
     * channel.
     */
    @Override
    public void send(String cmd, IResultCallback callback) {
        mDevice.publishDps(cmd, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    /**
     * The device id goes into both the gateway-id and device-id extras.
     */
    @Override
    public void gotoDpAlarmActivity(String dp, String taskName, int repeatMode, int titleBackgroundColor) {
        Intent intent = new Intent(mActivity, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", mDeviceId);
        intent.putExtra("extra_devid", mDeviceId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", titleBackgroundColor);
        mActivity.startActivity(intent);
    }

    /**
     * The alarm id travels under the same "extra_dp" key that the data point alarm screen uses for
     * its dp.
     */
    @Override
    public void gotoAlarmActivity(String alarmId) {
        Intent intent = new Intent(mActivity, AlarmActivity.class);
        intent.putExtra("extra_gwid", mDeviceId);
        intent.putExtra("extra_devid", mDeviceId);
        intent.putExtra("extra_dp", alarmId);
        mActivity.startActivity(intent);
    }

    /**
     * Existence means the device is present in the SDK's local data cache. No server call is made.
     */
    private boolean isDevExist() {
        DeviceBean bean =  TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        return bean != null;
    }

    /**
     * A device missing from the cache fails at once with code "11002" and sends no request.
     */
    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        RNPanelBusiness business = new RNPanelBusiness();
        business.getDeviceProperty(0, mDeviceId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map data, String errorMessage) {
                if (callback != null) {
                    // Error code and message come from the response object, not from the
                    // errorMessage argument.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map data, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
        // The request is added to the base presenter's mBusiness collection.
        mBusiness.add(business);
    }

    @Override
    public void saveDeviceProperty(final String dpId, final String value, final IResultCallback callback) {
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        RNPanelBusiness business = new RNPanelBusiness();
        business.saveDeviceProperty(0, mDeviceId, dpId, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                // The Boolean payload is ignored. Any success response is reported as a plain
                // success.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        mBusiness.add(business);
    }


    private boolean isSupportGroup() {
        boolean isSupport = false;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        if (deviceBean != null) {
            isSupport = deviceBean.isSupportGroup();
        }
        return isSupport;
    }


    private void closePanel() {
        mActivity.finish();
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    /**
     * Device listeners can report data points for other ids. Only an exact match with mDeviceId
     * goes to publishDps, and anything else is treated as a sub-device, e.g. an update for "sub1"
     * goes to publishSubDevDps("sub1", dpStr).
     */
    @Override
    public void onDpUpdate(String devId, String dpStr) {
        if (TextUtils.equals(devId, mDeviceId)) {
            mPanelEventPresenter.publishDps(dpStr);
        } else {
            mPanelEventPresenter.publishSubDevDps(devId, dpStr);
        }
    }

    @Override
    public void onRemoved(String deviceId) {
        L.d(TAG, "onRemoved" + deviceId);
        // No dialog is shown while the activity is finishing. Otherwise, tapping the dialog button
        // closes the panel.
        if (!mActivity.isFinishing()) {
            mRemovedDialog = PanelUtils.removeDeviceDialog(mActivity, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closePanel();
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_TOAST is handled here, and every message, this one included, still falls
        // through to the base handler, whose result is returned.
        switch (msg.what) {
            case MSG_TOAST: {
                ToastUtil.shortToast(mActivity, msg.arg1);
                break;
            }

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(ScanEventModel scanBean) {
        mPanelEventPresenter.scanResult(scanBean);
    }

    @Override
    public void onEvent(DevRelinkEventModel devRelinkEventModel) {
        // Relink events for other ids are ignored. The panel is told the device is online before
        // any rebuild.
        if (devRelinkEventModel.getId().equals(mDeviceId)) {
            mPanelEventPresenter.notifyDevOnline(true);
            if (!isBLEDevice()) {
                // 不是低功耗蓝牙设备才需要重新初始化
                updateTuyaDevice();
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The local-online state is read from the cache for the reported id, which can be a
        // sub-device's id.
        mPanelEventPresenter.notifyDevOnline(online);
        checkLocalOnline(devId);
    }

    /**
     * Publishes nothing when the cache has no bean for the id.
     */
    private void checkLocalOnline(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            mPanelEventPresenter.notifyDevLocalOnline(deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        mPanelEventPresenter.networkChanged(status);
        checkLocalOnline(devId);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        // devId is not used, and the panel receives a change notice without the device id.
        mPanelEventPresenter.deviceChanged();
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the device listener, the dialog, the gateway listener and
        // any pending toast are released.
        super.onDestroy();
        if (null != mDevice) {
            mDevice.unRegisterDevListener();
            mDevice.onDestroy();
        }
        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
            mGateWayDevice.onDestroy();
        }
        ToastUtil.cancel();
    }

    @Override
    public WritableMap getDevInfo() {
        // Returns null when the device is no longer in the cache.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        return getDevInfo(deviceBean);
    }

    /**
     * Builds the device description map sent to React Native. Fields that depend on optional data,
     * such as capability and isAdmin, are left out when that data is missing.
     */
    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        if (null == deviceBean) {
            return null;
        }
        WritableMap devMap = Arguments.createMap();
        devMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        devMap.putBoolean("isOnline", deviceBean.getIsOnline());
        devMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        // The attribute value goes through its string form into a double, e.g. 4096 becomes "4096"
        // and then 4096.0.
        devMap.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            devMap.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        devMap.putInt("ability", deviceBean.getAbility());
        devMap.putString("icon", deviceBean.getIconUrl());
        devMap.putString("devId", deviceBean.getDevId());
        // gwId carries the device's own id.
        devMap.putString("gwId", deviceBean.getDevId());
        devMap.putString("name", deviceBean.getName());
        devMap.putString("ui", deviceBean.getUi());
        devMap.putString("verSw", deviceBean.getVerSw());
        devMap.putBoolean("isShare", deviceBean.getIsShare());
        devMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        devMap.putBoolean("isVDevice", false);
        // uiId is the ui string up to its first underscore, e.g. "abc_1.0" gives "abc", and a ui
        // string without an underscore is used whole.
        devMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        devMap.putString("bv", deviceBean.getBv());
        devMap.putString("uiPhase", deviceBean.getUiPhase());
        devMap.putString("productId", deviceBean.getProductId());
        devMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        devMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        devMap.putString("pcc", "");
        devMap.putString("nodeId", "");
        // The home id is stored as a double, because WritableMap has no long put.
        devMap.putDouble("homeId", mHomeId);
        devMap.putString("parentId", deviceBean.getMeshId());
        devMap.putString("uuid", deviceBean.getUuid());
        // appId comes from an integer resource, not from the device bean.
        devMap.putInt("appId", mActivity.getResources().getInteger(R.integer.appId));
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId);
        if (null != homeBean) {
            devMap.putBoolean("isAdmin", homeBean.isAdmin());
        }
        return devMap;
    }

    // Logs long messages in chunks so that logcat does not truncate them.
    public static void e(String tag, String str) {
        // A null or empty tag or message logs nothing.
        if (tag == null || tag.length() == 0 || str == null || str.length() == 0) {
            return;
        }
        final int maxLogStringLength = 3 * 1024;
        int strLength = str.length();
        if (strLength <= maxLogStringLength) {
            Log.e(tag, str);
            return;
        }
        // The message is split into 3072-character pieces with the remainder logged last, e.g. a
        // 7000-character message logs as 3072, 3072 and 856 characters.
        while (str.length() > maxLogStringLength) {
            String subString = str.substring(0, maxLogStringLength);
            str = str.substring(maxLogStringLength);
            Log.e(tag, subString);
        }
        Log.e(tag, str);
    }

}
