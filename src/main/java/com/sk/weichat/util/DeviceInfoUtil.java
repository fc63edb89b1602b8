package com.sk.weichat.util;

import android.content.Context;

import com.sk.weichat.BuildConfig;

public class DeviceInfoUtil {
    /** The installed app's version name (the build's when the package does not state one). */
    public static String getVersionName(Context ctx) {
        try {
            String v = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return v != null ? v : BuildConfig.VERSION_NAME;
        } catch (Exception e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
