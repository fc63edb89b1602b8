package com.sk.weichat.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** Local broadcast telling the chat screens to reload their messages. */
public class MsgBroadcast {
    public static final String ACTION_MSG_UI_UPDATE = "com.sk.weichat.action.msg_ui_update";

    public static void broadcastMsgUiUpdate(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(ACTION_MSG_UI_UPDATE));
    }
}
