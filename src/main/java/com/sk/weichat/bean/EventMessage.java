package com.sk.weichat.bean;

/** EventBus event carrying a code (1001: account figures changed). */
public class EventMessage {
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() { return code; }
}
