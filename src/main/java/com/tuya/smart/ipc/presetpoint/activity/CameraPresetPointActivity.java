package com.tuya.smart.ipc.presetpoint.activity;

import android.app.Activity;

/**
 * The camera's preset points (route "camera_preset_point"). Opened by CameraApp with the caller's
 * extras.
 */
public class CameraPresetPointActivity extends Activity {
}
