package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;

/**
 * A doorbell camera's playback (route "doorbell_camera_playback_panel"). Opened by CameraApp with
 * the caller's extras.
 */
public class DoorBellCameraPlayBackActivity extends Activity {
}
