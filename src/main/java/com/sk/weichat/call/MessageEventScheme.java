package com.sk.weichat.call;

import com.sk.weichat.bean.message.ChatMessage;

/** EventBus event from a scheme card: the card's message and the action tapped. */
public class MessageEventScheme {
    public final ChatMessage message;
    public final String event;

    public MessageEventScheme(ChatMessage message, String event) {
        this.message = message;
        this.event = event;
    }
}
