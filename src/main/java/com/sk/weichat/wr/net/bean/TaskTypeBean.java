package com.sk.weichat.wr.net.bean;

/** A task type: its code and its name (keyword). */
public class TaskTypeBean {
    private String code, keyword;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
}
