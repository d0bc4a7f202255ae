package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;

/**
 * Opens the camera module's screens through the router, with the device id under the key the
 * camera routes read.
 */
public class UrlRouterUtils {

    public static void gotoCameraPanelActivity(Context context, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        UrlRouter.execute(new UrlBuilder(context, "camera_panel_2").putExtras(bundle));
    }
}
