package com.tuya.smart.api.service;

/**
 * An override service that wraps the default implementation of its interface; RedirectService
 * hands that default in when the override is registered.
 */
public abstract class DefaultServiceProxy extends MicroService {

    private MicroService defaultService;

    public void setDefaultService(MicroService service) {
        defaultService = service;
    }

    protected MicroService getDefaultService() {
        return defaultService;
    }
}
