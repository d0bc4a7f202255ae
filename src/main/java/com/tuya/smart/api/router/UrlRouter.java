/*
 * Static facade that routes URLs, schemes and named events to the SchemeService looked up from
 * MicroServiceManager on every call. The short execute and makeBuilder overloads fill in null
 * extras and a request code of -1, then delegate to the full forms. makeBuilder only assembles a
 * UrlBuilder, which execute(UrlBuilder) later dispatches.
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.SchemeService;

@SuppressWarnings("unused")
public class UrlRouter {

    public static void execute(Context context, String url) {
        execute(context, url, null, -1);
    }

    public static void execute(Context context, String url, Bundle extras) {
        execute(context, url, extras, -1);
    }

    /**
     * Requires a SchemeService to be registered, because the lookup result is dereferenced
     * directly with no check.
     */
    public static void execute(Context context, String url, Bundle extras, int requestCode) {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(context, url, extras, requestCode);
    }

    public static void execute(final UrlBuilder builder) {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(builder);
    }

    public static UrlBuilder makeBuilder(Context context, String url) {
        return makeBuilder(context, url, null);
    }

    public static UrlBuilder makeBuilder(Context context, String url, Bundle extras) {
        return makeBuilder(context, url, extras, -1);
    }

    /**
     * Extras and request code are set on the builder in that order; through the shorter overloads,
     * extras is null and the code is -1.
     */
    public static UrlBuilder makeBuilder(Context context, String url, Bundle extras, int requestCode) {
        UrlBuilder builder = new UrlBuilder(context, url);
        builder.putExtras(extras);
        builder.setRequestCode(requestCode);
        return builder;
    }

    public static void setScheme(String scheme) {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.setScheme(scheme);
    }

    public static String getScheme() {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        return schemeService.getAppScheme();
    }

    public static boolean isSchemeSupport(String url) {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        return schemeService.isSchemeSupport(url == null ? null : Uri.parse(url).getScheme());
    }

    public static void sendEvent(String eventName) {
        sendEvent(eventName, null);
    }

    public static void sendEvent(String eventName, Bundle extras) {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        // A null extras is replaced with an empty Bundle, so the service always receives a
        // non-null Bundle.
        schemeService.sendEvent(eventName, extras == null ? new Bundle() : extras);
    }
}
