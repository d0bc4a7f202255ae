package com.tuya.smart.jsbridge.base;

/**
 * Takes an app-scheme URL from the page before the router does.
 */
public interface URLInterceptor {

    /**
     * @return true when the URL was handled here and goes no further
     */
    boolean routeExecute(String url);
}
