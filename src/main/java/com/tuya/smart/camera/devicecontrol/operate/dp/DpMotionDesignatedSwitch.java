/*
 * Describes the motion_area_switch data point (id 168) of a camera device to BaseDpOperator,
 * answering its hooks with the dp id, the dp code and the MOTION_MONITOR action paired with the
 * MOTION_SWITCH sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMotionDesignatedSwitch extends BaseDpOperator {

    public static final String ID = "168";
    public static final String CODE = "motion_area_switch";

    public DpMotionDesignatedSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        // This operator shares the MOTION_MONITOR action with the motion_area operator, so only
        // this sub-action tells the two apart.
        return CameraNotifyModel.SUB_ACTION.MOTION_SWITCH;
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
