/*
 * Drives MonitorActivity, the doorbell live view, under Robolectric by the same route the app
 * uses. A MainActivity is set up, a call on the jump method channel asks for the screen, and the
 * intent that call starts is used to build the live view. Simulated time moves forward by idling
 * the main looper, so delayed handler messages, toasts and flow reports run without real waiting,
 * and openAwake starts a test after the wake-up messages have stopped. Results are read from
 * views, drawable resource ids, toasts, window flags, the newest media-scanner broadcast or
 * EventBus events, and the After method tears down both activities.
 */
package cc.dorrelix.cik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.dorrelix.cik.Utils.BitUtil;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.FlowRateMonitor;
import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MyVideoDPI;
import com.jaygoo.widget.VerticalRangeSeekBar;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {
    /** MonitorActivity's wake-up message. */
    private static final int MSG_SEND_WAKE_UP_DEVICE = 0;

    /**
     * Both controllers are assigned in open and destroyed in close; a test that never calls open
     * leaves them null and close does nothing.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<MonitorActivity> controller;
    private MonitorActivity activity;

    /** Opens the live view as the app does: Flutter's jump call reaches MainActivity. */
    private void open(String deviceID) {
        // setup runs the activity through create, start and resume, so the Flutter engine exists
        // before the channel is used.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("deviceID", deviceID);
        arguments.put("deviceType", "1");
        arguments.put("deviceName", "Front door");
        // Sent from the Dart side of the engine's executor, so it reaches the native handler
        // registered for com.cik.jump/plugin just as a call from Flutter would; the reply is
        // ignored.
        new MethodChannel(main.get().getFlutterEngine().getDartExecutor().getDartSide(), "com.cik.jump/plugin")
                .invokeMethod("MonitorActivity", arguments, result -> { });
        // The handler is expected to start MonitorActivity rather than return a value, and the
        // started intent is replayed into buildActivity so the live view sees whatever the handler
        // put on it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MonitorActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Opens the live view and waits until the doorbell is awake and streams. */
    private void openAwake(String deviceID) {
        open(deviceID);
        // 3.5 s goes past the 2.5 s mark at which the wake-up test still finds a wake-up pending,
        // so by then mHandler holds none and the stream is expected to run.
        idle(3500);
    }

    @After
    public void close() {
        // Skips teardown when open never built the live view.
        if (controller != null) {
            // The live view is torn down before MainActivity, the reverse of the order in which
            // they were opened.
            controller.pause().stop().destroy();
            main.pause().stop().destroy();
        }
    }

    private static void idle(long millis) {
        // idleFor runs every main-looper task that falls due within the span and moves the
        // simulated clock forward; with 0 it runs only tasks already due, such as those a click
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so button states are
     * compared as mipmap ids rather than as bitmaps.
     */
    private int image(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        view(id).performClick();
        // Runs the work the click posted to the main looper before the caller asserts.
        idle(0);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The path of the last media-scanner broadcast. */
    private String scanned() {
        // The list holds every broadcast sent through the application so far; only the newest is
        // inspected, and its action must be a scanner request or the test fails.
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent intent = intents.get(intents.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intent.getAction());
        return intent.getData().getPath();
    }

    @Test
    public void wakeUpIsSentEveryTwoSecondsUntilTheDeviceIsAwake() {
        open("door-wake");
        // A wake-up is pending right after open and is still pending 2.5 s later, but is gone 1 s
        // after that, so the device counts as awake somewhere between 2.5 s and 3.5 s of simulated
        // time.
        assertTrue(activity.mHandler.hasMessages(MSG_SEND_WAKE_UP_DEVICE));
        idle(2500);
        assertTrue(activity.mHandler.hasMessages(MSG_SEND_WAKE_UP_DEVICE));
        idle(1000);
        assertFalse(activity.mHandler.hasMessages(MSG_SEND_WAKE_UP_DEVICE));
        // Once awake, the window keeps the screen on, the title shows the deviceName argument and
        // the video layout holds exactly one view.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("Front door", text(R.id.txtTitle));
        assertEquals(1, ((LinearLayout) view(R.id.videoLayOut)).getChildCount());
    }

    @Test
    public void soundAndMicTurnOnAndOff() {
        openAwake("door-sound");
        toggle(R.id.soundLayout, R.id.btnSound, R.mipmap.bell_play_open_voice, R.mipmap.bell_play_close_voice);
        toggle(R.id.taskLayout, R.id.btnTask, R.mipmap.bell_play_open_mac, R.mipmap.bell_play_close_mac);
    }

    /** Turns on through the button's frame and off through the button. */
    private void toggle(int layout, int button, int on, int off) {
        // The frame's click must switch the feature on and the button's click off, so each toggle
        // ends with the feature off again.
        click(layout);
        assertEquals(on, image(button));
        click(button);
        assertEquals(off, image(button));
    }

    @Test
    public void snapshotIsSavedAndScanned() {
        openAwake("door-snapshot");
        click(R.id.btnCapture);
        // The toast is compared with the app's own string resource, so the check holds in whatever
        // locale the resources resolve to.
        assertEquals(activity.getString(R.string.ipc_screenshot_saved_tips_android), ShadowToast.getTextOfLatestToast());
        String path = scanned();
        // The path doubles as the failure message; the file must sit under the image folder and
        // hold at least one byte.
        assertTrue(path, path.contains("/CIK/CIK_Image/") && new File(path).length() > 0);
    }

    @Test
    public void recordingRunsItsTimerAndIsScannedWhenStopped() throws InterruptedException {
        openAwake("door-record");
        click(R.id.recordLayout);
        assertEquals(R.mipmap.bell_record_open, image(R.id.btnRecord));
        assertEquals(activity.getString(R.string.ipc_panel_v3_recording), ShadowToast.getTextOfLatestToast());
        // 65 s of simulated time puts the main clock 1 minute 5 seconds after recording began,
        // which is the 00:01:05 the label must reach.
        idle(65_000);
        // The timer ticks once a second on its own thread and shows the time of the main clock.
        long end = System.currentTimeMillis() + 5000;
        // Real time is waited up to 5 s in 50 ms sleeps, and the looper is drained after each
        // sleep so the timer thread's posted label update gets applied; the loop exits as soon as
        // the label reads 00:01:05.
        while (!"00:01:05".equals(text(R.id.txtRecordTime)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals("00:01:05", text(R.id.txtRecordTime));
        assertEquals(View.VISIBLE, view(R.id.txtRecordTime).getVisibility());

        // Stopping through the button rather than its frame must reset the icon, hide the timer
        // and leave a non-empty .mp4 file under the video folder.
        click(R.id.btnRecord);
        assertEquals(R.mipmap.bell_record_close, image(R.id.btnRecord));
        assertEquals(View.GONE, view(R.id.txtRecordTime).getVisibility());
        assertEquals(activity.getString(R.string.ipc_panel_v3_video_saved), ShadowToast.getTextOfLatestToast());
        String path = scanned();
        assertTrue(path, path.contains("/CIK/CIK_Video/") && path.endsWith(".mp4") && new File(path).length() > 0);
    }

    @Test
    public void stoppingTurnsSoundMicAndRecordingOffOnScreen() {
        openAwake("door-stop");
        click(R.id.btnSound);
        click(R.id.btnTask);
        click(R.id.btnRecord);
        // Pausing and stopping alone, without destroy, must already reset the sound, mic and
        // record icons and hide the timer.
        controller.pause().stop();
        assertEquals(R.mipmap.bell_play_close_voice, image(R.id.btnSound));
        assertEquals(R.mipmap.bell_play_close_mac, image(R.id.btnTask));
        assertEquals(R.mipmap.bell_record_close, image(R.id.btnRecord));
        assertEquals(View.GONE, view(R.id.txtRecordTime).getVisibility());
        // Brought back to resumed so close can pause, stop and destroy the controller from its
        // usual state.
        controller.start().resume();
    }

    @Test
    public void fullScreenShowsTheLandscapeLayoutWithItsSlidersAndBack() {
        openAwake("door-rotate");
        // Sound is switched on first, to check that its state survives the layout swap on
        // rotation.
        click(R.id.btnSound);
        click(R.id.btnFullScreen);
        // The click only records the requested orientation; rotate then delivers the matching
        // configuration change so the landscape layout is shown.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        // The landscape resolution label is present, and the video layout again holds a single
        // view after the swap.
        assertNotNull(view(R.id.tvDPI_land));
        assertEquals(1, ((LinearLayout) view(R.id.videoLayOut)).getChildCount());
        assertEquals(R.mipmap.bell_play_open_voice, image(R.id.btnSound));

        VerticalRangeSeekBar volume = view(R.id.volumeSeekBar);
        // The slider needs a laid-out height, because touch positions are measured against it.
        assertTrue(volume.getHeight() > 0);
        // A down event at y = 0 on the vertical volume slider must set the music stream to its
        // maximum volume.
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        VerticalRangeSeekBar light = view(R.id.lightSeekBar);
        // A touch at half the light slider's height must give a window brightness of 0.5, within
        // 0.01.
        light.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, light.getHeight() / 2f, 0));
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

        // In landscape, clicking the option area hides the bottom controls.
        click(R.id.optionLayout);
        assertEquals(View.GONE, view(R.id.bottomLayout).getVisibility());

        // The same button leads back: portrait is requested and, after the change, the portrait
        // title and a single video view return.
        click(R.id.btnFullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertEquals("Front door", text(R.id.txtTitle));
        assertEquals(1, ((LinearLayout) view(R.id.videoLayOut)).getChildCount());
    }

    private void rotate(int orientation) {
        // The current configuration is copied so that only the orientation differs, and
        // configurationChange hands it to the activity as a device rotation would.
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.orientation = orientation;
        controller.configurationChange(configuration);
        idle(0);
    }

    @Test
    public void resolutionLabelOpensTheChoiceThatSetsTheDevice() {
        openAwake("door-dpi");
        // The label starts at R.string.hight; picking the SD row in the popup must close it and
        // switch the label to R.string.standard.
        assertEquals(activity.getString(R.string.hight), text(R.id.tvDPI_port));
        click(R.id.tvDPI_port);
        // The newest popup created in the application is taken to be the one the label opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tvSD).performClick();
        idle(0);
        assertFalse(popup.isShowing());
        assertEquals(activity.getString(R.string.standard), text(R.id.tvDPI_port));

        final String[] resolution = new String[1];
        // The device is queried again through DeviceUtils to prove the choice reached it, not only
        // the label; the listener stores the reported resolution and the following idle lets the
        // answer arrive.
        DeviceUtils.searchVideoDpi("door-dpi", new ISettingListener() {
            @Override
            public void onSuccess(int code, Object object) {
                resolution[0] = ((MyVideoDPI) object).getResult().resolution;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        idle(0);
        // The expected value is the resolution text exactly as the device reports it.
        assertEquals("标清", resolution[0]);
    }

    @Test
    public void viewerCountComesFromTheDeviceAndAnotherDevicesIsIgnored() {
        openAwake("door-mine");
        // After wake-up, one of four viewers is shown.
        assertEquals("View:  1/4", text(R.id.txtView));
        Bundle bundle = new Bundle();
        bundle.putString("device_id", "door-other");
        bundle.putInt("onlineNums", 3);
        bundle.putInt("maxNums", 4);
        TestEvent event = new TestEvent("com.auvilink.online.nums");
        event.set_bundle(bundle);
        // An event for door-other reporting 3 of 4 viewers is posted, and the label must stay at
        // 1/4, so counts for another device id leave this screen unchanged.
        EventBus.getDefault().post(event);
        idle(0);
        assertEquals("View:  1/4", text(R.id.txtView));
    }

    /** Keeps the rates that the flow monitor reports. */
    public static class FlowRates {
        /**
         * Holds every flow rate received while registered, in arrival order.
         */
        final List<Integer> rates = new ArrayList<>();

        /**
         * This EventBus version finds subscriber methods by the name onEvent, so renaming it stops
         * delivery; events with any other string are ignored.
         */
        public void onEvent(TestEvent event) {
            if (event.get_string().equals("com.auvilink.flow.rate")) {
                rates.add(event.get_bundle().getInt("flowRate"));
            }
        }
    }

    @Test
    public void flowRateAndTotalComeFromTheReceivedBytes() throws Exception {
        // The monitor is one per process; a fresh one starts its 4 s report period now.
        Field instance = FlowRateMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance field makes the next use create a new monitor, so the
        // report timing starts inside this test rather than in an earlier one.
        instance.set(null, null);
        FlowRates listener = new FlowRates();
        // Registered before open so no report is missed, and unregistered in finally so a failing
        // test leaves no listener on the process-wide bus.
        EventBus.getDefault().register(listener);
        try {
            openAwake("door-flow");
            idle(9000);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        List<Integer> rates = listener.rates;
        // Exactly two reports are expected in the 12.5 s of simulated time after open.
        assertEquals(2, rates.size());
        // The reported rate is multiplied by 8 for the kb/s display; for example, a rate of 20
        // shows as 160kb/s.
        int last = rates.get(1) * 8;
        assertTrue(last > 0);
        // The total counts each report as covering 4 s: rates of 20 and 30 give (20 + 30) × 8 × 4
        // = 1600, which BitUtil.getPrintSize then formats.
        long total = (rates.get(0) + rates.get(1)) * 8 * 4;
        // The label is a bar, two spaces, the newest rate with kb/s, then a tab, bar and tab, then
        // the total.
        assertEquals("|  " + last + "kb/s\t|\t" + BitUtil.getPrintSize(total), text(R.id.txtFlow));
    }
}
