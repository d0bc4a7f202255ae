package com.tuya.smart.camera.blackpanel.activity;

import android.app.Activity;

/**
 * The camera's playback panel (route "camera_playback_panel"). Opened by CameraApp with the
 * caller's extras.
 */
public class CameraPlaybackActivity extends Activity {
}
