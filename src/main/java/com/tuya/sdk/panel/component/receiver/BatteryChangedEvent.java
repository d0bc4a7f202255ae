/*
 * Callback that takes one BatteryEventModel with the battery level and charging state.
 */
package com.tuya.sdk.panel.component.receiver;

public interface BatteryChangedEvent {
    void onEvent(BatteryEventModel model);
}
