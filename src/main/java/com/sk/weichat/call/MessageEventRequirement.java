package com.sk.weichat.call;

import com.sk.weichat.bean.message.ChatMessage;

/** EventBus event from a requirement card: the card's message and the action tapped. */
public class MessageEventRequirement {
    public final ChatMessage message;
    public final String event;

    public MessageEventRequirement(ChatMessage message, String event) {
        this.message = message;
        this.event = event;
    }
}
