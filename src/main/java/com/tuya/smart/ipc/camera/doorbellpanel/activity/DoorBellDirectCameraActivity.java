package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;

/**
 * A doorbell call answered straight into the camera (route "camera_action_doorbell"). Opened by
 * CameraApp with the caller's extras.
 */
public class DoorBellDirectCameraActivity extends Activity {
}
