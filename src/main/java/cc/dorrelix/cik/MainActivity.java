/*
 * Hosts the Flutter screen and turns JumpToNative events into native screens or SDK calls.
 * configureFlutterEngine registers the jump and message plugins on the engine. A JumpToNative
 * AppEvent that arrives on the default EventBus carries a Flutter MethodCall, and
 * onEventMainThread switches on its method name to open a panel, a pairing, monitor or chat screen
 * or a routed URL, or to call TuyaManage. The activity is subscribed only from onCreate to
 * onDestroy.
 */
package cc.dorrelix.cik;

import android.os.Bundle;

import cc.dorrelix.cik.chat.ChatActivity;
import cc.dorrelix.cik.model.AppEvent;
import cc.dorrelix.cik.model.EventType;
import cc.dorrelix.cik.plugins.FlutterPluginJumpToActivity;
import cc.dorrelix.cik.plugins.FlutterPluginMessage;
import cc.dorrelix.cik.tuya.TuyaManage;

import com.tuya.sdk.panel.common.utils.ToastUtil;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.CameraButt;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import de.greenrobot.event.EventBus;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

/**
 * The launcher: hosts the Flutter screen, registers the app's two channels on its engine and
 * opens the native entry point that a JumpToNative call names.
 */
public class MainActivity extends FlutterActivity {
    /** A panel that cannot open says why in a toast. */
    private final ITuyaPanelLoadCallback panelLoadCallback = new ITuyaPanelLoadCallback() {
        @Override
        public void onStart(String devId) {
        }

        @Override
        public void onProgress(String devId, int progress) {
        }

        @Override
        public void onSuccess(String devId) {
        }

        @Override
        public void onError(String devId, int code, String msg) {
            // msg from the panel SDK is shown as it is. The start, progress and success callbacks
            // do nothing.
            ToastUtil.shortToast(MainActivity.this, msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus delivers to methods named onEventMainThread on the main thread, so
        // every screen below is started from the UI thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Both plugins get this activity as well as the engine.
        FlutterPluginJumpToActivity.registerWith(flutterEngine, this);
        FlutterPluginMessage.registerWith(flutterEngine, this);
    }

    public void onEventMainThread(AppEvent event) {
        // Events of every other type posted on the bus are ignored here.
        if (event.getType() != EventType.JumpToNative) {
            return;
        }
        // For JumpToNative the payload must be a MethodCall; any other object throws
        // ClassCastException.
        MethodCall call = (MethodCall) event.getEventObject();
        // A method name with no case falls through to default and is ignored.
        switch (call.method) {
            case "gotoPanelViewControllerWithDevice":
                // A missing homeId becomes 0. devId is passed as given, even when it is null.
                TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(this, longArgument(call, "homeId", 0),
                        call.argument("devId"), panelLoadCallback);
                break;
            case "gotoPanelViewControllerWithGroup":
                // A missing groupId becomes -1 and a missing homeId becomes 0.
                TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithGroup(this, longArgument(call, "homeId", 0),
                        longArgument(call, "groupId", -1), panelLoadCallback);
                break;
            case "loginTuya":
                TuyaManage.loginTuya(call.argument("countryCode"), call.argument("uid"), call.argument("password"));
                break;
            case "queryHomeList":
                TuyaManage.queryHomeList();
                break;
            case "registerHomeDeviceStatusListener":
                TuyaManage.registerHomeDeviceStatusListener();
                break;
            case "unRegisterHomeDeviceStatusListener":
                TuyaManage.unRegisterHomeDeviceStatusListener();
                break;
            case "EZAddDeviceActivity":
                EZAddDeviceActivity.openActivity(this, longArgument(call, "homeId", 0),
                        call.argument("ssid"), call.argument("password"));
                break;
            case "SoundWaveAddActivity":
                startActivityForResult(SoundWaveAddActivity.getIntent(this), 0);
                break;
            case "MonitorActivity":
                startActivity(MonitorActivity.getIntent(this, call.argument("deviceID"), call.argument("deviceType"), call.argument("deviceName")));
                break;
            case "chat":
                // history may arrive as a Boolean or a String. Passing it through String.valueOf
                // and then parseBoolean turns true or "true" in any case into true, and anything
                // else into false. A missing value becomes "null" and so false.
                startActivity(ChatActivity.getIntent(this, call.argument("id"), call.argument("name"),
                        Boolean.parseBoolean(String.valueOf(call.<Object>argument("history")))));
                break;
            case "UrlRouter":
                UrlRouter.execute(this, call.argument("url"));
                break;
            case "gotoCameraPanel":
                // The device bean is looked up by devId in the home SDK's data instance.
                CameraButt.getInstance().gotoCameraPanel(this, longArgument(call, "homeId", 0),
                        TuyaHomeSdk.getDataInstance().getDeviceBean(call.argument("devId")));
                break;
            case "gotoDoorbellCallingPanel":
                CameraButt.getInstance().gotoDoorbellCallingPanel(this, longArgument(call, "homeId", 0), call.argument("devId"));
                break;
            case "gotoAcDoorbellCallingPanel":
                // startTime defaults to 0 when absent, like homeId.
                CameraButt.getInstance().gotoAcDoorbellCallingPanel(this, longArgument(call, "homeId", 0), call.argument("devId"),
                        longArgument(call, "startTime", 0));
                break;
            default:
                break;
        }
    }

    /** A whole-number argument of the call, or the given value when the call has none. */
    private static long longArgument(MethodCall call, String key, long missing) {
        // Reading the value as Number accepts both Integer and Long from Flutter, so an Integer 5
        // gives 5L. Any non-number value throws ClassCastException.
        Number value = call.argument(key);
        return value == null ? missing : value.longValue();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered once the activity is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
