/*
 * Drives the presenters that the panel module hands a panel's JavaScript. Most tests open a real
 * panel activity through PanelTestSupport and build a presenter for it from a PanelConfig; the
 * battery test uses a TYRCTPublicPresenter and the cache test calls TuyaPanel directly. Commands
 * go out through send, sendByIntranet or sendByInternet, and their outcomes land in the shared
 * results list through result(...). The device's dps and the events recorded by the panel's React
 * context show what reached the device and what came back. Answers posted to the main looper only
 * appear after idle(), so each batch of calls is followed by one before its asserts.
 */
package com.tuya.sdk.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.base.activity.WifiGroupPanelActivity;
import com.tuya.sdk.panel.base.presenter.RNPanelPresenter;
import com.tuya.sdk.panel.base.presenter.TYRCTPublicPresenter;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.common.config.PanelConfig;
import com.tuya.sdk.panel.common.utils.StorageUtil;
import com.tuya.sdk.panel.event.type.DevRelinkEventModel;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.panel.reactnative.manager.presenter.PanelManagerPresenterFactory;
import com.tuya.smart.home.sdk.HomeCloud;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a panel's JavaScript reaches through the presenters that the panel module builds: dp
 * commands and queries, device events, cloud properties, timers; and the battery, wake lock and
 * panel cache helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelPresenterTest extends PanelTestSupport {
    /**
     * Each callback made by result() or property() appends "name ok" or "name code" here, so
     * asserts compare whole answer sequences in arrival order; JUnit builds a fresh instance per
     * test, so the list starts empty in each.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void deviceCommandsReachTheDeviceAndItsUpdatesComeBackAsEvents() {
        DeviceBean device = device("Lamp");
        WifiDevicePanelActivity panel = openDevicePanel(device).get();
        ReactContext context = reactContext(panel);
        RNPanelPresenter presenter = PanelManagerPresenterFactory.getPanelPresenter(
                new PanelConfig.Builder().setDeviceID(device.devId).setHomeId(home.getHomeId()).build(), panel);
        // Events are read back from this context with lastEvent, so it is set before any command
        // is sent.
        presenter.setReactContext(context);

        presenter.send("{\"1\":false}", result("send"));
        // The new device is online in the cloud but not on the LAN, so the cloud send is expected
        // to succeed and the LAN send to fail with DEV_OFFLINE.
        presenter.sendByIntranet("{\"1\":true}", result("lan"));
        // Both answers arrive only once the main looper runs, in the order send then lan.
        idle();
        assertEquals(List.of("send ok", "lan DEV_OFFLINE"), results);
        assertEquals(false, device.dps.get("1"));
        assertEquals(false, ((ReadableMap) lastEvent(context, "dpDataChange")).getBoolean("1"));

        // Marking the device reachable on the LAN lets the same kind of send succeed, so dp 2
        // becomes 7.
        device.isLocalOnline = true;
        presenter.sendByIntranet("{\"2\":7}", result("lan"));
        presenter.getDp("1", result("query"));
        idle();
        assertEquals(7, device.dps.get("2"));
        // The query for dp 1 emits a dpDataChange holding only that dp, {1=false}, not the whole
        // dp set that now also has dp 2.
        assertEquals(Map.of("1", false), ((ReadableMap) lastEvent(context, "dpDataChange")).toHashMap());

        // Reporting the device offline in the cloud changes the cloud state event only; the LAN
        // state event still says true because isLocalOnline is set.
        HomeCloud.reportOnline(device.devId, false);
        assertFalse(((ReadableMap) lastEvent(context, "deviceStateChange")).getBoolean("state"));
        assertTrue(((ReadableMap) lastEvent(context, "deviceLocalStateChange")).getBoolean("state"));
        assertEquals(device.devId, ((ReadableMap) presenter.getDevInfo()).getString("devId"));

        presenter.onPause();
        presenter.onResume();
        List<String> names = new ArrayList<>();
        context.getEmittedDeviceEvents().forEach(event -> names.add(event.first));
        // Pausing then resuming must make the last two emitted events background then foreground,
        // in that order.
        assertEquals(List.of("enterBackgroundEvent", "enterForegroundEvent"), names.subList(names.size() - 2, names.size()));
        presenter.onDestroy();
    }

    @Test
    public void groupCommandsReachTheOnlineMembersAndComeBackAsOneEvent() {
        DeviceBean first = device("Hall");
        DeviceBean second = device("Porch");
        // Porch is offline, so the group command must leave its dp 1 at the initial true.
        second.isOnline = false;
        GroupBean group = group(first, second);
        // A group panel opens like a device panel: a jump on the channel, then the intent that
        // jump started.
        jump("gotoPanelViewControllerWithGroup", args("homeId", home.getHomeId(), "groupId", group.id));
        WifiGroupPanelActivity panel = open(WifiGroupPanelActivity.class, nextStarted()).get();
        ReactContext context = reactContext(panel);
        RNPanelPresenter presenter = PanelManagerPresenterFactory.getPanelPresenter(new PanelConfig.Builder()
                .setGroupID(group.id).setDeviceID(first.devId).setHomeId(home.getHomeId()).build(), panel);
        presenter.setReactContext(context);

        presenter.sendByInternet("{\"1\":false}", result("group"));
        idle();
        assertEquals(List.of("group ok"), results);
        assertEquals(false, first.dps.get("1"));
        assertEquals(true, second.dps.get("1"));
        assertFalse(((ReadableMap) lastEvent(context, "dpDataChange")).getBoolean("1"));
        // The group id is a number but the device info returns it as a string.
        assertEquals(String.valueOf(group.id), ((ReadableMap) presenter.getDevInfo()).getString("groupId"));

        presenter.gotoAlarmActivity("[]");
        // The alarm screen for a group carries the group id as a long extra; 0 is only the default
        // for a missing extra.
        assertEquals(group.id, nextStarted().getLongExtra("extra_group_id", 0));
        presenter.onDestroy();
    }

    @Test
    public void aRelinkedGatewayPassesEachSubDeviceUpdateOnOnce() {
        DeviceBean gateway = device("Gateway");
        gateway.zigBeeWifi = true;
        DeviceBean sub = device("Sensor");
        // The sub-device is tied to the gateway through parentId and a nodeId, so its dp reports
        // count as the gateway's sub-device updates.
        sub.parentId = gateway.devId;
        sub.nodeId = "node";
        WifiDevicePanelActivity panel = openDevicePanel(gateway).get();
        ReactContext context = reactContext(panel);
        RNPanelPresenter presenter = PanelManagerPresenterFactory.getPanelPresenter(
                new PanelConfig.Builder().setDeviceID(gateway.devId).setHomeId(home.getHomeId()).build(), panel);
        presenter.setReactContext(context);

        // The relink is posted before any report; counting every subDevDpDataChange then shows
        // that one report after a relink gives exactly one event, not one per route.
        TuyaSdk.getEventBus().post(new DevRelinkEventModel(gateway.devId));
        HomeCloud.reportDps(sub.devId, "{\"1\":false}");
        assertEquals(1, context.getEmittedDeviceEvents().stream().filter(e -> e.first.equals("subDevDpDataChange")).count());
        presenter.onDestroy();
        // After onDestroy a further report must add no event, so the count stays at one.
        HomeCloud.reportDps(sub.devId, "{\"1\":true}");
        assertEquals(1, context.getEmittedDeviceEvents().stream().filter(e -> e.first.equals("subDevDpDataChange")).count());
    }

    @Test
    public void propertiesAreSavedAndReadPerDeviceAndPerGroup() {
        DeviceBean device = device("Fan");
        GroupBean group = group(device);
        WifiDevicePanelActivity panel = openDevicePanel(device).get();
        RNPanelPresenter devicePresenter = PanelManagerPresenterFactory.getPanelPresenter(
                new PanelConfig.Builder().setDeviceID(device.devId).setHomeId(home.getHomeId()).build(), panel);
        RNPanelPresenter groupPresenter = PanelManagerPresenterFactory.getPanelPresenter(
                new PanelConfig.Builder().setGroupID(group.id).setHomeId(home.getHomeId()).build(), panel);
        // Property maps land here in call order: index 0 from the device presenter, index 1 from
        // the group presenter.
        List<Map> read = new ArrayList<>();

        devicePresenter.saveDeviceProperty("speed", "3", result("save"));
        idle();
        devicePresenter.getDeviceProperty(property(read));
        groupPresenter.getDeviceProperty(property(read));
        idle();
        assertEquals(List.of("save ok"), results);
        assertEquals("3", read.get(0).get("speed"));
        // A property saved for the device is not visible through the group, even though the device
        // is its only member.
        assertTrue(read.get(1).isEmpty());

        // With a devId the cloud does not know, the read fails with 11002; this is asserted
        // without idle(), so the error is expected to arrive synchronously.
        device.devId = "removed";
        devicePresenter.getDeviceProperty(property(read));
        assertEquals(List.of("save ok", "property 11002"), results);
    }

    @Test
    public void deviceTimersOpenWithTheirTask() {
        DeviceBean device = device("Heater");
        WifiDevicePanelActivity panel = openDevicePanel(device).get();
        RNPanelPresenter presenter = PanelManagerPresenterFactory.getPanelPresenter(
                new PanelConfig.Builder().setDeviceID(device.devId).setHomeId(home.getHomeId()).build(), panel);

        // The last two values are a repeat mode and a colour; the intent is checked for the device
        // id, the task name and repeat mode 1.
        presenter.gotoDpAlarmActivity("[]", "heat", 1, Color.RED);
        Intent intent = nextStarted();
        assertEquals(NewDpAlarmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(device.devId, intent.getStringExtra("extra_devid"));
        assertEquals("heat", intent.getStringExtra("extra_task_name"));
        assertEquals(1, intent.getIntExtra("extra_repeat_mode", 0));
    }

    @Test
    public void batteryChangesReachThePresenterAndTheWakeLockIsHeldUntilDestroy() {
        WifiDevicePanelActivity panel = openDevicePanel(device("Sensor")).get();
        TYRCTPublicPresenter presenter = new TYRCTPublicPresenter(panel);
        presenter.registerReceiver(TYRCTPublicPresenter.RECEIVER_BATTERY);
        // Level 20 on a scale of 50 gives 20 / 50 = 40 percent, and the charging status sets
        // isCharge.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(40, presenter.getInfo().getPercent());
        assertTrue(presenter.getInfo().isCharge());

        // Keeping the CPU on takes a wake lock that onDestroy must release; Robolectric's latest
        // wake lock is checked before and after.
        presenter.cpuAlwaysOn(true);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        presenter.onDestroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void clearPanelCacheRemovesTheBundleTextAndDeletableFolders() throws Exception {
        List<File> folders = new ArrayList<>();
        // A child folder in each cache directory makes the clear remove non-empty folders; mkdirs
        // creates the cache directory itself as well.
        for (String path : TuyaPanel.getInstance().getCacheDir()) {
            File folder = new File(path);
            assertTrue(new File(folder, "sub").mkdirs());
            folders.add(folder);
        }
        // A folder under the same cache root that is not one of the panel cache directories must
        // survive the clear.
        File kept = new File(StorageUtil.getTuyaCacheDirectory(), "other");
        assertTrue(kept.mkdirs());

        TuyaPanel.getInstance().clearPanelCache();
        // The file system is polled instead of idling the looper, every 20 ms for at most 100
        // rounds, about 2 s, until every folder is gone.
        for (int wait = 0; wait < 100 && folders.stream().anyMatch(File::exists); wait++) {
            Thread.sleep(20);
        }
        for (File folder : folders) {
            assertFalse(folder.getPath(), folder.exists());
        }
        assertTrue(kept.exists());
    }


    /**
     * Builds a callback that logs its outcome under the given name; an error logs its code, not
     * its message.
     */
    private IResultCallback result(String name) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                results.add(name + " " + code);
            }

            @Override
            public void onSuccess() {
                results.add(name + " ok");
            }
        };
    }

    /**
     * Successful reads go into the caller's list, while errors join the shared results list as
     * "property code".
     */
    private IPropertyCallback<Map> property(List<Map> read) {
        return new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                read.add(result);
            }

            @Override
            public void onError(String code, String msg) {
                results.add("property " + code);
            }
        };
    }
}
