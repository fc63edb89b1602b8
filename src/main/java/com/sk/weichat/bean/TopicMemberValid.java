package com.sk.weichat.bean;

/** A frozen deposit of a topic membership, for its payer (rev*) or its receiver (res*). */
public class TopicMemberValid {
    private String userId, topicName, unfreezeTime, resUnfreezeTime;
    private double revDeposit, resDeposit;

    public String getUserId() { return userId; }
    public String getTopicName() { return topicName; }
    public String getUnfreezeTime() { return unfreezeTime; }
    public String getResUnfreezeTime() { return resUnfreezeTime; }
    public double getRevDeposit() { return revDeposit; }
    public double getResDeposit() { return resDeposit; }
}
