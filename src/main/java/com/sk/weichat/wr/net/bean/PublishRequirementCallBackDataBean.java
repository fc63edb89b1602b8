package com.sk.weichat.wr.net.bean;

/** Data of the answer to a requirement create or edit (only checked for presence). */
public class PublishRequirementCallBackDataBean {
}
