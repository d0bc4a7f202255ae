package cc.dorrelix.cik.helper;

import android.content.Context;
import android.view.View;

import cc.dorrelix.cik.layout.MyChatLayout;

/**
 * Sets the app's options on the chat panel: reviewing history is read-only, so it has no input.
 */
public class ChatLayoutHelper {

    public ChatLayoutHelper(Context context) {
    }

    public void customizeChatLayout(MyChatLayout layout, boolean history) {
        layout.getInputLayout().setVisibility(history ? View.GONE : View.VISIBLE);
    }
}
