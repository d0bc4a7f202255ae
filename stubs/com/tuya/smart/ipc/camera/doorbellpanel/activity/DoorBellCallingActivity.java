// Stand-in for the camera SDK's screen of route "camera_door_bell" (device id under "devId"): an
// empty Activity that opens with the router's extras.
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;

public class DoorBellCallingActivity extends Activity {
}
