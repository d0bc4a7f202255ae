// Stand-in for the chat UI kit's chat panel, built in code: title bar, message list and an input
// row. Each conversation's messages are kept in memory by its id for the life of the process, so
// a later visit (a history review) shows them again. Sending adds an own message to the
// conversation; the service's acknowledgement comes later on the main thread, with the
// conversation's store.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each conversation's messages in a static in-memory map by id, so a message is stored but
 * never leaves the device, unlike the UIKit, whose sendMessage goes through the messaging SDK and
 * can report an error.
 */
public class ChatLayout extends LinearLayout {
    private static final Map<String, ChatProvider> conversations = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TitleBarLayout titleBar;
    private MessageLayout messageLayout;
    private LinearLayout inputLayout;
    private ChatProvider chatProvider;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        removeAllViews();
        titleBar = new TitleBarLayout(getContext());
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(getContext());
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(messageLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        inputLayout.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("Send");
        send.setOnClickListener(view -> {
            String text = input.getText().toString();
            if (!text.isEmpty()) {
                sendMessage(new MessageInfo(new V2TIMMessage(new V2TIMTextElem(text)), MessageInfo.MSG_TYPE_TEXT));
                input.setText("");
            }
        });
        inputLayout.addView(send);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        titleBar.setTitle(chatInfo.getChatName());
        chatProvider = conversations.computeIfAbsent(chatInfo.getId(), id -> new ChatProvider());
        chatProvider.setOnChangedListener(messageLayout::refresh);
        messageLayout.setChatProvider(chatProvider);
    }

    public ChatProvider getChatProvider() {
        return chatProvider;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public LinearLayout getInputLayout() {
        return inputLayout;
    }

    public void sendMessage(MessageInfo messageInfo) {
        sendMessage(messageInfo, null);
    }

    public void sendMessage(MessageInfo messageInfo, final IUIKitCallBack callBack) {
        messageInfo.setSelf(true);
        final ChatProvider provider = chatProvider;
        provider.addMessageInfo(messageInfo);
        // onError is never called here: once the message is stored, onSuccess follows on a later
        // main-thread turn, handed the conversation's store.
        handler.post(() -> {
            if (callBack != null) {
                callBack.onSuccess(provider);
            }
        });
    }

    public void exitChat() {
        AudioPlayer.getInstance().stopPlay();
        if (chatProvider != null) {
            chatProvider.setOnChangedListener(null);
        }
    }
}
