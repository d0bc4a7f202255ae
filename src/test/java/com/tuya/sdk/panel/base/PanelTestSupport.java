/*
 * Before each test, starts MainActivity, logs in through the jump method channel and reads the
 * home that login left selected. After each test, it destroys every activity started through
 * start() that is still alive. Helpers add devices and groups to that home through HomeCloud.
 * Panels open by invoking a jump and then starting the intent it produced. The React context and
 * the events native code emitted to it are read back from the panel's root view. Calls that post
 * to the main looper need idle() before their effect is seen.
 */
package com.tuya.sdk.panel.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;

import cc.dorrelix.cik.MainActivity;
import cc.dorrelix.cik.tuya.TuyaManage;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.HomeCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app started and logged in through MainActivity's jump channel, with a home in the stand-in
 * cloud to put devices and groups in; panels open as the app opens them.
 */
public abstract class PanelTestSupport {
    /**
     * Every controller built through start(), kept so that teardown can destroy them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected MainActivity main;
    protected HomeBean home;

    @Before
    public void startAppAndLogIn() {
        main = start(Robolectric.buildActivity(MainActivity.class)).get();
        // The uid is made distinct per run with nanoTime; the home lookup reads TuyaManage.homeId,
        // so it must come after this login.
        jump("loginTuya", args("countryCode", "86", "uid", "panel" + System.nanoTime(), "password", "pw"));
        home = TuyaHomeSdk.getDataInstance().getHomeBean(TuyaManage.homeId);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Tests may destroy a panel themselves; those are skipped so no activity is destroyed
            // twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** A switch device of ui "abc_1.0" with dp 1 = true, online in the cloud and not on the LAN. */
    protected DeviceBean device(String name) {
        DeviceBean device = new DeviceBean();
        // The nanoTime suffix keeps ids apart when a test makes two devices with the same name.
        device.devId = name + System.nanoTime();
        device.name = name;
        device.ui = "abc_1.0";
        device.uiPhase = "release";
        device.productBean = new ProductBean();
        device.dps.put("1", true);
        SchemaBean schema = new SchemaBean();
        schema.id = "1";
        schema.code = "switch_1";
        schema.schemaType = "bool";
        device.schemaMap.put("1", schema);
        // Registers the device in the home so that panels and presenters can find it by devId.
        HomeCloud.addDevice(home, device);
        return device;
    }

    protected GroupBean group(DeviceBean... members) {
        GroupBean group = new GroupBean();
        group.name = "Lights";
        // Members keep the order they were passed in.
        group.deviceBeans.addAll(Arrays.asList(members));
        HomeCloud.addGroup(group);
        return group;
    }

    /** Opens the device's panel through the jump channel and starts its screen. */
    protected ActivityController<WifiDevicePanelActivity> openDevicePanel(DeviceBean device) {
        jump("gotoPanelViewControllerWithDevice", args("homeId", home.getHomeId(), "devId", device.devId));
        // nextStarted takes the intent the jump started; if the jump started no activity it
        // returns null.
        return open(WifiDevicePanelActivity.class, nextStarted());
    }

    /** Starts the panel screen of a started intent, as Android would. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return start(Robolectric.buildActivity(type, intent));
    }

    protected <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
        // Recorded before setup, so the controller is still torn down after the test if setup
        // throws.
        controllers.add(controller);
        return controller.setup();
    }

    /**
     * Each call removes one started intent from the application's queue, so calls must pair
     * one-to-one with activity starts.
     */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected void jump(String method, Map<String, Object> arguments) {
        // The call is made from the Dart side of the engine with no result handler, as the app's
        // Flutter code would make it; idle() then lets the platform side handle it.
        new MethodChannel(main.getFlutterEngine().getDartExecutor().getDartSide(), "com.cik.jump/plugin")
                .invokeMethod(method, arguments, null);
        idle();
    }

    protected static ReactRootView root(Activity panel) {
        // Assumes the first child of the content view is the ReactRootView; any other view fails
        // the cast.
        return (ReactRootView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static ReactContext reactContext(Activity panel) {
        return root(panel).getReactInstanceManager().getCurrentReactContext();
    }

    /** The data of the last event of that name that native code sent to the panel's JavaScript. */
    protected static Object lastEvent(ReactContext context, String name) {
        // Every recorded event is scanned and data is overwritten on each match, so the last match
        // wins; null means no event of that name was emitted.
        Object data = null;
        for (Pair<String, Object> event : context.getEmittedDeviceEvents()) {
            if (event.first.equals(name)) {
                data = event.second;
            }
        }
        return data;
    }

    protected static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads keys and values in pairs, so args("homeId", 1L, "devId", "x") gives two entries;
        // an odd count throws ArrayIndexOutOfBoundsException, and a non-String key fails the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static void idle() {
        // Runs only the tasks queued on the main looper; work on other threads needs polling, as
        // PanelManagerTest.await does.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
