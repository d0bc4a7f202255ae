// Stand-in for the camera SDK's screen of route "camera_panel_2": an empty Activity that opens with
// the router's extras.
package com.tuya.smart.camera.blackpanel.activity;

import android.app.Activity;

public class CameraPanelActivity extends Activity {
}
