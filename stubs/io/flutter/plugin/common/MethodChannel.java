// Stand-in for Flutter's method channel: a call goes as JSON {"method", "args"} through the
// messenger, and a success comes back as a one-element JSON array.
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Always uses JSON envelopes; Flutter's two-argument constructor uses the standard binary method
 * codec.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        JSONObject call = new JSONObject();
        try {
            call.put("method", method);
            call.put("args", JSONObject.wrap(arguments));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        messenger.send(name, JSONMessageCodec.INSTANCE.encodeMessage(call), reply -> {
            Object envelope = JSONMessageCodec.INSTANCE.decodeMessage(reply);
            // A null reply from an unhandled channel is dropped here; Flutter calls notImplemented
            // instead.
            if (callback != null && envelope instanceof JSONArray) {
                callback.success(((JSONArray) envelope).opt(0));
            }
        });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, (message, reply) -> {
            JSONObject call = (JSONObject) JSONMessageCodec.INSTANCE.decodeMessage(message);
            Object args = call.opt("args");
            handler.onMethodCall(new MethodCall(call.optString("method"), args == JSONObject.NULL ? null : args),
                    result -> reply.reply(JSONMessageCodec.INSTANCE.encodeMessage(new JSONArray().put(JSONObject.wrap(result)))));
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);
    }
}
