// Stand-in for the smart-home SDK's base entry: the application it was started with, and the one
// event bus on which the SDK's parts post and listen.
package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static final EventBus EVENT_BUS = new EventBus();
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
