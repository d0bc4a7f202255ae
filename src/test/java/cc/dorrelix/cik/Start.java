/*
 * Runs as a JUnit test so Robolectric supplies the application and the manifest. Each started
 * activity is set up, the main looper is drained, and the texts it shows are printed by walking
 * its view tree. The call property is split at its first whitespace into a method name and a
 * key=value list, with each value typed by value, and the call is sent only when the launcher is a
 * FlutterActivity. Afterwards, started intents are taken one at a time until none are left, so
 * screens opened by other screens are shown too.
 */
package cc.dorrelix.cik;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cc.dorrelix.cik.plugins.FlutterPluginJumpToActivity;
import cc.dorrelix.cik.plugins.FlutterPluginMessage;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's start: launches the manifest's launcher activity under Robolectric and, with
 * -Dcall="method key=value,key=value", sends that call on the jump channel as the Flutter side
 * would. Whole numbers and true/false are sent as such, and a value in single quotes as text. Prints each activity that started and the
 * texts on its screen, each message that the app sends to Flutter on the message channel, then the
 * latest toast.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName());
        Activity launcher = show(launch);
        String call = System.getProperty("call", "").trim();
        // No call is sent when the property is empty or when the launcher has no Flutter engine to
        // reach.
        if (!call.isEmpty() && launcher instanceof FlutterActivity) {
            // Splits at the first run of whitespace; for example, "chat id=7,history=true" gives
            // the method chat and the list "id=7,history=true".
            String[] parts = call.split("\\s+", 2);
            Map<String, Object> arguments = new HashMap<>();
            if (parts.length > 1) {
                for (String pair : parts[1].split(",")) {
                    // Splitting at the first = keeps any later = in the value; a pair without =
                    // gets an empty value, and values cannot contain commas.
                    String[] keyValue = pair.split("=", 2);
                    arguments.put(keyValue[0].trim(), value(keyValue.length > 1 ? keyValue[1].trim() : ""));
                }
            }
            System.out.println("call: " + parts[0] + " " + arguments);
            DartExecutor dartSide = ((FlutterActivity) launcher).getFlutterEngine().getDartExecutor().getDartSide();
            new BasicMessageChannel<>(dartSide, FlutterPluginMessage.CHANNEL, JSONMessageCodec.INSTANCE)
                    .setMessageHandler((message, reply) -> {
                        System.out.println("message: " + message);
                        // Replies "success" so the native sender's callback completes.
                        reply.reply("success");
                    });
            new MethodChannel(dartSide, FlutterPluginJumpToActivity.CHANNEL).invokeMethod(parts[0], arguments,
                    result -> System.out.println("reply: " + result));
            // Runs the handler's work and whatever it posted before the started activities are
            // collected.
            ShadowLooper.idleMainLooper();
        }
        Intent next;
        // Each show can start more activities, and the loop picks those up in turn.
        while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            show(next);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static Object value(String text) {
        // For example, 'abc' gives the text abc, 42 and -7 give Longs, true gives a Boolean and
        // 1.5 stays text; a lone quote stays text, and a digit run too long for a long throws
        // NumberFormatException.
        if (text.length() > 1 && text.startsWith("'") && text.endsWith("'")) {
            return text.substring(1, text.length() - 1);
        }
        if (text.matches("-?\\d+")) {
            return Long.parseLong(text);
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // An implicit intent (a panel's URL) opens the activity that the manifest gives it.
        ComponentName target = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        // When no activity matches, target is null and this line throws NullPointerException.
        Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("started: " + type.getName() + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // Only TextViews that are shown and hold text are printed; the walk still enters every
        // ViewGroup, and isShown filters out the texts of hidden branches.
        if (view instanceof TextView && view.isShown()
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
