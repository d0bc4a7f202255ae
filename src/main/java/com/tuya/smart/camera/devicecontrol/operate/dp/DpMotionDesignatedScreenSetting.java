/*
 * Describes the motion_area data point (id 169) of a camera device to BaseDpOperator, answering
 * its hooks with the dp id, the dp code and the MOTION_MONITOR action paired with the
 * MOTION_SCREEN_SETTING sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMotionDesignatedScreenSetting extends BaseDpOperator {

    /**
     * getDpId returns ID and getDpCode returns CODE, so the two constants must name the same
     * point.
     */
    public static final String ID = "169";
    public static final String CODE = "motion_area";

    public DpMotionDesignatedScreenSetting(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
