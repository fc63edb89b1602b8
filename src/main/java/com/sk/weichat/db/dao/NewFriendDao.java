/*
 * Stores one new-friend record per (owner, other user) pair as JSON in the new_friend table;
 * writing the same pair again replaces the earlier record rather than adding a second.
 */
package com.sk.weichat.db.dao;

import com.google.gson.Gson;
import com.sk.weichat.bean.message.NewFriendMessage;

/** The owner user's new-friend records, one per other user. */
public class NewFriendDao {
    private static final NewFriendDao INSTANCE = new NewFriendDao();

    public static NewFriendDao getInstance() {
        return INSTANCE;
    }

    public void createOrUpdateNewFriend(NewFriendMessage message) {
        AppDb.replaceJson("new_friend", message.getOwnerId(), message.getUserId(), new Gson().toJson(message));
    }
}
