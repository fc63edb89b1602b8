package com.sk.weichat.db;

import com.sk.weichat.MyApplication;

/**
 * Looks a text up by its key among the string resources.
 */
public class InternationalizationHelper {
    public static String getString(String key) {
        MyApplication app = MyApplication.getInstance();
        int id = app.getResources().getIdentifier(key, "string", app.getPackageName());
        return id == 0 ? key : app.getString(id);
    }
}
