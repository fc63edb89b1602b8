package com.sk.weichat.ui.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.RequirementBean;

/** The group chat of the service and the executors, where requirement cards wait to be grabbed. */
public class MucChatActivity extends ChatActivity {
    /** The one group of the app; its messages carry this id in objectId. */
    public static final String ROOM_ID = "room-executors";
    private String mRoomId;
    private TextView mNoJiedanTv;

    @Override
    protected void initChat() {
        mRoomId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(mRoomId)) {
            mRoomId = ROOM_ID;
        }
        String name = getIntent().getStringExtra("nickName");
        ((TextView) findViewById(R.id.tv_title_center)).setText(TextUtils.isEmpty(name) ? getString(R.string.chat_group) : name);
        findViewById(R.id.chat_input_bar).setVisibility(View.GONE);
        mNoJiedanTv = findViewById(R.id.chat_no_jiedan_tv);
        mNoJiedanTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected String chatId() {
        return mRoomId;
    }

    @Override
    public void reload() {
        super.reload();
        showNoJiedanNum();
    }

    /** Shows how many requirement cards still wait to be grabbed. */
    public void showNoJiedanNum() {
        int n = 0;
        for (ChatMessage m : mChatMessages) {
            if (m.getType() == 1800) {
                RequirementBean b = new Gson().fromJson(m.getContent(), RequirementBean.class);
                if (b != null && StaInfo.REQUIREMENT_STATE_答应创建.equals(b.getReqStatus())) {
                    n++;
                }
            }
        }
        mNoJiedanTv.setText(getString(R.string.chat_no_jiedan, n));
    }
}
