// Stand-in for the camera SDK's screen of route "camera_action_doorbell": an empty Activity that
// opens with the router's extras.
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;

public class DoorBellDirectCameraActivity extends Activity {
}
