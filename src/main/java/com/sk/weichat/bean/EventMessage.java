/*
 * An event that carries only an integer code, fixed when it is built.
 */
package com.sk.weichat.bean;

public class EventMessage {
    private int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
