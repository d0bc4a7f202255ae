/*
 * Declares the callbacks a panel presenter handles: device, online, local-online, Bluetooth and
 * network changes, timer updates, scan and general events, published dps strings, and teardown.
 */
package com.tuya.sdk.panel.base.presenter;

import com.tuya.sdk.panel.event.GeneralEventModel;
import com.tuya.sdk.panel.event.type.ScanEventModel;

public interface IRNPanelEvent {
    void deviceChanged();

    void notifyDevOnline(boolean isOnline);

    void notifyDevLocalOnline(boolean isOnline);

    void notifyBluetoothChanged(boolean isOn);

    void networkChanged(boolean isOn);

    void alarmTimerUpdate();

    void scanResult(ScanEventModel model);

    void generalEvent(GeneralEventModel model);

    void publishDps(String dps);

    void onDestroy();
}
