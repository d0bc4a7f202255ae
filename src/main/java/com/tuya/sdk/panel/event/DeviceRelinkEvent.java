/*
 * Callback that takes the DevRelinkEventModel of a device that can be reached again.
 */
package com.tuya.sdk.panel.event;

import com.tuya.sdk.panel.event.type.DevRelinkEventModel;

public interface DeviceRelinkEvent {
    void onEvent(DevRelinkEventModel model);
}
