package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;

/**
 * A doorbell camera's panel (route "doorbell_camera_panel"). Opened by CameraApp with the caller's
 * extras.
 */
public class DoorBellCameraActivity extends Activity {
}
