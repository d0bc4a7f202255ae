package com.tuya.smart.api.service;

/**
 * An override service that wraps the default implementation of its interface: it extends the
 * service type and implements this, and RedirectService hands it that default when it is
 * registered.
 */
public interface DefaultServiceProxy {

    void setDefaultService(MicroService service);
}
