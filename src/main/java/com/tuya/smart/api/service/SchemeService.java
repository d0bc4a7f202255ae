package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;

/**
 * Routes URLs and targets to the modules that serve them, and events to the event modules.
 */
public abstract class SchemeService extends MicroService {

    public abstract void setScheme(String scheme);

    public abstract String getAppScheme();

    public abstract boolean isSchemeSupport(String scheme);

    public abstract void execute(Context context, String url, Bundle params, int requestCode);

    public abstract void execute(UrlBuilder urlBuilder);

    public abstract void sendEvent(String event, Bundle bundle);

    public abstract String getModuleClassByTarget(String target);
}
