package com.sk.weichat.bean.message;

import com.sk.weichat.bean.User;

/** A new-friend record of the owner user about another user (userId, nickName). */
public class NewFriendMessage {
    private String ownerId, userId, nickName, content;
    private int type;
    private long timeSend;

    public String getOwnerId() { return ownerId; }
    public String getUserId() { return userId; }
    public String getNickName() { return nickName; }
    public long getTimeSend() { return timeSend; }

    /** A record kept only on this device: self is the owner, toUserId/toNickName the other user. */
    public static NewFriendMessage createLocalMessage(User self, int type, String content, String toUserId, String toNickName) {
        NewFriendMessage m = new NewFriendMessage();
        m.ownerId = self.getUserId();
        m.type = type;
        m.content = content;
        m.userId = toUserId;
        m.nickName = toNickName;
        m.timeSend = System.currentTimeMillis() / 1000;
        return m;
    }
}
