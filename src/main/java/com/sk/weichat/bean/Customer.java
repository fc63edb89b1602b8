package com.sk.weichat.bean;

/** A customer-service account shown on the service deck. */
public class Customer {
    private String userId, nickname, oAvatarUrl;

    public String getUserId() { return userId; }
    public String getNickname() { return nickname; }
    public String getOAvatarUrl() { return oAvatarUrl; }
}
