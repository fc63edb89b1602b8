/*
 * Keeps the running Application as a static instance, set in onCreate, and offers a network check
 * and one shared location helper. getInstance and getContext return null until onCreate has run.
 */
package com.sk.weichat;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sk.weichat.helper.BdLocationHelper;

public class MyApplication extends Application {
    private static MyApplication instance;
    /** The jid of the group chat created last ("compatible" after a failed creation). */
    public static String mRoomKeyLastCreate = "compatible";
    private BdLocationHelper bdLocationHelper;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isNetworkActive() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public BdLocationHelper getBdLocationHelper() {
        // Made on the first call and reused afterwards, so all callers share one helper.
        if (bdLocationHelper == null) {
            bdLocationHelper = new BdLocationHelper();
        }
        return bdLocationHelper;
    }
}
