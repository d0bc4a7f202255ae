package com.tuya.smart.api.service;

import com.tuya.smart.api.router.UrlBuilder;

/**
 * Lets the app intercept or change a route before it reaches its module, and override services
 * by interface name.
 */
public abstract class RedirectService extends MicroService {

    public abstract void registerUrlInterceptor(UrlInterceptor interceptor);

    public abstract void registerService(String name, MicroService service);

    public abstract void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback);

    public abstract MicroService findService(String interfaceName);

    public interface UrlInterceptor {
        /**
         * Must answer through the callback: onContinue goes on with the route, interceptor ends it.
         */
        void forUrlBuilder(UrlBuilder urlBuilder, InterceptorCallback callback);
    }

    public interface InterceptorCallback {
        void onContinue(UrlBuilder urlBuilder);

        void interceptor(String message);
    }
}
