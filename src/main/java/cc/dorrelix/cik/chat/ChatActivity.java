/*
 * Opens a one-to-one chat. getIntent packs a C2C ChatInfo and the history flag into the extras,
 * onCreate passes those extras unchanged to a new ChatFragment, and the back key is routed to the
 * chat layout's title-bar back icon.
 */
package cc.dorrelix.cik.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cc.dorrelix.cik.R;
import cc.dorrelix.cik.common.Constants;
import cc.dorrelix.cik.layout.MyChatLayout;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Hosts ChatFragment, with the intent's extras as its arguments.
 */
public class ChatActivity extends AppCompatActivity {

    public static Intent getIntent(Context context, String chatId, String chatName, boolean history) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(chatId);
        chatInfo.setChatName(chatName);
        // Every chat opened through here is fixed to the C2C type.
        chatInfo.setType(TIMConversationType.C2C.value());
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(Constants.CHAT_INFO, chatInfo);
        intent.putExtra("history", history);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the fragment it
        // already had, and adding another here would stack two.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The phone's back goes the way of the chat's own back, ChatFragment's title bar.
        MyChatLayout chatLayout = findViewById(R.id.chat_layout);
        // If no view with chat_layout is attached yet, chatLayout is null and this line throws
        // NullPointerException.
        chatLayout.getTitleBar().getLeftIcon().performClick();
    }
}
