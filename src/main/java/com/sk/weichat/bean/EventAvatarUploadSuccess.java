package com.sk.weichat.bean;

/** EventBus event: the avatar upload finished. */
public class EventAvatarUploadSuccess {
    public EventAvatarUploadSuccess(boolean success) {
    }
}
