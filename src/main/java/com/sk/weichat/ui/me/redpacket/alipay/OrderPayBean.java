package com.sk.weichat.ui.me.redpacket.alipay;

/** The payment order the server created for a task (tradeCode = task id). */
public class OrderPayBean {
    private String orderId, tradeCode, type, amount;
}
