/*
 * Keeps each owner's friends and rooms as Gson JSON rows in the friend table, keyed by (owner,
 * user_id), so storing a record for the same pair replaces the earlier one. getFriend reads one
 * row back. createOrUpdateFriendByNewFriend uses it to update an existing friend or start a new
 * one, then writes it through createOrUpdateFriend. getAllFriends decodes every row of the owner
 * and drops rooms afterwards.
 */
package com.sk.weichat.db.dao;

import android.database.Cursor;

import com.google.gson.Gson;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.message.NewFriendMessage;

import java.util.ArrayList;
import java.util.List;

/** The owner user's friends and rooms. */
public class FriendDao {
    private static final FriendDao INSTANCE = new FriendDao();
    private final Gson gson = new Gson();

    public static FriendDao getInstance() {
        return INSTANCE;
    }

    public void createOrUpdateFriend(Friend friend) {
        AppDb.replaceJson("friend", friend.getOwnerId(), friend.getUserId(), gson.toJson(friend));
    }

    /** Makes the other user of a new-friend record a friend of its owner, with the given status. */
    public void createOrUpdateFriendByNewFriend(NewFriendMessage message, int status) {
        // Reusing the stored friend keeps its other fields; a new one gets only owner and user id
        // here, so anything the new-friend record does not carry stays at Friend's defaults.
        Friend friend = getFriend(message.getOwnerId(), message.getUserId());
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(message.getOwnerId());
            friend.setUserId(message.getUserId());
        }
        friend.setNickName(message.getNickName());
        friend.setTimeSend(message.getTimeSend());
        friend.setStatus(status);
        createOrUpdateFriend(friend);
    }

    /** The owner's friends (rooms excluded), in the order they were added. */
    public List<Friend> getAllFriends(String ownerId) {
        List<Friend> list = new ArrayList<>();
        // Rows come back in rowid order; replaceJson replaces the whole row, so a rewritten friend
        // gets a new rowid instead of keeping its first one.
        try (Cursor c = AppDb.get().rawQuery("SELECT json FROM friend WHERE owner=? ORDER BY rowid", AppDb.args(ownerId))) {
            while (c.moveToNext()) {
                Friend f = gson.fromJson(c.getString(0), Friend.class);
                // Rooms share this table and are told apart only by roomFlag; any value other than
                // 0 drops the row.
                if (f.getRoomFlag() == 0) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    public Friend getFriend(String ownerId, String friendId) {
        try (Cursor c = AppDb.get().rawQuery("SELECT json FROM friend WHERE owner=? AND user_id=?",
                AppDb.args(ownerId, friendId))) {
            // Returns null when the pair has no row; each call decodes a fresh Friend, so changes
            // to it are not stored until createOrUpdateFriend writes it.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), Friend.class) : null;
        }
    }
}
