// Stand-in for the camera SDK's screen of route "camera_playback_panel": an empty Activity that
// opens with the router's extras.
package com.tuya.smart.camera.blackpanel.activity;

import android.app.Activity;

public class CameraPlaybackActivity extends Activity {
}
