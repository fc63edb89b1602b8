/*
 * Holds the signed-in user's id, nick name and app role. MainActivity compares the integer role
 * with StaInfo constants to pick which buttons and chats to show.
 */
package com.sk.weichat.bean;

import java.io.Serializable;

public class User implements Serializable {
    private String userId;
    private String nickName;
    private int appRole;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAppRole() {
        return appRole;
    }

    public void setAppRole(int appRole) {
        this.appRole = appRole;
    }
}
