package com.tuya.smart.ipc.panelmore.activity;

import android.app.Activity;

/**
 * The camera's motion detection settings (route "camera_motion_monitor"). Opened by CameraApp with
 * the caller's extras.
 */
public class CameraMotionMonitorActivity extends Activity {
}
