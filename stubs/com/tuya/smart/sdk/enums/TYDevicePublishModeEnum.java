// Stand-in for the smart-home SDK's choice of path for a dp command: local network or cloud.
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal,
    TYDevicePublishModeInternet
}
