package com.tuya.smart.camera.base.bean;

/**
 * A cloud service's domain: the service key (such as "ipc") and the host the app reaches it on.
 */
public class CloudUrlBean {

    private String key;

    private String appDomain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }
}
