package com.sk.weichat.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sk.weichat.MyApplication;

/** The app's one local SQLite file ("weichat.db") behind the DAOs of this package. */
class AppDb extends SQLiteOpenHelper {
    private static AppDb helper;
    private static Context owner;

    private AppDb(Context ctx) {
        super(ctx, "weichat.db", null, 1);
    }

    /** The database of the running application (a new application gets a new helper). */
    static synchronized SQLiteDatabase get() {
        Context app = MyApplication.getInstance();
        if (helper == null || owner != app) {
            helper = new AppDb(app);
            owner = app;
        }
        return helper.getWritableDatabase();
    }

    /** Query arguments with null read as "" (SQLite binds no null). */
    static String[] args(String... a) {
        for (int i = 0; i < a.length; i++) if (a[i] == null) a[i] = "";
        return a;
    }

    /** Stores the JSON row of the owner's record about userId in a (owner, user_id, json) table. */
    static void replaceJson(String table, String owner, String userId, String json) {
        ContentValues v = new ContentValues();
        v.put("owner", owner);
        v.put("user_id", userId);
        v.put("json", json);
        get().replace(table, null, v);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, friend TEXT,"
                + " packet_id TEXT, time_send REAL, content TEXT, json TEXT)");
        db.execSQL("CREATE INDEX chat_message_conv ON chat_message (owner, friend, time_send)");
        db.execSQL("CREATE TABLE friend (owner TEXT, user_id TEXT, json TEXT, PRIMARY KEY (owner, user_id))");
        db.execSQL("CREATE TABLE new_friend (owner TEXT, user_id TEXT, json TEXT, PRIMARY KEY (owner, user_id))");
        db.execSQL("CREATE TABLE user_avatar (user_id TEXT PRIMARY KEY, update_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
