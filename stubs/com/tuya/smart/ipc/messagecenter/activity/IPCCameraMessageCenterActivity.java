// Stand-in for the camera SDK's screen of route "camera_message_panel": an empty Activity that
// opens with the router's extras.
package com.tuya.smart.ipc.messagecenter.activity;

import android.app.Activity;

public class IPCCameraMessageCenterActivity extends Activity {
}
