package com.sk.weichat.bean;

/** The account's finance summary (no member is read). */
public class FinanceBean {
}
