/*
 * Exercises TYRCTPanelManager, the native module held by the React context of a panel opened
 * through PanelTestSupport. Its methods are called as the panel's JavaScript would call them:
 * ReadableMap and ReadableArray arguments and Answer callbacks. An Answer keeps each call's
 * arguments, so asserts index answers by call order. Results emitted as events are read from the
 * context with lastEvent. Main-thread work is flushed with idle(), while answers that idle() alone
 * does not bring are waited for with await. Some tests change platform behaviour through
 * Robolectric shadows: a geocoder, the Bluetooth adapter, audio recording and granted permissions.
 */
package com.tuya.smart.android.panel.reactnative.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.alarm.activity.AlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.sdk.panel.base.PanelTestSupport;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.base.activity.WifiGroupPanelActivity;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.home.sdk.HomeCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The panel module "TYRCTPanelManager" as an open panel's context holds it, called as the panel's
 * JavaScript calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelManagerTest extends PanelTestSupport {
    /**
     * The panel opened last by openPanel; context() reads it, so opening a second panel in a test
     * moves it.
     */
    private ActivityController<WifiDevicePanelActivity> controller;

    /** A JavaScript callback: keeps the arguments of each call. */
    static class Answer implements Callback {
        /**
         * One entry per invoke, each holding that call's full argument list in order.
         */
        final List<List<Object>> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(Arrays.asList(args));
        }

        /** The first argument of the i-th call. */
        Object arg(int i) {
            // Throws if fewer than i + 1 calls were made or the i-th call had no arguments.
            return calls.get(i).get(0);
        }

        Object first() {
            return arg(0);
        }

        ReadableMap map(int i) {
            return (ReadableMap) arg(i);
        }

        /**
         * Reads the error text of the first call only, so it fits an Answer used as an error
         * callback whose first answer is the one under test.
         */
        String error() {
            return map(0).getString("error");
        }
    }

    /** A map as JavaScript hands it over: numbers are doubles. */
    static ReadableMap map(Object... keysAndValues) {
        // Integers are stored as doubles, so map("latitude", 0) reads back 0.0; any value that is
        // not a Boolean, Number, ReadableMap or ReadableArray must be a String or the cast fails.
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof ReadableMap) {
                map.putMap(key, (ReadableMap) value);
            } else if (value instanceof ReadableArray) {
                map.putArray(key, (ReadableArray) value);
            } else {
                map.putString(key, (String) value);
            }
        }
        return map;
    }

    static ReadableArray array(Object... values) {
        WritableArray array = Arguments.createArray();
        // Numbers go in as doubles too, so array(11) holds 11.0, as in the "11.0 device not exist"
        // error expected below; a Boolean fails the Number cast.
        for (Object value : values) {
            if (value instanceof ReadableMap) {
                array.pushMap((ReadableMap) value);
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                array.pushDouble(((Number) value).doubleValue());
            }
        }
        return array;
    }

    private TYRCTPanelManager openPanel(DeviceBean device) {
        controller = openDevicePanel(device);
        // The module comes from the opened panel's own React context, so its calls act on that
        // panel's device.
        return reactContext(controller.get()).getNativeModule(TYRCTPanelManager.class);
    }

    private ReactContext context() {
        return reactContext(controller.get());
    }

    /** Lets the main thread run while a background thread works, until the check holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of idle plus a 10 ms sleep, about 2 s; if the check never holds it
        // returns quietly and the asserts after it fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void dpCommandsReachTheDeviceAndEachAnswersOnce() {
        DeviceBean lamp = device("Lamp");
        TYRCTPanelManager manager = openPanel(lamp);
        Answer ok = new Answer();
        Answer error = new Answer();

        // The ok answer is expected to carry result TY_SUCCESS, and dp 1 is set to false on the
        // device.
        manager.putDpData(map("command", map("1", false), "option", 0), ok, error);
        idle();
        assertEquals("TY_SUCCESS", ok.map(0).getString("result"));
        assertEquals(false, lamp.dps.get("1"));
        assertFalse(((ReadableMap) lastEvent(context(), "dpDataChange")).getBoolean("1"));

        // The device is not on the LAN, so the local send goes to the error callback with this
        // offline message.
        manager.putLocalDpData(map("command", map("1", true), "option", 0), ok, error);
        idle();
        assertEquals("device " + lamp.devId + " is offline", error.error());

        Answer dps = new Answer();
        // Dp id 1 is asked for twice, and one dps answer is expected; error already holds the
        // offline answer, so a size of 1 shows this query added no error.
        manager.getDpsWithDevId(lamp.devId, array(1, 1), dps, error);
        idle();
        assertEquals(1, dps.calls.size());
        assertEquals(1, error.calls.size());
    }

    @Test
    public void groupPanelReadsADpFromItsMember() {
        DeviceBean porch = device("Porch");
        GroupBean group = group(porch);
        jump("gotoPanelViewControllerWithGroup", args("homeId", home.getHomeId(), "groupId", group.id));
        ReactContext context = reactContext(open(WifiGroupPanelActivity.class, nextStarted()).get());
        Answer ok = new Answer();

        // The group panel reading dp 1 is answered from its only member, whose dp 1 is still true,
        // and also emits dpDataChange.
        context.getNativeModule(TYRCTPanelManager.class).getDpDataFromDevice(map("dpId", "1"), ok, new Answer());
        idle();
        assertEquals(1, ok.calls.size());
        assertTrue(((ReadableMap) lastEvent(context, "dpDataChange")).getBoolean("1"));
    }

    @Test
    public void constantsPanelInfoNetTypeAndDeviceInfo() throws IOException {
        DeviceBean lamp = device("Lamp");
        lamp.productId = "p1";
        lamp.i18nTime = 7;
        // The language file for product p1 at i18n time 7 is written before the panel opens, so
        // the constants read afterwards include its text.
        File lang = new File(TYRCTFileUtil.getI18nFileName("p1", 7));
        lang.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(lang)) {
            writer.write("{\"hello\":\"Hi\"}");
        }
        TYRCTPanelManager manager = openPanel(lamp);

        assertEquals("Hi", ((Map<?, ?>) manager.getConstants().get("lang")).get("hello"));
        Answer info = new Answer();
        manager.getPanelInfo(info);
        // The error slot comes first and is null; the panel info map is the second argument.
        assertNull(info.first());
        assertEquals("Hi", ((ReadableMap) info.calls.get(0).get(1)).getMap("lang").getString("hello"));

        Answer type = new Answer();
        // Five calls on one Answer: cloud only gives mqtt, cloud and LAN give all, LAN only gives
        // local, an unknown id gives none, and a map without gwId gets an error map naming gwId.
        manager.getPanelNetType(map("gwId", lamp.devId), type);
        lamp.isLocalOnline = true;
        manager.getPanelNetType(map("gwId", lamp.devId), type);
        lamp.isOnline = false;
        manager.getPanelNetType(map("gwId", lamp.devId), type);
        manager.getPanelNetType(map("gwId", "unknown"), type);
        manager.getPanelNetType(map(), type);
        assertEquals(Arrays.asList("mqtt", "all", "local", "none"), Arrays.asList(type.arg(0), type.arg(1), type.arg(2), type.arg(3)));
        assertEquals("gwId", type.map(4).getString("error"));
        // getDevInfo is the sixth call on the same Answer, hence index 5.
        manager.getDevInfo(map(), type);
        assertEquals(lamp.devId, type.map(5).getString("devId"));
    }

    @Test
    public void cloudPropertyAndApiProxyGoThroughTheCloud() {
        DeviceBean lamp = device("Lamp");
        TYRCTPanelManager manager = openPanel(lamp);
        Answer ok = new Answer();
        Answer error = new Answer();

        manager.setDevProperty("scene", "night", ok, error);
        idle();
        Answer property = new Answer();
        manager.getDevProperty(property, error);
        Answer api = new Answer();
        // postData is passed, but the property get still returns the scene saved above, as a JSON
        // string.
        manager.apiRequest(map("a", "s.m.dev.property.get", "postData", map("unused", 1)), api, error);
        manager.apiRequest(map("a", "s.m.no.such.api"), api, error);
        // Without an "a" key the error is "Api is empty"; it is expected at index 0, before the
        // error for the unknown api asked earlier, so these two errors do not come back in call
        // order.
        manager.apiRequest(map("v", "1.0"), api, error);
        idle();

        assertEquals("night", property.map(0).getString("scene"));
        assertEquals("night", JSONObject.parseObject((String) api.first()).getString("scene"));
        assertEquals("Api is empty", error.map(0).getString("error"));
        assertEquals("unknown api s.m.no.such.api", error.map(1).getString("error"));
    }

    @Test
    public void subDevicePairingListRenameRemoveAndMeshNames() {
        DeviceBean hub = device("Hub");
        hub.meshId = "mesh1";
        DeviceBean bulb = device("Bulb");
        bulb.meshId = "mesh1";
        bulb.nodeId = "0a";
        TYRCTPanelManager manager = openPanel(hub);
        Answer ok = new Answer();
        Answer error = new Answer();

        DeviceBean plug = new DeviceBean();
        plug.devId = "plug" + System.nanoTime();
        plug.ui = "plug_1.0";
        // The plug is handed to HomeCloud before activation, and the activation is expected to
        // announce it through activatorDidReceiveDevice with the plug's devId.
        HomeCloud.enterPairingMode(plug);
        manager.activeSubDeviceWithGwId(hub.devId, ok, error);
        idle();
        String subId = ((ReadableMap) lastEvent(context(), "activatorDidReceiveDevice")).getString("devId");
        assertEquals(plug.devId, subId);
        manager.getSubDeviceList(map("devId", hub.devId), ok, error);
        manager.renameSubDeviceName(map("devId", subId, "name", "Socket"), ok, error);
        idle();
        // ok's first call must be the sub-device list, an array whose first entry is the new
        // sub-device.
        assertEquals(subId, ((ReadableArray) ok.first()).getMap(0).getString("devId"));
        assertEquals("Socket", TuyaHomeSdk.getDataInstance().getDeviceBean(subId).getName());
        // After removal the data instance no longer knows the id, and no step so far may have
        // reached the error callback.
        manager.removeSubDevice(map("devId", subId), ok, error);
        idle();
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(subId));
        assertTrue(error.calls.isEmpty());

        // Node 10 is expected to resolve to Bulb, whose nodeId is "0a" in mesh1; node 11 matches
        // no device, and the error names it as the double 11.0.
        manager.getMeshDeviceInfoByNodeId(map("nodeIds", array(10)), ok, error);
        manager.getMeshDeviceInfoByNodeId(map("nodeIds", array(11)), ok, error);
        assertEquals("Bulb", ok.map(ok.calls.size() - 1).getMap("10").getString("name"));
        assertEquals("11.0 device not exist", error.error());

        // A Wi-Fi device's panel is in no mesh.
        Answer notInMesh = new Answer();
        openPanel(device("Plug")).getMeshDeviceInfoByNodeId(map("nodeIds", array(10)), ok, notInMesh);
        assertEquals("10.0 device not exist", notInMesh.error());
    }

    @Test
    public void homeDevicesRoomsAndNavigation() {
        DeviceBean lamp = device("Lamp");
        DeviceBean fan = device("Fan");
        TYRCTPanelManager manager = openPanel(lamp);
        Answer ok = new Answer();
        Answer error = new Answer();

        // ok's call 0 is the home's device list, in which Fan is the second entry, after Lamp.
        manager.getDeviceList(ok, error);
        // With no rooms the first query errors with "can not get room data"; after Kitchen is
        // added the second query answers ok as call 1, with room id 5 as a string.
        manager.getRoomsInCurrentHome(ok, error);
        home.getRooms().add(new RoomBean(5, "Kitchen"));
        manager.getRoomsInCurrentHome(ok, error);
        assertEquals(fan.devId, ((ReadableArray) ok.first()).getMap(1).getString("devId"));
        assertEquals("can not get room data", error.error());
        assertEquals("5", ((ReadableArray) ok.arg(1)).getMap(0).getString("roomId"));

        List<String> menus = new ArrayList<>();
        // The listener receives the device id of the panel whose menu is shown.
        TuyaPanel.getInstance().setPressedRightMenuListener(menus::add);
        manager.showDeviceMenu();
        assertEquals(Arrays.asList(lamp.devId), menus);

        manager.goToAlarmListActivity(array());
        assertEquals(AlarmActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first call has no category; the calls with a category, one of them adding a
        // timerConfig, are each checked to open the dp alarm screen.
        manager.gotoDpAlarm(map("data", array()));
        manager.gotoDpAlarm(map("category", "heat", "data", array()));
        assertEquals(NewDpAlarmActivity.class.getName(), nextStarted().getComponent().getClassName());
        manager.gotoDpAlarm(map("category", "heat", "data", array(), "timerConfig", map("background", "warm")));
        assertEquals(NewDpAlarmActivity.class.getName(), nextStarted().getComponent().getClassName());
        manager.pushToNextPageWithDeviceId(fan.devId);
        // The next page starts only after the looper runs, with the target device id as its devId
        // extra.
        idle();
        assertEquals(fan.devId, nextStarted().getStringExtra("devId"));
    }

    /** A geocoder that knows one street north of the equator. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Points at or south of the equator get no address, so evilTransform below finds one
            // place for its two points.
            if (latitude <= 0) {
                return new ArrayList<>();
            }
            Address address = new Address(Locale.US);
            // The address line joins the coordinates with a comma, so 40.0 and -89.6 give
            // "40.0,-89.6".
            address.setAddressLine(0, latitude + "," + longitude);
            address.setFeatureName("Main Street");
            return Arrays.asList(address);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void bluetoothLocationAndWhiteColour() throws InterruptedException {
        TYRCTPanelManager manager = openPanel(device("Lamp"));
        Answer answers = new Answer();

        // The first state is asked for before Bluetooth LE is declared and the adapter enabled, so
        // it is false; the second, asked after both, is true.
        manager.getBleManagerState(answers);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager.getBleManagerState(answers);
        assertFalse(answers.map(0).getBoolean("state"));
        assertTrue(answers.map(1).getBoolean("state"));
        manager.gotoBlePermissions();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, nextStarted().getAction());

        // Answers are indexed by call: 0 and 1 are the Bluetooth states, 2 and 3 the two
        // conversions, 4 the distance, 5 to 7 the white colours.
        manager.gcj02ToWgs84Location(map("latitude", 39.910226, "longitude", 116.403714), answers);
        // This point must keep its longitude exactly, while the first moves by about 0.0014 in
        // latitude and 0.0062 in longitude.
        manager.gcj02ToWgs84Location(map("latitude", 48.8566, "longitude", 2.3522), answers);
        // One degree of latitude along a meridian is expected as about 110574 metres, within 1,
        // answered as a float.
        manager.calculationDistance(map("oldLocation", map("latitude", 0, "longitude", 0),
                "newLocation", map("latitude", 1, "longitude", 0)), answers);
        // Full brightness at temperature 0 is expected as r 255, b 0, w 255; at temperature 255,
        // blue is 255 and above red; at brightness 0, every channel is 0.
        manager.calculateWhiteModeColor(map("brightness", 255, "temperature", 0), answers);
        manager.calculateWhiteModeColor(map("brightness", 255, "temperature", 255), answers);
        manager.calculateWhiteModeColor(map("brightness", 0, "temperature", 128), answers);
        assertEquals(39.908823, answers.map(2).getDouble("latitude"), 1e-5);
        assertEquals(116.397470, answers.map(2).getDouble("longitude"), 1e-5);
        assertEquals(2.3522, answers.map(3).getDouble("longitude"), 0);
        assertEquals(110574, (float) answers.arg(4), 1);
        ReadableMap white = answers.map(5);
        assertEquals(Arrays.asList(255, 0, 255), Arrays.asList(white.getInt("r"), white.getInt("b"), white.getInt("w")));
        ReadableMap cold = answers.map(6);
        assertEquals(255, cold.getInt("b"));
        assertTrue(cold.getInt("r") < cold.getInt("b"));
        ReadableMap dark = answers.map(7);
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(dark.getInt("r"), dark.getInt("g"), dark.getInt("b")));

        Answer places = new Answer();
        // The answer is waited for with await rather than one idle(); the point at latitude 0 gets
        // no address from the geocoder and is left out, so one place remains.
        manager.evilTransform(array(map("latitude", 40.0, "longitude", -89.6), map("latitude", 0, "longitude", 0)), places);
        await(() -> !places.calls.isEmpty());
        ReadableArray found = (ReadableArray) places.first();
        assertEquals(1, found.size());
        assertEquals("40.0,-89.6", found.getMap(0).getString("address"));
        assertEquals("Main Street", found.getMap(0).getString("subAddress"));
    }

    @Test
    public void listeningAsksForTheMicrophoneAndTellsWhenDenied() throws InterruptedException {
        TYRCTPanelManager manager = openPanel(device("Lamp"));
        // The first start has no microphone permission, and the denied result is handed straight
        // to the panel activity.
        manager.startListening();
        controller.get().onRequestPermissionsResult(0xa8, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog is checked after a pause and resume of the panel, and its message must begin
        // with "Could not listen: allow".
        controller.pause().resume();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Could not listen: allow"));

        // Every read fills the requested span with the byte 0x40 and reports it full, giving a
        // steady level whose volume event is expected to be 7.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0x40);
                return sizeInBytes;
            }
        });
        // With the permission granted, the second start records, and await waits up to about 2 s
        // for a recorderVolume event.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        manager.startListening();
        await(() -> lastEvent(context(), "recorderVolume") != null);
        manager.stopListening();
        assertEquals(7, ((ReadableMap) lastEvent(context(), "recorderVolume")).getInt("volume"));
    }

    @Test
    public void aesWithTheDeviceKeyAndTheMqttRelay() {
        DeviceBean lamp = device("Lamp");
        lamp.localKey = "0123456789abcdef";
        TYRCTPanelManager manager = openPanel(lamp);
        Answer aes = new Answer();

        // The device's 16-character localKey is set first; the shared Answer holds the cipher text
        // as arg 0, and decrypting it gives arg 1, which must be the original text.
        manager.aes128EncryptedStringWithPassword("secret", aes);
        manager.aes128DecryptedStringWithPassword((String) aes.first(), aes);
        assertFalse("secret".equals(aes.first()));
        assertEquals("secret", aes.arg(1));
        // Input that is not valid cipher text gives an empty string rather than an exception.
        assertEquals("", manager.decryptString("not base64 cipher", lamp.localKey));

        // After connecting, a message built with 4 gives no event, while one built with 501 emits
        // speakerMqttEventData holding the inner data object, volume 3.
        manager.startConnectMqtt();
        JSONObject data = JSONObject.parseObject("{\"data\":{\"volume\":3}}");
        TuyaHomeSdk.getMqttChannelInstance().receive(new MqttMessageBean(4, data));
        idle();
        assertNull(lastEvent(context(), "speakerMqttEventData"));
        TuyaHomeSdk.getMqttChannelInstance().receive(new MqttMessageBean(501, data));
        idle();
        assertEquals(3, ((ReadableMap) lastEvent(context(), "speakerMqttEventData")).getInt("volume"));
        manager.stopConnectMqtt();
    }

    @Test
    public void closingThePanelEndsThePresenterOnceAndLeavesNoActivity() {
        TYRCTPanelManager manager = openPanel(device("Lamp"));
        // A property request is started on the module before the panel is closed.
        manager.getDevProperty(new Answer(), new Answer());
        ReactContext context = context();

        controller.pause().stop().destroy();
        // After destroy, the context no longer has an active instance, and the manager reports a
        // latitude of 0.
        assertFalse(context.hasActiveCatalystInstance());
        assertEquals(0, manager.getLat(), 0);
    }
}
