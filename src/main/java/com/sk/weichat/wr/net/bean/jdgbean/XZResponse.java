package com.sk.weichat.wr.net.bean.jdgbean;

/** The server's {code,msg,data} answer to OkGo calls; code 200 is success. */
public class XZResponse<T> {
    public int code;
    public String msg;
    public T data;
}
