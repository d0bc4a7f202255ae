/*
 * Exercises the camera panel module through the state the app sets up at start, the main
 * activity's jump channel and the URL router, reading each started intent through nextStarted.
 * TARGETS pairs each router target with the activity it starts, and some tests read entries by
 * position, so the order of its entries matters. Host listeners set through the SDK's static
 * setters take over some targets and the feedback and device-info hooks; removeHostListeners
 * clears all seven after each test. camera() builds a device with a given ui type, and the jump
 * calls choose a native panel, a script panel or nothing according to that type.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.sdk.panel.base.PanelTestSupport;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.GlobalParamsManagement;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedScreenSetting;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedSwitch;
import com.tuya.smart.camera.utils.MessageUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera panel SDK as the app starts it and MainActivity's jump channel opens it: the panels
 * by ui type, the doorbell call screens, the camera module's routes and the host's listeners, and
 * the motion-area data points.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelTest extends PanelTestSupport {

    /**
     * Indexes 0, 2, 5, 9, 10 and 11 are read directly by the tests, so reordering the rows changes
     * what those tests check.
     */
    private static final String[][] TARGETS = {
            {"camera_panel_2", "com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity"},
            {"camera_playback_panel", "com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity"},
            {"camera_door_bell", "com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity"},
            {"doorbell_camera_panel", "com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity"},
            {"doorbell_camera_playback_panel", "com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlayBackActivity"},
            {"camera_action_doorbell", "com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity"},
            {"camera_cloud_panel", "com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity"},
            {"camera_local_video_photo", "com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity"},
            {"camera_message_panel", "com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity"},
            {"camera_motion_monitor", "com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity"},
            {"camera_panel_more", "com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity"},
            {"camera_preset_point", "com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity"},
    };

    /**
     * Calls recorded by the host listeners, in the order they happen.
     */
    private final List<String> clicks = new ArrayList<>();

    /** Receives what the motion-area operators notify on the SDK's event bus. */
    public static class Notified {
        /**
         * Filled by onEvent in the order the bus delivers models.
         */
        final List<CameraNotifyModel> models = new ArrayList<>();

        public void onEvent(CameraNotifyModel model) {
            models.add(model);
        }
    }

    /**
     * The listeners are static SDK state; left in place, one test's listeners would take over
     * routes in later tests.
     */
    @After
    public void removeHostListeners() {
        TuyaCameraPanelSDK.setCustomSettingListener(null);
        TuyaCameraPanelSDK.setCustomAlbumPanelListener(null);
        TuyaCameraPanelSDK.setCustomMessagePanelListener(null);
        TuyaCameraPanelSDK.setCustomCloudStoragePanelListener(null);
        TuyaCameraPanelSDK.setCustomPlaybackPanelListener(null);
        TuyaCameraPanelSDK.setCustomFeedbackListener(null);
        TuyaCameraPanelSDK.setCustomDeviceInfoListener(null);
    }

    @Test
    public void appStartInitialisesThePanelSdkAndFresco() {
        // App startup has already stored the application and initialised Fresco before any test
        // code runs.
        assertSame(RuntimeEnvironment.getApplication(), GlobalParamsManagement.getInstance().getApplication());
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(Fresco.getImagePipeline());
    }

    @Test
    public void cameraPanelOpensNativeOrRnByUiTypeAndNothingForOthers() throws IOException {
        // With ui type "NA", gotoCameraPanel starts the native camera panel, passes the devId as
        // extra_camera_uuid and records the home id as the current one.
        DeviceBean nativeCamera = camera("NA");
        jump("gotoCameraPanel", args("homeId", home.getHomeId(), "devId", nativeCamera.devId));
        Intent intent = nextStarted();
        assertEquals(TARGETS[0][1], intent.getComponent().getClassName());
        assertEquals(nativeCamera.devId, intent.getStringExtra("extra_camera_uuid"));
        assertEquals(home.getHomeId(), GlobalParamsManagement.getInstance().getCurrentHomeId());

        DeviceBean rnCamera = camera("RN");
        // Puts a file at the bundle start path derived from "abc_1.0_release" before the
        // script-panel jumps below.
        File bundle = new File(TYRCTFileUtil.rnUIStartPath(TYRCTFileUtil.rnUIStoragePath("abc_1.0_release")));
        bundle.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(bundle)) {
            writer.write("bundle");
        }
        // A camera's RN panel opens by its URL, in the device panel host, from either jump call.
        for (String method : new String[]{"gotoCameraPanel", "gotoPanelViewControllerWithDevice"}) {
            // Both jump methods start a URL intent that resolves to the device panel host, and
            // once that host is opened, its root view's devInfo bundle carries the camera's devId.
            jump(method, args("homeId", home.getHomeId(), "devId", rnCamera.devId));
            intent = nextStarted();
            assertEquals("tuya", intent.getScheme());
            assertEquals(WifiDevicePanelActivity.class.getName(), intent.resolveActivity(main.getPackageManager()).getClassName());
            WifiDevicePanelActivity panel = open(WifiDevicePanelActivity.class, intent).get();
            assertEquals(rnCamera.devId, root(panel).getAppProperties().getBundle("devInfo").getString("devId"));
        }

        // A camera with ui type "H5" and an unknown devId both start nothing; one null check
        // covers both, because anything either jump started would still be queued.
        jump("gotoCameraPanel", args("homeId", home.getHomeId(), "devId", camera("H5").devId));
        jump("gotoCameraPanel", args("homeId", home.getHomeId(), "devId", "unknown"));
        assertNull(nextStarted());
    }

    @Test
    public void doorbellCallScreensOpenWithTheirKeys() {
        // The calling screen gets the device id under the "devId" key.
        jump("gotoDoorbellCallingPanel", args("homeId", 7L, "devId", "bell"));
        Intent intent = nextStarted();
        assertEquals(TARGETS[2][1], intent.getComponent().getClassName());
        assertEquals("bell", intent.getStringExtra("devId"));

        // The Ac variant uses extra_camera_uuid and doorbell_start_time instead, and records 8 as
        // the current home id.
        jump("gotoAcDoorbellCallingPanel", args("homeId", 8L, "devId", "bell", "startTime", 1700000000L));
        intent = nextStarted();
        assertEquals(TARGETS[5][1], intent.getComponent().getClassName());
        assertEquals("bell", intent.getStringExtra("extra_camera_uuid"));
        assertEquals(1700000000L, intent.getLongExtra("doorbell_start_time", 0));
        assertEquals(8L, GlobalParamsManagement.getInstance().getCurrentHomeId());
    }

    @Test
    public void eachTargetOpensItsActivityWithTheCallersExtras() {
        // Each target is routed with an extras bundle, and the started activity must carry its
        // extra_camera_uuid unchanged.
        for (String[] target : TARGETS) {
            Bundle extras = new Bundle();
            extras.putString("extra_camera_uuid", "cam-" + target[0]);
            UrlRouter.execute(new UrlBuilder(main, target[0]).putExtras(extras));
            Intent intent = nextStarted();
            assertEquals(target[1], intent.getComponent().getClassName());
            assertEquals("cam-" + target[0], intent.getStringExtra("extra_camera_uuid"));
        }
    }

    @Test
    public void hostListenersTakeOverTheirTargetsAndHooks() {
        // With all seven listeners set, the five routed targets call their listener with the url's
        // extra_camera_uuid instead of starting an activity.
        TuyaCameraPanelSDK.setCustomSettingListener(devId -> clicks.add("setting " + devId));
        TuyaCameraPanelSDK.setCustomAlbumPanelListener(devId -> clicks.add("album " + devId));
        TuyaCameraPanelSDK.setCustomMessagePanelListener(devId -> clicks.add("message " + devId));
        TuyaCameraPanelSDK.setCustomCloudStoragePanelListener(devId -> clicks.add("cloud " + devId));
        TuyaCameraPanelSDK.setCustomPlaybackPanelListener(devId -> clicks.add("playback " + devId));
        TuyaCameraPanelSDK.setCustomFeedbackListener(devId -> clicks.add("feedback " + devId));
        TuyaCameraPanelSDK.setCustomDeviceInfoListener(devId -> clicks.add("info " + devId));
        for (String target : new String[]{"camera_panel_more", "camera_local_video_photo", "camera_message_panel",
                "camera_cloud_panel", "camera_playback_panel"}) {
            UrlRouter.execute(main, "tuyaSmart://" + target + "?extra_camera_uuid=c1");
        }
        // The feedback and device-info hooks report support and pass "c2" through to their
        // listeners.
        assertNull(nextStarted());
        CameraButt butt = CameraButt.getInstance();
        assertTrue(butt.supportCustomFeedback() && butt.supportCustomDeviceInfo());
        butt.onFeedbackClick("c2");
        butt.onDeviceInfoClick("c2");
        assertEquals(List.of("setting c1", "album c1", "message c1", "cloud c1", "playback c1", "feedback c2", "info c2"), clicks);

        // The motion monitor has no listener, so it still starts its activity.
        UrlRouter.execute(main, "tuyaSmart://camera_motion_monitor");
        assertEquals(TARGETS[9][1], nextStarted().getComponent().getClassName());
    }

    @Test
    public void nullExtrasReachTheListenerAndTheActivity() {
        // With no listener, a builder without extras still opens the settings activity.
        UrlRouter.execute(UrlRouter.makeBuilder(main, "camera_panel_more"));
        assertEquals(TARGETS[10][1], nextStarted().getComponent().getClassName());

        // With a listener set, the missing id reaches it as null, and "setting " + null gives
        // "setting null".
        TuyaCameraPanelSDK.setCustomSettingListener(devId -> clicks.add("setting " + devId));
        UrlRouter.execute(UrlRouter.makeBuilder(main, "camera_panel_more"));
        assertEquals(List.of("setting null"), clicks);
    }

    @Test
    public void resultIsAskedOnlyFromAnActivityAndOtherContextsGetANewTask() {
        // From an activity, request code 5 makes it a start for result with that code.
        UrlRouter.execute(main, "tuyaSmart://camera_preset_point", null, 5);
        assertEquals(5, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // From the application context, the started intent gets FLAG_ACTIVITY_NEW_TASK.
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "tuyaSmart://camera_preset_point");
        Intent intent = nextStarted();
        assertEquals(TARGETS[11][1], intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a service's or a receiver's context
        UrlRouter.execute(new ContextWrapper(RuntimeEnvironment.getApplication()), "tuyaSmart://camera_preset_point");
        // A ContextWrapper that is not an activity gets the new-task flag as well.
        assertTrue((nextStarted().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void motionAreaOperatorsWriteTheirDpAndNotifyTheirSubAction() {
        // The subscriber is unregistered in finally, so a failing publish leaves no subscriber on
        // the shared bus.
        Notified notified = new Notified();
        TuyaSdk.getEventBus().register(notified);
        DeviceBean camera = camera("NA");
        DeviceBean offline = camera("NA");
        offline.isOnline = false;
        try {
            // The online camera's switch and screen setting write dps "168" and "169"; the offline
            // camera writes nothing and notifies failure.
            new DpMotionDesignatedSwitch(camera).publishValue(true);
            new DpMotionDesignatedScreenSetting(camera).publishValue("10,10,50,50");
            // idle() delivers the queued bus events before the three notifications are checked in
            // publish order.
            new DpMotionDesignatedSwitch(offline).publishValue(false);
            idle();
        } finally {
            TuyaSdk.getEventBus().unregister(notified);
        }
        // The area string "10,10,50,50" is stored as given, and the failure's obj is the text
        // "device <devId> is offline".
        assertEquals(true, camera.dps.get("168"));
        assertEquals("10,10,50,50", camera.dps.get("169"));
        assertEquals(3, notified.models.size());
        assertNotified(notified.models.get(0), camera, CameraNotifyModel.SUB_ACTION.MOTION_SWITCH, true, true);
        assertNotified(notified.models.get(1), camera, CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING, true, "10,10,50,50");
        assertNotified(notified.models.get(2), offline, CameraNotifyModel.SUB_ACTION.MOTION_SWITCH, false,
                "device " + offline.devId + " is offline");
        assertNull(offline.dps.get("168"));
    }

    @Test
    public void failureMessagesCarryTheResponseInAResult() {
        // A failure message holds a Result with the response's code and error plus the given obj;
        // getMessage takes its what value from its first argument, here 9.
        Result result = (Result) MessageUtil.getCallFailMessage(4, new BusinessResponse("E1", "failed"), "x").obj;
        assertEquals("E1", result.errorCode);
        assertEquals("failed", result.error);
        assertEquals("x", result.obj);
        assertEquals(9, MessageUtil.getMessage(9, 1, 2, "o").what);
    }

    /**
     * Every notification must carry the MOTION_MONITOR action along with the expected device,
     * sub-action, success flag and obj.
     */
    private static void assertNotified(CameraNotifyModel model, DeviceBean device, CameraNotifyModel.SUB_ACTION subAction,
                                       boolean success, Object obj) {
        assertEquals(device.devId, model.getDevId());
        assertEquals(CameraNotifyModel.ACTION.MOTION_MONITOR, model.getAction());
        assertEquals(subAction, model.getSubAction());
        assertEquals(success, model.isSuccess());
        assertEquals(obj, model.getObj());
    }

    /**
     * A "Camera" device in category "sp" whose uiInfo type is the given ui type.
     */
    private DeviceBean camera(String uiType) {
        DeviceBean camera = device("Camera");
        camera.productBean = new ProductBean();
        camera.productBean.category = "sp";
        camera.productBean.uiInfo = new ProductBean.UiInfo();
        camera.productBean.uiInfo.type = uiType;
        return camera;
    }
}
