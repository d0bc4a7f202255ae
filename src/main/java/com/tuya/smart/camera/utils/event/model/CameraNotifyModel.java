package com.tuya.smart.camera.utils.event.model;

/**
 * Posted on the SDK's event bus when a camera setting was written to the device, or could not be:
 * which device, which setting (action and sub-action), and the value written or the error.
 */
public class CameraNotifyModel {

    public enum ACTION {
        MOTION_MONITOR
    }

    public enum SUB_ACTION {
        MOTION_SWITCH,
        MOTION_SCREEN_SETTING
    }

    private final String devId;

    private final ACTION action;

    private final SUB_ACTION subAction;

    private final boolean success;

    private final Object obj;

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, boolean success, Object obj) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.success = success;
        this.obj = obj;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The value written, or the error message when the write failed.
     */
    public Object getObj() {
        return obj;
    }
}
