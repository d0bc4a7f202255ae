// Stand-in for the smart-home SDK's handle on a device group: dp commands to all its members and
// its listener.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

public interface ITuyaGroup {
    void registerGroupListener(IGroupListener listener);

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void onDestroy();
}
