package com.tuya.sdk.panel.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * Registered for ACTION_BATTERY_CHANGED; posts each change as a BatteryEventModel on the SDK event
 * bus. A full battery that is still plugged in counts as charging.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charge = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        TuyaSmartSdk.getEventBus().post(new BatteryEventModel(scale > 0 ? level * 100 / scale : 0, charge));
    }
}
