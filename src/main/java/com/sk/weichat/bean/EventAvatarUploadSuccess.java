package com.sk.weichat.bean;

/** EventBus event: the avatar upload finished. */
public class EventAvatarUploadSuccess {
    public final boolean success;

    public EventAvatarUploadSuccess(boolean success) {
        this.success = success;
    }
}
