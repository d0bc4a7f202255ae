/*
 * Each test starts a MainActivity, installs a handler on the Dart side of the message channel that
 * parses every outgoing message as JSON into sent, and names the phone's Wi-Fi Office. Calls go in
 * through jump, which idles the main looper so the handler's work is done before any assertion.
 * Screens that a call opens are built from their started intent by start, which records each
 * controller for teardown. Outcomes are read from toasts, from ProgressUtil's loading state, from
 * activity results and from queries back through TuyaManage and HomeCloud.
 */
package cc.dorrelix.cik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cc.dorrelix.cik.plugins.FlutterPluginMessage;
import cc.dorrelix.cik.tuya.TuyaManage;

import com.jjhome.master.http.MasterRequest;
import com.jsx.auvilink.www.soundwaveiot.ListeningDevice;
import com.jsx.auvilink.www.soundwaveiot.ReceiveThread;
import com.tuya.smart.android.panel.utils.ProgressUtil;
import com.tuya.smart.home.sdk.HomeCloud;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login, homes, device changes and the two Wi-Fi pairings, from MainActivity's jump channel as
 * Flutter calls them; what native code sends back to Flutter is read on the message channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * Every activity built through start, MainActivity included, destroyed in the After method in
     * the order it was started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Messages from native code to Flutter in arrival order; tests read them by index, so a clear
     * before a step makes the step's first message index 0.
     */
    private final List<JSONObject> sent = new ArrayList<>();
    private MainActivity main;
    private BinaryMessenger dartSide;

    @Before
    public void startApp() {
        main = start(Robolectric.buildActivity(MainActivity.class));
        dartSide = main.getFlutterEngine().getDartExecutor().getDartSide();
        // Each message must arrive as a JSON text string; a string that does not parse fails the
        // test through AssertionError.
        new BasicMessageChannel<>(dartSide, FlutterPluginMessage.CHANNEL, JSONMessageCodec.INSTANCE)
                .setMessageHandler((message, reply) -> {
                    try {
                        sent.add(new JSONObject((String) message));
                    } catch (org.json.JSONException e) {
                        throw new AssertionError(e);
                    }
                    // Completes the native sender's callback with a null reply.
                    reply.reply(null);
                });
        // Office is the SSID the sound-wave screen must prefill.
        phoneWifi("Office");
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void loginSendsUserAndCreatesHomeOnlyWhenThereIsNone() throws Exception {
        // login uses a new uid, so the first message is this user's login result.
        String uid = login("secret");
        JSONObject event = sent.get(0);
        assertEquals("TUYA_LOGIN_SUCCESS", event.getString("type"));
        assertEquals(uid, event.getJSONObject("eventObject").getString("uid"));
        // A home id other than 0 shows that a home was created for the new account.
        long created = TuyaManage.homeId;
        assertNotEquals(0, created);

        // After a reset to 0, a second login must bring back the same id, so it found the existing
        // home instead of creating another.
        TuyaManage.homeId = 0;
        jump("loginTuya", args("countryCode", "86", "uid", uid, "password", "secret"));
        assertEquals(created, TuyaManage.homeId);
    }

    @Test
    public void wrongPasswordSendsCodeAndMessage() throws Exception {
        String uid = login("secret");
        // The clear leaves the failure as the only message counted.
        sent.clear();
        jump("loginTuya", args("countryCode", "86", "uid", uid, "password", "other"));
        assertEquals(1, sent.size());
        assertEquals("TUYA_LOGIN_FAILURE", sent.get(0).getString("type"));
        // The failure payload is a plain string that begins with the bracketed error code, not an
        // object.
        assertTrue(sent.get(0).getString("eventObject").startsWith("(PASSWORD_WRONG)"));
    }

    @Test
    public void ezPairingAddsDeviceToHome() {
        login("secret");
        // The ssid argument Home, not the phone's Office, must appear in the field.
        EZAddDeviceActivity screen = openEz(args("homeId", 0, "ssid", "Home", "password", "wifi-pass"));
        assertEquals("Home", text(screen, R.id.et_wifi_ssid));
        screen.findViewById(R.id.btn_start).performClick();
        // One idle runs the whole pairing, since the discovered, bound and connected toasts and
        // the hidden loader are all checked right after it.
        idle();
        assertTrue(ShadowToast.showedToast("A device is discovered"));
        assertTrue(ShadowToast.showedToast("A device is binded"));
        assertEquals("Connect successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(ProgressUtil.isShowLoading());

        List<HomeBean> found = new ArrayList<>();
        // Querying the current TuyaManage.homeId shows the device landed in the user's home; the
        // callback fails the test on any error.
        TuyaManage.queryDeviceList(TuyaManage.homeId, homeCallback(found));
        idle();
        DeviceBean device = found.get(0).getDeviceList().get(0);
        // The home's first device must have gateway type TY_EZ and be online.
        assertEquals("TY_EZ", device.gwType);
        assertTrue(device.isOnline);
    }

    @Test
    public void ezPairingFailsOnTokenAndOnTimeOut() {
        login("secret");
        // With an arbitrary home id, pairing must end with the failure toast before any device is
        // discovered.
        EZAddDeviceActivity otherHome = openEz(args("homeId", 987654321L, "ssid", "Home", "password", "x"));
        otherHome.findViewById(R.id.btn_start).performClick();
        idle();
        assertEquals("Failed to connect", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("A device is discovered"));

        // Clearing toasts lets the null check below tell whether the timeout toast has appeared
        // yet.
        ShadowToast.reset();
        // With no SSID on the phone and none in the arguments, the field is empty, yet pairing
        // still starts and shows the loader.
        phoneWifi(null);
        EZAddDeviceActivity noWifi = openEz(args("password", "wifi-pass"));
        assertEquals("", text(noWifi, R.id.et_wifi_ssid));
        noWifi.findViewById(R.id.btn_start).performClick();
        idle();
        assertTrue(ProgressUtil.isShowLoading());
        // At 99 s there is still no toast, and 2 s later, 101 s in all, the failure toast is there
        // and the loader is gone, so the timeout falls between 99 and 101 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(99));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Failed to connect", ShadowToast.getTextOfLatestToast());
        assertFalse(ProgressUtil.isShowLoading());
    }

    @Test
    public void deviceChangesReachFlutterWhileRegistered() throws Exception {
        login("secret");
        // This call takes no arguments.
        jump("registerHomeDeviceStatusListener", null);
        sent.clear();
        // The paired device coming online reaches Flutter as the first message after the clear.
        openEz(args("ssid", "Home", "password", "wifi-pass")).findViewById(R.id.btn_start).performClick();
        idle();
        assertEquals("TUYA_DeviceStatusChanged", sent.get(0).getString("type"));
        JSONObject status = sent.get(0).getJSONObject("eventObject");
        String devId = status.getString("devId");
        assertTrue(status.getBoolean("online"));

        // One dp report and one info report on that device produce one message each, in that
        // order.
        HomeCloud.reportDps(devId, "{\"1\":true}");
        HomeCloud.reportInfo(devId, "Door");
        assertEquals("TUYA_DeviceDpUpdate", sent.get(1).getString("type"));
        assertEquals("{\"1\":true}", sent.get(1).getJSONObject("eventObject").getString("dpStr"));
        assertEquals("TUYA_DeviceInfoUpdate", sent.get(2).getString("type"));
        assertEquals(devId, sent.get(2).getJSONObject("eventObject").getString("devId"));

        // After unregistering, a further report adds nothing, so sent stays at three messages.
        jump("unRegisterHomeDeviceStatusListener", null);
        HomeCloud.reportDps(devId, "{\"1\":false}");
        assertEquals(3, sent.size());
    }

    @Test
    public void soundWavePairingEndsWithTheDevicesDatagram() {
        // The simulated device is listening before the screen sends, so its datagram can answer
        // with its 16-character id and type 1.
        new ListeningDevice("ABCDEF0123456789", 1).startListening();
        SoundWaveAddActivity screen = startSoundWave("wifi-pass");
        assertTrue(ProgressUtil.isShowLoading());
        // Within 2 s the screen must finish with RESULT_OK, returning the device id and its type
        // as a string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("ABCDEF0123456789", result.getStringExtra("deviceId"));
        assertEquals("1", result.getStringExtra("deviceType"));
        assertFalse(ProgressUtil.isShowLoading());
    }

    @Test
    public void soundWavePairingEndsWithTheServersAnswer() throws Exception {
        SoundWaveAddActivity screen = startSoundWave("wifi-pass");
        // mRandom is read by reflection because the server side matches joins by the same value
        // the screen sent, and deviceJoined records the join under it.
        Field random = SoundWaveAddActivity.class.getDeclaredField("mRandom");
        random.setAccessible(true);
        MasterRequest.deviceJoined((String) random.get(screen), "ABCDEF012345", 2);
        // 5 s gives the screen time to find the join through the server; the type 2 recorded there
        // must come back as deviceType 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("ABCDEF012345", result.getStringExtra("deviceId"));
        assertEquals("0", result.getStringExtra("deviceType"));
    }

    @Test
    public void soundWaveIgnoresDatagramWithWrongCodeOrUid() {
        new ListeningDevice("ABCDEF0123456789", 1).startListening();
        SoundWaveAddActivity wrongCode = startSoundWave("wifi-pass");
        // A broadcast for the same uid but with these other field values must not finish the
        // screen.
        ReceiveThread.broadcast("ABCDEF0123456789", (short) 6001, "000000", (byte) 1);
        idle();
        assertFalse(wrongCode.isFinishing());
        // The device's own datagram still ends the pairing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity.RESULT_OK, shadowOf(wrongCode).getResultCode());

        // A 10-character uid gets no result even after 2 s, unlike the 16-character uid above.
        new ListeningDevice("ABCDEF0123", 1).startListening();
        SoundWaveAddActivity shortUid = startSoundWave("wifi-pass");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shortUid.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(shortUid).getResultCode());
    }

    @Test
    public void soundWaveGivesUpWhenServerFindsNothingAfterThreeRetries() {
        SoundWaveAddActivity screen = startSoundWave("wifi-pass");
        // At 14 s the screen is still waiting; by 16 s it has finished with RESULT_CANCELED and
        // the loader is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(ProgressUtil.isShowLoading());
    }

    private String login(String password) {
        // nanoTime makes a new uid for each call, so every test logs in to a fresh account.
        String uid = "user" + System.nanoTime();
        jump("loginTuya", args("countryCode", "86", "uid", uid, "password", password));
        return uid;
    }

    private EZAddDeviceActivity openEz(Map<String, Object> arguments) {
        jump("EZAddDeviceActivity", arguments);
        // The EZ screen's intent is read from the application's record of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(Robolectric.buildActivity(EZAddDeviceActivity.class, intent));
    }

    /** Opens the sound-wave screen, types the password and confirms the start. */
    private SoundWaveAddActivity startSoundWave(String password) {
        jump("SoundWaveAddActivity", null);
        // The sound-wave screen is started for a result, so its intent comes from MainActivity's
        // started-for-result record, and the result is later read from the screen's shadow.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SoundWaveAddActivity screen = start(Robolectric.buildActivity(SoundWaveAddActivity.class, intent));
        assertEquals("Office", text(screen, R.id.et_wifi_ssid));
        ((EditText) screen.findViewById(R.id.et_wifi_psw)).setText(password);
        // The start button opens a confirmation dialog, and pairing is begun by pressing its
        // positive button.
        screen.findViewById(R.id.btn_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return screen;
    }

    private <T extends Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        // setup runs the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    private void jump(String method, Map<String, Object> arguments) {
        // The null callback discards the handler's reply, and idle runs whatever the handler
        // posted.
        new MethodChannel(dartSide, "com.cik.jump/plugin").invokeMethod(method, arguments, null);
        idle();
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Pairs are read two at a time: an odd count throws on the last key, and a repeated key
        // keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs only the tasks already due; waits that need time to pass use idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void phoneWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A fresh WifiInfo has no SSID set, so passing null leaves the phone without a named
        // network, which the EZ screen shows as an empty field.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static ITuyaHomeResultCallback homeCallback(List<HomeBean> found) {
        return new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                found.add(bean);
            }

            @Override
            public void onError(String errorCode, String error) {
                // Any error fails the test from inside the callback.
                throw new AssertionError(errorCode + error);
            }
        };
    }
}
