package com.sk.weichat.ui.me.redpacket.alipay;

import android.app.Activity;

import com.google.gson.Gson;

import standin.pay.PayService;

/** Pays an order through Alipay (the pay service). */
public class AliPayWay {
    public void startPay(Activity activity, OrderPayBean order, PayCallBack callBack) {
        PayService.pay("alipay", order == null ? null : new Gson().toJson(order), callBack::onResponse);
    }
}
