/*
 * Keeps one shared payer per appId and starts a payment by passing the order as Gson JSON to
 * PayService under the "wechat" channel. The outcome code goes to the callback.
 */
package com.sk.weichat.ui.me.redpacket;

import android.app.Activity;

import com.google.gson.Gson;
import com.sk.weichat.ui.me.redpacket.alipay.OrderPayBean;
import com.sk.weichat.ui.me.redpacket.alipay.PayCallBack;

import standin.pay.PayService;

/** Pays an order through WeChat Pay (the pay service) for the app registered under appId. */
public class WeChatWay {
    private static WeChatWay instance;
    private final String appId;

    private WeChatWay(String appId) {
        this.appId = appId;
    }

    public static synchronized WeChatWay getInstance(String appId) {
        // A different appId replaces the shared instance, so only the most recently asked appId is
        // kept.
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new WeChatWay(appId);
        }
        return instance;
    }

    public void startPay(Activity activity, OrderPayBean order, PayCallBack callBack) {
        // A null order is passed on as null rather than as the JSON text "null".
        PayService.pay("wechat", order == null ? null : new Gson().toJson(order), callBack::onResponse);
    }
}
