/*
 * Routes a path string either to a host-supplied handler or to one of the camera activities. For
 * five paths, route first asks the CameraButt singleton whether the host supports a custom panel.
 * If it does, route passes the camera uuid from the extras to that callback and stops. Every other
 * path, and those five when unsupported, goes to launchActivity, which looks the path up in the
 * static activityClasses table and starts that activity with the caller's extras. A path absent
 * from the table starts nothing and reports nothing.
 */
package com.tuya.smart.camera.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.CameraButt;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlayBackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;

import java.util.HashMap;
import java.util.Map;

public class CameraApp extends ModuleApp {

    /**
     * Path-to-activity table, filled once in the static block and only read afterwards. A new
     * route needs an entry here, plus a case in route if the host may override it.
     */
    private static final Map<String, Class<? extends Activity>> activityClasses = new HashMap<>();

    static {
        activityClasses.put("camera_panel_2", CameraPanelActivity.class);
        activityClasses.put("camera_message_panel", IPCCameraMessageCenterActivity.class);
        activityClasses.put("camera_cloud_panel", CameraCloudActivity.class);
        activityClasses.put("doorbell_camera_playback_panel", DoorBellCameraPlayBackActivity.class);
        activityClasses.put("camera_panel_more", CameraSettingActivity.class);
        activityClasses.put("camera_door_bell", DoorBellCallingActivity.class);
        activityClasses.put("doorbell_camera_panel", DoorBellCameraActivity.class);
        activityClasses.put("camera_local_video_photo", LocalPhotoOrVideoActivity.class);
        activityClasses.put("camera_action_doorbell", DoorBellDirectCameraActivity.class);
        activityClasses.put("camera_motion_monitor", CameraMotionMonitorActivity.class);
        activityClasses.put("camera_playback_panel", CameraPlaybackActivity.class);
        activityClasses.put("camera_preset_point", CameraPresetPointActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle extras, int requestCode) {
        // Each case returns when the host takes over, and break falls through to the default
        // launch. Paths with no case, such as camera_panel_2, go straight there.
        switch (path) {
            case "camera_panel_more":
                if (CameraButt.getInstance().supportCustomSetting()) {
                    // The uuid comes from the extra_camera_uuid key; if the caller did not set it,
                    // getString gives null and that null is passed on to the callback.
                    String uuid = extras.getString("extra_camera_uuid");
                    CameraButt.getInstance().onPanelSettingClick(uuid);
                    return;
                }
                break;
            case "camera_local_video_photo":
                if (CameraButt.getInstance().supportCustomAlbumPanel()) {
                    String uuid = extras.getString("extra_camera_uuid");
                    CameraButt.getInstance().onAlbumPanelClick(uuid);
                    return;
                }
                break;
            case "camera_message_panel":
                if (CameraButt.getInstance().supportCustomMessagePanel()) {
                    String uuid = extras.getString("extra_camera_uuid");
                    CameraButt.getInstance().onMessagePanelClick(uuid);
                    return;
                }
                break;
            case "camera_cloud_panel":
                if (CameraButt.getInstance().supportCustomCloudStoragePanel()) {
                    String uuid = extras.getString("extra_camera_uuid");
                    CameraButt.getInstance().onCloudStoragePanelClick(uuid);
                    return;
                }
                break;
            case "camera_playback_panel":
                if (CameraButt.getInstance().supportCustomPlaybackPanel()) {
                    String uuid = extras.getString("extra_camera_uuid");
                    CameraButt.getInstance().onPlaybackPanelClick(uuid);
                    return;
                }
                break;
        }
        // Reached only when no custom handler claimed the path.
        launchActivity(context, path, extras, requestCode);
    }

    private void launchActivity(Context context, String path, Bundle extras, int requestCode) {
        Class<? extends Activity> clazz = activityClasses.get(path);
        // An unknown path is dropped here with no exception or log.
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtras(extras);
            // A result is requested only from an Activity with requestCode > 0. For example, an
            // Activity with requestCode 0 takes the plain startActivity branch, and a non-Activity
            // context with requestCode 5 ignores the code and starts with NEW_TASK.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else if (!(context instanceof Activity)) {
                // An Application, service or receiver context has no task of its own, so Android
                // requires NEW_TASK to start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Named events are not handled by this module; the body does nothing.
     */
    @Override
    public void invokeEvent(String name, Bundle bundle) {
    }
}
