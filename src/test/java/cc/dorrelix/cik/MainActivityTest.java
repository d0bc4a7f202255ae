/*
 * Robolectric tests that start MainActivity and then act as the Dart side of its Flutter engine.
 * One test sends a method call and the other a JSON message over the plugin channels. Each test
 * checks that the reply is "success" and checks the AppEvent that the handler posted to the
 * default EventBus, which this class subscribes to.
 */
package cc.dorrelix.cik;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cc.dorrelix.cik.model.AppEvent;
import cc.dorrelix.cik.model.EventType;
import cc.dorrelix.cik.plugins.FlutterPluginJumpToActivity;
import cc.dorrelix.cik.plugins.FlutterPluginMessage;
import de.greenrobot.event.EventBus;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private DartExecutor dartSide;
    private final List<AppEvent> events = new ArrayList<>();

    /**
     * Collects every AppEvent posted on the default EventBus while this instance is registered.
     * The tests read only the first one.
     */
    public void onEvent(AppEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(CikApplication.getInstance(), controller.get().getApplication());
        // Messages sent through this messenger reach the handlers the activity set up, as if they
        // came from Dart.
        dartSide = controller.get().getFlutterEngine().getDartExecutor().getDartSide();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from hearing events posted during later tests on the
        // shared default bus.
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    @Test
    public void jumpCallIsAnsweredAndPostedAsJumpToNative() {
        Map<String, Object> args = new HashMap<>();
        args.put("deviceID", "abc");
        List<Object> replies = new ArrayList<>();
        // The reply callback appends the result to replies. The asserts read it straight away, so
        // the call and its reply must finish before invokeMethod returns.
        new MethodChannel(dartSide, FlutterPluginJumpToActivity.CHANNEL).invokeMethod("someScreen", args, replies::add);

        assertEquals("success", replies.get(0));
        assertEquals(EventType.JumpToNative, events.get(0).getType());
        MethodCall call = (MethodCall) events.get(0).getEventObject();
        assertEquals("someScreen", call.method);
        assertEquals("abc", call.argument("deviceID"));
    }

    @Test
    public void messageFromFlutterIsPostedAsFlutterToNative() {
        List<Object> replies = new ArrayList<>();
        // The handler turns the message's type and eventObject into an inner AppEvent, which the
        // posted event carries as its event object.
        new BasicMessageChannel<>(dartSide, FlutterPluginMessage.CHANNEL, JSONMessageCodec.INSTANCE)
                .send("{\"type\":\"TIM_LEAVE_CHAT\",\"eventObject\":\"bye\"}", replies::add);

        assertEquals("success", replies.get(0));
        assertEquals(EventType.FlutterToNative, events.get(0).getType());
        AppEvent inner = (AppEvent) events.get(0).getEventObject();
        assertEquals(EventType.TIM_LEAVE_CHAT, inner.getType());
        assertEquals("bye", inner.getEventObject());
    }
}
