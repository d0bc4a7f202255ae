// Stand-in for the smart-home SDK's listener of a device group.
package com.tuya.smart.sdk.api;

import java.util.Map;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
