package com.sk.weichat.bean.message;

/** A group chat room as the server created it. */
public class MucRoom {
    private String id;

    public String getId() { return id; }
}
