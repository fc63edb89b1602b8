/*
 * Reads the signed-in user, its access token and the backend address from saved preferences on
 * every call, building fresh User, UserStatus and AppConfig objects each time. The static methods
 * take a Context; an instance wraps one Context and forwards to them. The get variants return null
 * or an empty token when nothing is saved, while the require variants throw IllegalStateException
 * instead. Chat sending hands messages to the in-process Mailbox, keyed by receiver id.
 */
package com.sk.weichat.ui.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sk.weichat.AppConfig;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.UserStatus;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.util.PreferenceUtils;

import java.util.UUID;

import standin.im.Mailbox;

/**
 * The signed-in user, its token and the server addresses, read from the app's settings.
 * Sign-in itself is not part of this app: the settings below hold the signed-in user.
 */
public class CoreManager {
    public static final String KEY_BACKEND_URL = "backend_url";
    public static final String KEY_USER_ID = "self_user_id";
    public static final String KEY_NICK_NAME = "self_nick_name";
    public static final String KEY_APP_ROLE = "self_app_role";
    public static final String KEY_ACCESS_TOKEN = "self_access_token";

    private final Context ctx;

    public CoreManager(Context ctx) {
        this.ctx = ctx;
    }

    public static User getSelf(Context ctx) {
        // The null default means a missing or empty user id reads as nobody signed in, and getSelf
        // returns null.
        String userId = PreferenceUtils.getString(ctx, KEY_USER_ID, null);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        User user = new User();
        user.setUserId(userId);
        user.setNickName(PreferenceUtils.getString(ctx, KEY_NICK_NAME, ""));
        // App role defaults to 0 when never saved.
        user.setAppRole(PreferenceUtils.getInt(ctx, KEY_APP_ROLE, 0));
        return user;
    }

    public static User requireSelf(Context ctx) {
        User user = getSelf(ctx);
        if (user == null) {
            throw new IllegalStateException("no signed-in user");
        }
        return user;
    }

    public static UserStatus getSelfStatus(Context ctx) {
        UserStatus status = new UserStatus();
        // Empty when no token is saved, which isTokenValidation and requireSelfStatus treat as
        // signed out.
        status.accessToken = PreferenceUtils.getString(ctx, KEY_ACCESS_TOKEN, "");
        return status;
    }

    public static UserStatus requireSelfStatus(Context ctx) {
        UserStatus status = getSelfStatus(ctx);
        if (TextUtils.isEmpty(status.accessToken)) {
            throw new IllegalStateException("no access token");
        }
        return status;
    }

    public static AppConfig requireConfig(Context ctx) {
        // Falls back to AppConfig.DEFAULT_BASE when no backend URL is saved.
        return new AppConfig(PreferenceUtils.getString(ctx, KEY_BACKEND_URL, AppConfig.DEFAULT_BASE));
    }

    public User getSelf() {
        return getSelf(ctx);
    }

    public UserStatus getSelfStatus() {
        return getSelfStatus(ctx);
    }

    public AppConfig getConfig() {
        return requireConfig(ctx);
    }

    public boolean isLogin() {
        // Only the saved user id decides this; the token is not checked here.
        return getSelf() != null;
    }

    /**
     * The chat stand-in is in-process and always connected.
     */
    public void autoReconnect(Activity activity) {
    }

    /**
     * Hands the message to the chat server (the in-process IM stand-in).
     */
    public void sendChatMessage(String toUserId, ChatMessage message) {
        // Queued under the receiver's id; ChatActivity.deliver on the receiving side takes it from
        // there.
        Mailbox.post(toUserId, message);
    }

    /**
     * @return the new group's jid
     */
    public String createMucRoom(String roomName) {
        // The jid is a random UUID with its dashes removed, 32 hex characters, made without
        // contacting any server.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
