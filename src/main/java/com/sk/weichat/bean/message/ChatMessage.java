/*
 * Holds one chat message with its type, content, sender, receiver, ids and send time, filled
 * through setters. Several fields, such as fromId, deleteTime, isEncrypt and reSendCount, can be
 * set but not read back here. mySend and sendRead stay false until set.
 */
package com.sk.weichat.bean.message;

/** One chat message; cards (1800/1801/1900/2000) carry a bean's JSON as content. */
public class ChatMessage {
    private int type, isEncrypt, reSendCount;
    private String content, fromUserId, fromUserName, toUserId, objectId, packetId, fromId;
    private long deleteTime;
    /**
     * Kept as a double so the send time carries fractions of a second.
     */
    private double timeSend;
    private boolean mySend, sendRead;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getFromUserId() { return fromUserId; }
    public void setFromUserId(String fromUserId) { this.fromUserId = fromUserId; }
    public String getFromUserName() { return fromUserName; }
    public void setFromUserName(String fromUserName) { this.fromUserName = fromUserName; }
    public String getToUserId() { return toUserId; }
    public void setToUserId(String toUserId) { this.toUserId = toUserId; }
    public String getObjectId() { return objectId; }
    public void setObjectId(String objectId) { this.objectId = objectId; }
    public String getPacketId() { return packetId; }
    public void setPacketId(String packetId) { this.packetId = packetId; }
    public void setFromId(String fromId) { this.fromId = fromId; }
    public void setDeleteTime(long deleteTime) { this.deleteTime = deleteTime; }
    public void setIsEncrypt(int isEncrypt) { this.isEncrypt = isEncrypt; }
    public void setReSendCount(int reSendCount) { this.reSendCount = reSendCount; }
    /** Send time in seconds (with fraction). */
    public double getDoubleTimeSend() { return timeSend; }
    /**
     * Stores the value as given and converts no units, so it must already be in seconds.
     */
    public void setDoubleTimeSend(double timeSend) { this.timeSend = timeSend; }
    /** True when the conversation's owner sent it; ChatMessageDao sets it when saving. */
    public boolean isMySend() { return mySend; }
    public void setMySend(boolean mySend) { this.mySend = mySend; }
    public boolean isSendRead() { return sendRead; }
    public void setSendRead(boolean sendRead) { this.sendRead = sendRead; }
}
