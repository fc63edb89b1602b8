package com.sk.weichat.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** Local broadcast telling group lists that the user's rooms changed. */
public class MucgroupUpdateUtil {
    public static final String ACTION_UPDATE = "com.sk.weichat.action.muc_group_update";

    public static void broadcastUpdateUi(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(ACTION_UPDATE));
    }
}
