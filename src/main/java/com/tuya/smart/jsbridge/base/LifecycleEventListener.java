package com.tuya.smart.jsbridge.base;

/**
 * Told of the container host's lifecycle through HybridContext.
 */
public interface LifecycleEventListener {

    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
