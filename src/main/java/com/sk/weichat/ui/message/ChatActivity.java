package com.sk.weichat.ui.message;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.view.ChatContentView;

import java.util.ArrayList;
import java.util.List;

/** Single chat with the friend of extra "friend": its messages, cards and the service's actions. */
public class ChatActivity extends BaseActivity {
    public List<ChatMessage> mChatMessages = new ArrayList<>();
    public ChatContentView mChatContentView;
    protected Friend mFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        mChatContentView = findViewById(R.id.chat_content_view);
        initChat();
        reload();
    }

    protected void initChat() {
        mFriend = (Friend) getIntent().getSerializableExtra("friend");
        ((TextView) findViewById(R.id.tv_title_center)).setText(mFriend.getNickName());
    }

    /** The conversation key: the friend's id, or the room's in a group chat. */
    protected String chatId() {
        return mFriend.getUserId();
    }

    /** Reads the stored conversation, newest last. */
    public void reload() {
        mChatContentView.setData(mChatMessages);
    }
}
