package com.sk.weichat.wr.net.bean;

/** Data of the answer to grabbing a requirement: grap is "1" when the grab succeeded. */
public class QiangdanRequirementCallBackDataBean {
    public String grap;
}
