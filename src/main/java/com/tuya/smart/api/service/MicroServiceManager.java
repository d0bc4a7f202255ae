/*
 * Abstract lookup point for micro services. getInstance returns whatever
 * MicroServiceManagerImpl.getInstance gives, and callers find services by interface name,
 * optionally asking for a new instance.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.moduleloader.MicroServiceManagerImpl;

public abstract class MicroServiceManager {

    public static MicroServiceManager getInstance() {
        return MicroServiceManagerImpl.getInstance();
    }

    public abstract <T extends MicroService> T findServiceByInterface(String interfaceName);

    public abstract <T extends MicroService> T findServiceByInterface(String interfaceName, boolean newInstance);

    public abstract void setEnableRedirect(boolean enable);

}
