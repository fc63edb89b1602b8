package com.sk.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sk.weichat.bean.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/** Chat messages kept per owner user and conversation (friend or room id), ordered by send time. */
public class ChatMessageDao {
    private static final ChatMessageDao INSTANCE = new ChatMessageDao();
    private final Gson gson = new Gson();

    public static ChatMessageDao getInstance() {
        return INSTANCE;
    }

    /** Resend attempts allowed for a message of this type. */
    public static int fillReCount(int type) {
        return 5;
    }

    /** Saves a new message of the conversation; false when that packet id is already stored. */
    public boolean saveNewSingleChatMessage(String ownerId, String friendId, ChatMessage message) {
        SQLiteDatabase db = AppDb.get();
        try (Cursor c = db.rawQuery("SELECT 1 FROM chat_message WHERE owner=? AND friend=? AND packet_id=?",
                AppDb.args(ownerId, friendId, message.getPacketId()))) {
            if (c.moveToFirst()) {
                return false;
            }
        }
        message.setMySend(ownerId.equals(message.getFromUserId()));
        ContentValues v = new ContentValues();
        v.put("owner", ownerId);
        v.put("friend", friendId);
        v.put("packet_id", message.getPacketId());
        v.put("time_send", message.getDoubleTimeSend());
        v.put("content", message.getContent());
        v.put("json", gson.toJson(message));
        return db.insert("chat_message", null, v) != -1;
    }

    /** The conversation's messages sent at or after time (seconds), newest first. */
    public List<ChatMessage> searchMessagesByTime(String ownerId, String friendId, double time) {
        List<ChatMessage> list = new ArrayList<>();
        try (Cursor c = AppDb.get().rawQuery("SELECT json, content FROM chat_message WHERE owner=? AND friend=?"
                        + " AND time_send>=? ORDER BY time_send DESC, _id DESC",
                AppDb.args(ownerId, friendId, String.valueOf(time)))) {
            while (c.moveToNext()) {
                ChatMessage m = gson.fromJson(c.getString(0), ChatMessage.class);
                m.setContent(c.getString(1));
                list.add(m);
            }
        }
        return list;
    }

    /** Replaces the content (task card JSON) of one stored message. */
    public void updateDingcanTaskStatus(String ownerId, String friendId, String packetId, String content) {
        updateContent(ownerId, friendId, packetId, content);
    }

    /** Replaces the content (requirement card JSON) of one stored message. */
    public void updateRequirementStatus(String ownerId, String friendId, String packetId, String content) {
        updateContent(ownerId, friendId, packetId, content);
    }

    private void updateContent(String ownerId, String friendId, String packetId, String content) {
        ContentValues v = new ContentValues();
        v.put("content", content);
        AppDb.get().update("chat_message", v, "owner=? AND friend=? AND packet_id=?",
                AppDb.args(ownerId, friendId, packetId));
    }
}
