package com.tuya.smart.api.start;

import android.app.Application;

import com.tuya.smart.api.MicroContext;

/**
 * Runs the framework's part of the application's onCreate.
 */
public class LauncherApplicationAgent {

    private static final LauncherApplicationAgent instance = new LauncherApplicationAgent();

    public static LauncherApplicationAgent getInstance() {
        return instance;
    }

    /**
     * Makes the application the framework's context, from which the config asset, the services,
     * modules and pipelines are loaded.
     */
    public void onCreate(Application application) {
        MicroContext.setApplication(application);
    }
}
