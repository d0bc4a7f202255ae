// Stand-in for the smart-home SDK's base entry: its event bus is the one of TuyaSdk, so what one
// part posts every other part hears.
package com.tuya.smart.android.base;

import com.tuya.smart.sdk.TuyaSdk;

import de.greenrobot.event.EventBus;

public class TuyaSmartSdk {

    public static EventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }
}
