/*
 * Stores and reads single values in the app's private "weichat" preferences file, looking the file
 * up again on every call through prefs.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * The application context ties the preferences to the app rather than to the calling activity.
     */
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("weichat", Context.MODE_PRIVATE);
    }

    public static void putString(Context ctx, String key, String value) {
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        prefs(ctx).edit().putString(key, value).commit();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        return prefs(ctx).getString(key, defaultValue);
    }

    public static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int defaultValue) {
        return prefs(ctx).getInt(key, defaultValue);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).commit();
    }
}
