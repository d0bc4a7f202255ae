/*
 * Two-way JSON message bridge between Flutter and native code. registerWith must run before
 * SendMessage, because SendMessage uses the static channel that registerWith creates. Incoming
 * messages are parsed into an AppEvent, wrapped in a FlutterToNative event and posted on the
 * EventBus. Outgoing events are flattened into a type/eventObject map, serialized and sent to
 * Dart.
 */
package cc.dorrelix.cik.plugins;

import android.app.Activity;
import android.util.Log;

import cc.dorrelix.cik.model.AppEvent;
import cc.dorrelix.cik.model.EventType;
import cc.dorrelix.cik.model.JsonHelper;

import de.greenrobot.event.EventBus;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class FlutterPluginMessage implements BasicMessageChannel.MessageHandler {
    public static String CHANNEL ="com.cik.message/plugin";
    static BasicMessageChannel<Object> channel;
    private Activity activity;
    private FlutterPluginMessage(Activity activity) {
        this.activity = activity;
    }

    public static void registerWith(FlutterEngine flutterEngine, Activity activity) {
        channel= new BasicMessageChannel<>(flutterEngine.getDartExecutor(), CHANNEL, JSONMessageCodec.INSTANCE);
        FlutterPluginMessage instance= new FlutterPluginMessage(activity);
        channel.setMessageHandler(instance);
    }


    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // The decoded message is turned back into text so JsonHelper can parse it as an AppEvent.
        // The parsed event then becomes the payload of a new FlutterToNative event.
        AppEvent event = JsonHelper.parseJson(message.toString(), AppEvent.class);
        AppEvent eventSend = new AppEvent(EventType.FlutterToNative,event);
        EventBus.getDefault().post(eventSend);
        // The reply is sent only after the post call returns.
        reply.reply("success");
    }

    public static void SendMessage(AppEvent event) {
        // The keys "type" and "eventObject" form the shape that the Dart side receives.
        Map res = new HashMap();
        res.put("type", event.getType());
        res.put("eventObject", event.getEventObject());
        String value = JsonHelper.parseObject(res);

        // Whatever Dart replies is ignored; the callback only logs.
        channel.send(value, new BasicMessageChannel.Reply() {
            @Override
            public void reply(Object reply) {
                Log.d("FlutterPluginMessage", "reply: ");
            }
        });

    }

}
