package com.sk.weichat.video;

/** Posted on the EventBus with the path of a photo just taken. */
public class MessageEventGpuRankTask {
    public final String event;

    public MessageEventGpuRankTask(String event) {
        this.event = event;
    }
}
