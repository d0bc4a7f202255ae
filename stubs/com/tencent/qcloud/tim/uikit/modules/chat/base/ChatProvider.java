// Stand-in for the chat UI kit's message store of one conversation, kept in memory, oldest first;
// the message list is told after each change.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {
    private final List<MessageInfo> dataSource = new ArrayList<>();
    private Runnable onChangedListener;

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    public void addMessageInfo(MessageInfo messageInfo) {
        dataSource.add(messageInfo);
        changed();
    }

    public void remove(int index) {
        dataSource.remove(index);
        changed();
    }

    public void setOnChangedListener(Runnable listener) {
        onChangedListener = listener;
    }

    private void changed() {
        if (onChangedListener != null) {
            onChangedListener.run();
        }
    }
}
