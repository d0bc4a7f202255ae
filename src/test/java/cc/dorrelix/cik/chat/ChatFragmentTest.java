/*
 * Exercises ChatActivity as opened through MainActivity's jump channel by a chat call carrying id,
 * name and history. Every message native code sends on com.cik.message/plugin is recorded in
 * toFlutter. The tests drive the activity's MyChatLayout directly: they send messages, add
 * incoming ones through its chat provider, long-press rows and press the title bar's back icon,
 * then check the event types that reach Flutter together with dialogs and finishing state. A live
 * chat (history false) greets, reports sends and asks before leaving, while a history chat hides
 * input, sends nothing and leaves without a dialog.
 */
package cc.dorrelix.cik.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cc.dorrelix.cik.MainActivity;
import cc.dorrelix.cik.R;
import cc.dorrelix.cik.layout.MyChatLayout;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private ActivityController<MainActivity> main;
    /**
     * Every message to Flutter, oldest first; lastEvent reads the type of the newest.
     */
    private final List<JSONObject> toFlutter = new ArrayList<>();

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        BinaryMessenger dartSide = main.get().getFlutterEngine().getDartExecutor().getDartSide();
        // No reply is sent back; each message must be a JSON string or the test fails.
        new BasicMessageChannel<>(dartSide, "com.cik.message/plugin", JSONMessageCodec.INSTANCE)
                .setMessageHandler((message, reply) -> {
                    try {
                        toFlutter.add(new JSONObject((String) message));
                    } catch (org.json.JSONException e) {
                        throw new AssertionError(e);
                    }
                });
    }

    @After
    public void stopMain() {
        main.destroy();
    }

    private ChatActivity openChat(String id, boolean history) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("name", "Service");
        args.put("history", history);
        BinaryMessenger dartSide = main.get().getFlutterEngine().getDartExecutor().getDartSide();
        // The jump call starts ChatActivity from MainActivity, and the intent it started is
        // replayed into a new controller set up to resumed.
        new MethodChannel(dartSide, "com.cik.jump/plugin").invokeMethod("chat", args, result -> { });
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static MessageInfo text(String text) {
        // Wraps a text element so the message has MSG_TYPE_TEXT and text that can be read back.
        return new MessageInfo(new V2TIMMessage(new V2TIMTextElem(text)), MessageInfo.MSG_TYPE_TEXT);
    }

    private String lastEvent() {
        // optString gives an empty string when the newest message has no type; an empty list
        // throws.
        return toFlutter.get(toFlutter.size() - 1).optString("type");
    }

    @Test
    public void liveSessionGreetsReportsSendsOpensMenuAndLeavesAfterConfirm() {
        ChatActivity chat = openChat("live", false);
        // The greeting is sent as soon as a live chat opens.
        assertEquals("TIM_ACTIVE_GREETING", lastEvent());
        MyChatLayout layout = chat.findViewById(R.id.chat_layout);
        assertEquals(View.VISIBLE, layout.getInputLayout().getVisibility());

        layout.sendMessage(text("hello"));
        layout.sendMessage(text("second"));
        // After two sends and one idle, the newest report carries the later message's text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TIM_MESSAGE_SEND", lastEvent());
        assertEquals("second", toFlutter.get(toFlutter.size() - 1).optString("eventObject"));

        // A long press on the first message (row 1, after the list's header) opens its menu, and
        // the menu acts on that message.
        layout.getMessageLayout().getChildAt(1).performLongClick();
        // Menu item 2 must remove the pressed message, leaving only "second" in the data source.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        assertEquals(1, layout.getChatProvider().getDataSource().size());
        assertEquals("second", layout.getChatProvider().getDataSource().get(0).getTimMessage().getTextElem().getText());

        // Counting before leaving shows that confirming sends exactly one more message.
        int sent = toFlutter.size();
        layout.getTitleBar().getLeftIcon().performClick();
        // The back icon only opens the dialog; the activity keeps running until the positive
        // button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(chat.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
        assertEquals(sent + 1, toFlutter.size());
        assertEquals("TIM_LEAVE_CHAT", lastEvent());
    }

    @Test
    public void phoneBackInALiveChatAsksAndTellsFlutterItLeft() {
        ChatActivity chat = openChat("back", false);
        // The system back key goes through the same confirmation.
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
        assertEquals("TIM_LEAVE_CHAT", lastEvent());
    }

    @Test
    public void historySendsNoGreetingAndLeavesWithoutAsking() {
        ChatActivity chat = openChat("history", true);
        MyChatLayout layout = chat.findViewById(R.id.chat_layout);
        assertEquals(View.GONE, layout.getInputLayout().getVisibility());

        layout.getTitleBar().getLeftIcon().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
        // No dialog appeared and nothing reached Flutter, not even a greeting.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(toFlutter.isEmpty());
    }

    @Test
    public void reportsNewestOwnMessageWithEmptyTextWhenNotText() {
        MyChatLayout layout = openChat("newest", false).findViewById(R.id.chat_layout);
        // Clearing drops the greeting, so indexes count only send reports.
        toFlutter.clear();

        layout.sendMessage(text("mine"));
        // Others' messages arrive before the service acknowledges the send.
        layout.getChatProvider().addMessageInfo(text("theirs"));
        layout.getChatProvider().addMessageInfo(text("theirs again"));
        // Of the three messages, only the own send is reported, once and with its own text, even
        // though others' messages were added after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, toFlutter.size());
        assertEquals("mine", toFlutter.get(0).optString("eventObject"));

        // A message of another kind (32, an image) has no text element.
        layout.sendMessage(new MessageInfo(new V2TIMMessage(null), 32));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, toFlutter.size());
        // The "missing" default tells an absent eventObject apart from an empty one, so the report
        // must carry an empty string.
        assertEquals("", toFlutter.get(1).optString("eventObject", "missing"));
    }
}
