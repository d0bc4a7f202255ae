/*
 * Holds camera panel settings for the whole process in one instance created when the class loads.
 * The application, current home id and theme are plain fields with a getter and setter each, and
 * stay null, 0 and 0 until a caller sets them.
 */
package com.tuya.smart.camera.base;

import android.app.Application;

/**
 * The camera panel settings of the whole process: the application, the current home and the
 * panel theme.
 */
public class GlobalParamsManagement {

    private static final GlobalParamsManagement INSTANCE = new GlobalParamsManagement();

    private Application application;

    private long currentHomeId;

    private int theme;

    /**
     * Private, so the instance from getInstance is the only one.
     */
    private GlobalParamsManagement() {
    }

    public static GlobalParamsManagement getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public long getCurrentHomeId() {
        return currentHomeId;
    }

    public void setCurrentHomeId(long currentHomeId) {
        this.currentHomeId = currentHomeId;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
