// Stand-in for the camera SDK's screen of route "camera_cloud_panel": an empty Activity that opens
// with the router's extras.
package com.tuya.smart.ipc.cloud.panel.activity;

import android.app.Activity;

public class CameraCloudActivity extends Activity {
}
