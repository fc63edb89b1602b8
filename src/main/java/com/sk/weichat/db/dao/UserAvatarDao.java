package com.sk.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

/** When each user's avatar last changed, so a changed avatar is not served from cache. */
public class UserAvatarDao {
    private static final UserAvatarDao INSTANCE = new UserAvatarDao();

    public static UserAvatarDao getInstance() {
        return INSTANCE;
    }

    /** The last change time of the user's avatar, "" when it never changed here. */
    public String getUpdateTime(String userId) {
        try (Cursor c = AppDb.get().rawQuery("SELECT update_time FROM user_avatar WHERE user_id=?", AppDb.args(userId))) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    public void saveUpdateTime(String userId) {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("update_time", String.valueOf(System.currentTimeMillis()));
        AppDb.get().replace("user_avatar", null, v);
    }
}
