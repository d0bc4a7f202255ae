// Stand-in for the camera SDK's screen of route "camera_motion_monitor": an empty Activity that
// opens with the router's extras.
package com.tuya.smart.ipc.panelmore.activity;

import android.app.Activity;

public class CameraMotionMonitorActivity extends Activity {
}
