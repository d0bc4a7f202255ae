/*
 * Bridges a Flutter method channel to the native event bus. registerWith creates the channel on
 * the engine's Dart executor and installs a new handler instance. Each call from Dart is answered
 * with "success" and then reposted as a JumpToNative AppEvent for subscribers to act on.
 */
package cc.dorrelix.cik.plugins;

import android.app.Activity;

import cc.dorrelix.cik.model.AppEvent;
import cc.dorrelix.cik.model.EventType;

import de.greenrobot.event.EventBus;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterPluginJumpToActivity implements MethodChannel.MethodCallHandler{
    public static String CHANNEL ="com.cik.jump/plugin";
    /**
     * Static, so each registerWith call replaces the channel held here.
     */
    static MethodChannel channel;
    private Activity activity;
    private FlutterPluginJumpToActivity(Activity activity) {
        this.activity = activity;
    }
    public static void registerWith(FlutterEngine flutterEngine, Activity activity) {
        channel= new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);
        FlutterPluginJumpToActivity instance= new FlutterPluginJumpToActivity(activity);
        channel.setMethodCallHandler(instance);
    }
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Dart gets its answer before the event is posted, so the reply never reflects what
        // subscribers do.
        result.success("success");
        // The whole MethodCall, with its method name and arguments, is carried in the event
        // unread.
        AppEvent event= new AppEvent(EventType.JumpToNative,call);
        EventBus.getDefault().post(event);
    }

}
