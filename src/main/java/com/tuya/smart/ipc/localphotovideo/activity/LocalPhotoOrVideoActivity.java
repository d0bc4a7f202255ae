package com.tuya.smart.ipc.localphotovideo.activity;

import android.app.Activity;

/**
 * The camera's album of local photos and videos (route "camera_local_video_photo"). Opened by
 * CameraApp with the caller's extras.
 */
public class LocalPhotoOrVideoActivity extends Activity {
}
