package com.sk.weichat.db.dao;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.sk.weichat.bean.message.NewFriendMessage;

/** The owner user's new-friend records, one per other user. */
public class NewFriendDao {
    private static final NewFriendDao INSTANCE = new NewFriendDao();

    public static NewFriendDao getInstance() {
        return INSTANCE;
    }

    public void createOrUpdateNewFriend(NewFriendMessage message) {
        ContentValues v = new ContentValues();
        v.put("owner", message.getOwnerId());
        v.put("user_id", message.getUserId());
        v.put("json", new Gson().toJson(message));
        AppDb.get().replace("new_friend", null, v);
    }
}
