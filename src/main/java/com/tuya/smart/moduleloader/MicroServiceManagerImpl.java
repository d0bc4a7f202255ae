package com.tuya.smart.moduleloader;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds a service by the name of its interface: the implementation class comes from the config
 * asset's service map and is created once. With redirect enabled, a service registered on the
 * RedirectService under that name is found first.
 */
public class MicroServiceManagerImpl extends MicroServiceManager {

    private static final String TAG = "MicroServiceManager";

    private static final MicroServiceManagerImpl instance = new MicroServiceManagerImpl();

    private final Map<String, MicroService> services = new ConcurrentHashMap<>();

    private volatile boolean enableRedirect;

    public static MicroServiceManagerImpl getInstance() {
        return instance;
    }

    @Override
    public <T extends MicroService> T findServiceByInterface(String interfaceName) {
        return findServiceByInterface(interfaceName, false);
    }

    /**
     * @param newInstance true for a new instance of the implementation, false for the shared one
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends MicroService> T findServiceByInterface(String interfaceName, boolean newInstance) {
        String redirectName = RedirectService.class.getName();
        if (enableRedirect && !redirectName.equals(interfaceName)) {
            RedirectService redirectService = findServiceByInterface(redirectName, false);
            MicroService service = redirectService == null ? null : redirectService.findService(interfaceName);
            if (service != null) {
                return (T) service;
            }
        }

        MicroService service = newInstance ? null : services.get(interfaceName);
        if (service != null) {
            return (T) service;
        }
        String className = ConfigManager.getInstance().getServiceMap().get(interfaceName);
        if (className == null) {
            LogUtil.w(TAG, "no service for: " + interfaceName);
            return null;
        }
        try {
            service = (MicroService) AppUtils2.getAppClassLoader().loadClass(className).newInstance();
        } catch (Exception e) {
            LogUtil.e(TAG, "create service failed: " + className, e);
            return null;
        }
        if (newInstance) {
            return (T) service;
        }
        MicroService pre = services.putIfAbsent(interfaceName, service);
        return (T) (pre != null ? pre : service);
    }

    @Override
    public void setEnableRedirect(boolean enable) {
        enableRedirect = enable;
    }
}
