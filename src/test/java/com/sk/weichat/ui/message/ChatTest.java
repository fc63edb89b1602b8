package com.sk.weichat.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import standin.im.Mailbox;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void setUp() {
        Mailbox.clear();
    }

    static ChatActivity openChat(String friendId, String nick) {
        Friend f = new Friend();
        f.setUserId(friendId);
        f.setNickName(nick);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend", f);
        return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
    }

    /** Clicks the main screen's chat entry with this text and returns the chat it starts. */
    static ChatActivity openFromMain(Activity main, String text) {
        ViewGroup chats = main.findViewById(R.id.main_chats_ll);
        for (int i = 0; i < chats.getChildCount(); i++) {
            View b = chats.getChildAt(i);
            if (AppRun.texts(b).contains(text)) {
                b.performClick();
                Intent next = Shadows.shadowOf(main).getNextStartedActivity();
                Class<? extends ChatActivity> cls = next.getComponent().getClassName().endsWith("MucChatActivity")
                        ? MucChatActivity.class : ChatActivity.class;
                return Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        throw new AssertionError(text + " not in " + AppRun.texts(chats));
    }

    @Test
    public void customerWritesAndTheServiceFindsHimAmongItsChats() throws Exception {
        AppRun.signIn("10006", "http://127.0.0.1:1/");
        ChatActivity chat = openChat("10012", "客服小李");
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("你好");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals(1, chat.mChatMessages.size());

        AppRun.signIn("10012", "http://127.0.0.1:1/");
        Activity main = AppRun.launch();
        List<String> entries = AppRun.texts(main.findViewById(R.id.main_chats_ll));
        assertTrue(entries.toString(), entries.contains("群聊"));
        ChatActivity serviceChat = openFromMain(main, "客户小王");
        assertEquals("你好", serviceChat.mChatMessages.get(0).getContent());
        assertTrue(AppRun.texts(serviceChat.mChatContentView).contains("你好"));
    }
}
