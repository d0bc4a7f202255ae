package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * One data point of a camera: writes its value to the device and then tells the panels, through a
 * CameraNotifyModel on the SDK's event bus, with the subclass's action and sub-action.
 */
public abstract class BaseDpOperator {

    protected final DeviceBean mDeviceBean;

    public BaseDpOperator(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
    }

    protected abstract CameraNotifyModel.ACTION getNotifyAction();

    protected abstract CameraNotifyModel.SUB_ACTION getNotifySubAction();

    /**
     * The data point's code in the device's schema.
     */
    protected abstract String getDpCode();

    public abstract String getDpId();

    public void publishValue(final Object value) {
        JSONObject dps = new JSONObject();
        dps.put(getDpId(), value);
        final ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(mDeviceBean.getDevId());
        device.publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                device.onDestroy();
                sendNotify(false, error);
            }

            @Override
            public void onSuccess() {
                device.onDestroy();
                sendNotify(true, value);
            }
        });
    }

    private void sendNotify(boolean success, Object obj) {
        TuyaSdk.getEventBus().post(new CameraNotifyModel(mDeviceBean.getDevId(), getNotifyAction(),
                getNotifySubAction(), success, obj));
    }
}
