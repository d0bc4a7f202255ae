// Stand-in for the SDK's handle on a device group in HomeCloud. A dp command goes to each member
// that is online by the command's path, each reports the values, and the group's listener hears
// them once; with no member reached the group answers "DEV_OFFLINE".
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;

class Group implements ITuyaGroup {
    private final long groupId;
    private IGroupListener listener;

    Group(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        if (this.listener != null) {
            HomeCloud.groupListenersOf(groupId).remove(this.listener);
        }
        this.listener = listener;
        HomeCloud.groupListenersOf(groupId).add(listener);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        publishDps(dps, null, callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        HomeCloud.post(() -> {
            GroupBean group = HomeCloud.groups.get(groupId);
            if (group == null) {
                callback.onError("GROUP_NOT_EXIST", "no group " + groupId);
                return;
            }
            boolean reached = false;
            for (DeviceBean device : group.getDeviceBeans()) {
                if (HomeCloud.reachable(device, mode)) {
                    reached = true;
                    HomeCloud.reportDps(device.devId, dps);
                }
            }
            if (!reached) {
                callback.onError("DEV_OFFLINE", "no device of group " + groupId + " is online");
                return;
            }
            callback.onSuccess();
            for (IGroupListener groupListener : new ArrayList<>(HomeCloud.groupListenersOf(groupId))) {
                groupListener.onDpUpdate(groupId, dps);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            HomeCloud.groupListenersOf(groupId).remove(listener);
            listener = null;
        }
    }
}
