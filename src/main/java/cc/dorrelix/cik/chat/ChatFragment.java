/*
 * Hosts a chat screen whose setup depends on a ChatInfo and a "history" flag read from the
 * fragment arguments. When the view is created for a live chat (history false), it sends a
 * TIM_ACTIVE_GREETING event to Flutter. Each onResume rebuilds the layout through initView and
 * then hands it to ChatLayoutHelper along with the flag. While the screen is open, sending a
 * message reports the newest own message to Flutter as TIM_MESSAGE_SEND. Leaving a live chat asks
 * for confirmation and then reports TIM_LEAVE_CHAT; onPause stops audio and onDestroy exits the
 * chat.
 */
package cc.dorrelix.cik.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import cc.dorrelix.cik.R;
import cc.dorrelix.cik.Utils.ReversibleArrayList;
import cc.dorrelix.cik.common.Constants;
import cc.dorrelix.cik.common.SystemUtil;
import cc.dorrelix.cik.helper.ChatLayoutHelper;
import cc.dorrelix.cik.layout.MyChatLayout;
import cc.dorrelix.cik.model.AppEvent;
import cc.dorrelix.cik.model.EventType;
import cc.dorrelix.cik.plugins.FlutterPluginMessage;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class ChatFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initView looks up the chat layout inside it, so initView
     * can only run after onCreateView.
     */
    private View mBaseView;
    private MyChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    private TitleBarLayout mTitleBar;
    /**
     * True when the arguments mark the chat as history: it suppresses the greeting event, makes
     * the back button close without asking, and is passed on to ChatLayoutHelper.
     */
    private boolean history;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; a missing "history" key counts as false.
        history = this.getArguments().getBoolean("history", false);
        if(!history){
            AppEvent event = new AppEvent();
            event.setType(EventType.TIM_ACTIVE_GREETING);
            FlutterPluginMessage.SendMessage(event);
        }
        return mBaseView;
    }

    /**
     * Wires the chat panel for mChatInfo, which must already be non-null; onResume checks this
     * before calling.
     */
    private void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        mChatLayout.initDefault();

        mChatLayout.setSendCallBack(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The callback's data is cast to ChatProvider, and its data source is
                        // wrapped in a ReversibleArrayList so the loop below walks it from the
                        // last entry backwards.
                        ChatProvider provider = (ChatProvider) data;
                        List<MessageInfo> dataSource = provider.getDataSource();
                        // An empty data source sends no event.
                        if(dataSource.size() > 0){
                            ReversibleArrayList<MessageInfo> infos = new ReversibleArrayList<>(dataSource);
                            int ownCount = 0;
                            String txt = "";
                            // 只把最新一条自己发出的消息通知给Flutter
                            for (MessageInfo it:infos.reversed()) {
                                // ownCount becomes 1 at the first own message, so the next pass
                                // breaks. Newer messages from others are skipped, and with no own
                                // message nothing is sent.
                                if(ownCount == 0) {
                                    if (it.isSelf()) {
                                        ownCount ++;
                                        // Text is read only for a text message; for any other
                                        // type the event still goes out, carrying an empty string.
                                        if(it.getMsgType() == MessageInfo.MSG_TYPE_TEXT)
                                            txt = it.getTimMessage().getTextElem().getText();
                                        AppEvent e = new AppEvent();
                                        e.setType(EventType.TIM_MESSAGE_SEND);
                                        e.setEventObject(txt);
                                        FlutterPluginMessage.SendMessage(e);
                                    }
                                }else {
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
        mChatLayout.setChatInfo(mChatInfo);
        mTitleBar = mChatLayout.getTitleBar();

        //自定义最左侧返回按钮
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLeftIcon().getLayoutParams();
        // The back icon is set to 16 dp in both width and height, converted to pixels for the
        // current activity.
        layoutParams.height = SystemUtil.dpTopx(getActivity(),16);
        layoutParams.width = SystemUtil.dpTopx(getActivity(),16);
        mTitleBar.getLeftIcon().setLayoutParams(layoutParams);

        // The whole right-hand group of the title bar is hidden.
        mTitleBar.getRightGroup().setVisibility(View.GONE);

        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A history chat closes at once. A live chat shows a dialog and reports
                // TIM_LEAVE_CHAT only on confirm; cancel just dismisses the dialog.
                if(history){
                    getActivity().finish();
                }else{
                    new AlertDialog.Builder(getActivity())
                            .setIcon(R.drawable.cik)
                            .setTitle(R.string.dailog_Tips)
                            .setMessage(R.string.queue_up)
                            .setPositiveButton(R.string.dailog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finishing the activity and sending the leave event happen
                                    // together in the same confirm handler.
                                    getActivity().finish();
                                    AppEvent event = new AppEvent();
                                    event.setType(EventType.TIM_LEAVE_CHAT);
                                    FlutterPluginMessage.SendMessage(event);
                                }
                            }).setNegativeButton(R.string.dailog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });

        if (mChatInfo.getType() == TIMConversationType.C2C.value()) {

        } else{
        }

        //获取长按消息ViewHolder, 实现长按消息弹出定制气泡
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener(){
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position-1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Chat info and the history flag are read again on every resume, so initView redoes the
        // layout setup each time the screen returns.
        Bundle bundle = getArguments();
        mChatInfo = (ChatInfo) bundle.getSerializable(Constants.CHAT_INFO);
        history = this.getArguments().getBoolean("history", false);
        // With no chat info the layout is not set up or customized, and mChatLayout stays null if
        // it was never set, so onDestroy skips exitChat.
        if (mChatInfo == null) {
            return;
        }
        initView();
        // Customization runs after initView, so the helper receives a layout that already has its
        // chat info and listeners.
        ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
        helper.customizeChatLayout(mChatLayout, history);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing audio clip once the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // mChatLayout is null when no resume ever had chat info, so exitChat is only called on a
        // layout that initView set up.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }
}
