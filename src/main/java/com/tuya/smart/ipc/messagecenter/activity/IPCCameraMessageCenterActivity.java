package com.tuya.smart.ipc.messagecenter.activity;

import android.app.Activity;

/**
 * The camera's messages (route "camera_message_panel"). Opened by CameraApp with the caller's
 * extras.
 */
public class IPCCameraMessageCenterActivity extends Activity {
}
