package com.tuya.smart.camera.blackpanel.activity;

import android.app.Activity;

/**
 * The camera's live panel (route "camera_panel_2"). Opened by CameraApp with the caller's extras.
 */
public class CameraPanelActivity extends Activity {
}
