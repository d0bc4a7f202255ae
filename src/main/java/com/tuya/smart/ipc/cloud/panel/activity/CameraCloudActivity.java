package com.tuya.smart.ipc.cloud.panel.activity;

import android.app.Activity;

/**
 * The camera's cloud storage panel (route "camera_cloud_panel"). Opened by CameraApp with the
 * caller's extras.
 */
public class CameraCloudActivity extends Activity {
}
