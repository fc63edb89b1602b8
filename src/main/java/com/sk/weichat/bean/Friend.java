/*
 * Holds one contact or group room of an owner user, filled through setters. Because it is
 * Serializable, it can travel in an Intent extra, as MainActivity does when opening a chat. Only
 * owner id, user id, nick name and room flag can be read back; the other fields are only set.
 */
package com.sk.weichat.bean;

import java.io.Serializable;

/** A contact (or a group room, roomFlag 1) of the owner user. */
public class Friend implements Serializable {
    /**
     * ownerId is the user whose list holds this entry; userId is the contact's own id.
     */
    private String ownerId, userId, nickName, description, roomId, roomCreateUserId;
    private int roomFlag, status;
    private long timeSend;

    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setDescription(String description) { this.description = description; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setRoomCreateUserId(String roomCreateUserId) { this.roomCreateUserId = roomCreateUserId; }
    public int getRoomFlag() { return roomFlag; }
    public void setRoomFlag(int roomFlag) { this.roomFlag = roomFlag; }
    public void setStatus(int status) { this.status = status; }
    public void setTimeSend(long timeSend) { this.timeSend = timeSend; }
}
