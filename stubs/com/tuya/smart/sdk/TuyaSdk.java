// Stand-in for the smart-home SDK's base entry: the one event bus on which the SDK's parts post
// and listen.
package com.tuya.smart.sdk;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static final EventBus EVENT_BUS = new EventBus();

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
