package cc.dorrelix.cik.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * The app's chat panel: the kit's chat layout, telling the callback set here after each send,
 * with the conversation's ChatProvider.
 */
public class MyChatLayout extends ChatLayout {
    private IUIKitCallBack mSendCallBack;

    public MyChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSendCallBack(IUIKitCallBack callBack) {
        mSendCallBack = callBack;
    }

    @Override
    public void sendMessage(MessageInfo messageInfo) {
        sendMessage(messageInfo, mSendCallBack);
    }
}
