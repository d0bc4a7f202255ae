// Stand-in for the smart-home SDK's handle on a Bluetooth mesh: finds its sub-devices by node id.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBlueMeshDevice {
    DeviceBean getMeshSubDevBeanByNodeId(String nodeId);
}
