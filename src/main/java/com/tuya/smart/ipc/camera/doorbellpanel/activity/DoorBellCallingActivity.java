package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;

/**
 * A doorbell's incoming call (route "camera_door_bell", device id under "devId"). Opened by
 * CameraApp with the caller's extras.
 */
public class DoorBellCallingActivity extends Activity {
}
