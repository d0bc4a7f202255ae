/*
 * Keeps one replaceable URL interceptor and a concurrent map of services by interface name;
 * redirectUrl hands each builder to the interceptor or, without one, straight back through
 * onContinue.
 */
package com.tuya.smart.moduleloader;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.DefaultServiceProxy;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UrlRedirector extends RedirectService {
    /**
     * Holds only the latest registration; registering again replaces the previous interceptor.
     */
    private UrlInterceptor interceptor;
    private Map<String, MicroService> services = new ConcurrentHashMap<>();

    @Override
    public void registerUrlInterceptor(UrlInterceptor interceptor) {
        this.interceptor = interceptor;
        LogUtil.d("RedirectServiceImpl", "registerUrlInterceptor: " + this.interceptor);
    }

    @Override
    public void registerService(String name, MicroService service) {
        // A proxy gets the manager's service for the same name as its default before it is stored.
        if (service instanceof DefaultServiceProxy) {
            MicroService defaultService = MicroServiceManager.getInstance().findServiceByInterface(name, false);
            ((DefaultServiceProxy) service).setDefaultService(defaultService);
        }

        // A second registration under the same name replaces the first and logs a warning.
        MicroService pre = services.put(name, service);
        if (pre != null) {
            LogUtil.w("RedirectServiceImpl", "registerService duplicate: " + name + ", pre: " + pre + ", current: " + service);
        }
    }

    @Override
    public void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback) {
        // Reading the field once keeps the null check and the call on the same interceptor even if
        // another thread re-registers in between.
        UrlInterceptor current = interceptor;
        if (current != null) {
            current.forUrlBuilder(urlBuilder, callback);
        } else {
            callback.onContinue(urlBuilder);
        }
    }

    @Override
    public MicroService findService(String interfaceName) {
        return services.get(interfaceName);
    }
}
