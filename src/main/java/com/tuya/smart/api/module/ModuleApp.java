package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * A module: opens the screens of the route targets that the config asset's module map lists for
 * it, and takes the events that the event-module map sends it. Created with its public no-arg
 * constructor.
 */
public abstract class ModuleApp {

    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    public abstract void invokeEvent(String event, Bundle bundle);
}
