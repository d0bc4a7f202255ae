// Stand-in for the camera SDK's screen of route "doorbell_camera_panel": an empty Activity that
// opens with the router's extras.
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;

public class DoorBellCameraActivity extends Activity {
}
