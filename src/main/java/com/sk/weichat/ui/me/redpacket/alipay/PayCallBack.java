package com.sk.weichat.ui.me.redpacket.alipay;

/** The payment's outcome: code 0 paid, anything else failed or cancelled. */
public interface PayCallBack {
    void onResponse(int code);
}
