package com.sk.weichat.call;

import com.sk.weichat.bean.message.ChatMessage;

/** EventBus event from a task card: the card's message and the action tapped. */
public class MessageEventTask {
    public final ChatMessage message;
    public final String event;

    public MessageEventTask(ChatMessage message, String event) {
        this.message = message;
        this.event = event;
    }
}
