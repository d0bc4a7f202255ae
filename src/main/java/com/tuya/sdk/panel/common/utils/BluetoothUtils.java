/*
 * Two Bluetooth checks: whether the phone supports Bluetooth Low Energy, and whether the Bluetooth
 * radio is on right now.
 */
package com.tuya.sdk.panel.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothUtils {

    public static boolean isBleSupported(Context context) {
        // Hardware capability only; says nothing of whether Bluetooth is on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * False as well on a phone without Bluetooth.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
