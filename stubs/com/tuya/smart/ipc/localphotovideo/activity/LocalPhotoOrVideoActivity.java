// Stand-in for the camera SDK's screen of route "camera_local_video_photo": an empty Activity that
// opens with the router's extras.
package com.tuya.smart.ipc.localphotovideo.activity;

import android.app.Activity;

public class LocalPhotoOrVideoActivity extends Activity {
}
