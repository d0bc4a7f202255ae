package com.tuya.smart.camera.base.utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts the image library that the camera panels load pictures with, once per process.
 */
public class FrescoManager {

    public static void initFresco(Application application) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(application);
        }
    }
}
