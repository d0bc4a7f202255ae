// Stand-in for the camera SDK's screen of route "camera_preset_point": an empty Activity that opens
// with the router's extras.
package com.tuya.smart.ipc.presetpoint.activity;

import android.app.Activity;

public class CameraPresetPointActivity extends Activity {
}
