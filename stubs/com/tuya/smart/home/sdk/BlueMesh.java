// Stand-in for the SDK's handle on a Bluetooth mesh in HomeCloud: a device of the mesh has the
// mesh's id and its node id there. A device that is in no mesh (a null mesh id) finds none.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

class BlueMesh implements ITuyaBlueMeshDevice {
    private final String meshId;

    BlueMesh(String meshId) {
        this.meshId = meshId;
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        for (HomeBean home : HomeCloud.homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (meshId != null && meshId.equals(device.meshId) && nodeId.equals(device.nodeId)) {
                    return device;
                }
            }
        }
        return null;
    }
}
