package cc.dorrelix.cik.model;

/**
 * The kinds of event between Flutter and native code; Flutter reads them by these names.
 */
public enum EventType {
    JumpToNative,
    FlutterToNative,
    TUYA_LOGIN_SUCCESS,
    TUYA_LOGIN_FAILURE,
    TUYA_DeviceDpUpdate,
    TUYA_DeviceStatusChanged,
    TUYA_DeviceInfoUpdate,
    TIM_ACTIVE_GREETING,
    TIM_MESSAGE_SEND,
    TIM_LEAVE_CHAT
}
