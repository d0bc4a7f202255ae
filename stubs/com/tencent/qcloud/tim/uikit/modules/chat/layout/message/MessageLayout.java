// Stand-in for the chat UI kit's message list, built in code: a header row, then one row per
// message of the conversation (own ones on the right). A long press reports the row's position,
// which counts the header; the popup menu takes the message's index in the conversation.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/**
 * Rebuilds every row on each change, unlike the UIKit's message list, which is a RecyclerView.
 */
public class MessageLayout extends LinearLayout {
    private OnItemClickListener onItemClickListener;
    private ChatProvider chatProvider;

    public MessageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setChatProvider(ChatProvider provider) {
        chatProvider = provider;
        refresh();
    }

    public void refresh() {
        removeAllViews();
        addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        List<MessageInfo> messages = chatProvider.getDataSource();
        for (int i = 0; i < messages.size(); i++) {
            final MessageInfo messageInfo = messages.get(i);
            final int position = i + 1;
            TextView item = new TextView(getContext());
            // Any message that is not text shows as the same placeholder, whatever its kind.
            item.setText(messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT
                    ? messageInfo.getTimMessage().getTextElem().getText() : "[image]");
            item.setGravity(messageInfo.isSelf() ? Gravity.END : Gravity.START);
            item.setOnLongClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(view, position, messageInfo);
                }
                return true;
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            popupMenu.getMenu().add(Menu.NONE, 1, 0, "Copy").setOnMenuItemClickListener(item -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getTimMessage().getTextElem().getText()));
                return true;
            });
        }
        popupMenu.getMenu().add(Menu.NONE, 2, 1, "Delete").setOnMenuItemClickListener(item -> {
            chatProvider.remove(index);
            return true;
        });
        popupMenu.show();
    }

    /**
     * Rows here have no avatar, so onUserIconClick is never called in this stub.
     */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }
}
