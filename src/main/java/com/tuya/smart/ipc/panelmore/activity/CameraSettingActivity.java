package com.tuya.smart.ipc.panelmore.activity;

import android.app.Activity;

/**
 * The camera's settings (route "camera_panel_more"). Opened by CameraApp with the caller's extras.
 */
public class CameraSettingActivity extends Activity {
}
