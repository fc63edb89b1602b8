package com.sk.weichat.wr.net.bean;

/** Data of the answer to a task publish or status change. */
public class PublishTaskCallBackDataBean {
    public String id;
    public String taskStatus;
}
