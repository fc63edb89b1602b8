/*
 * Holds one page of membership-flow entries, each with a date string, a title and an amount stored
 * as a double.
 */
package com.sk.weichat.bean;

import java.util.List;

/** One page of the account's membership flow. */
public class MembersBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String createDate, title;
        private double money;

        public String getCreateDate() { return createDate; }
        public String getTitle() { return title; }
        public double getMoney() { return money; }
    }
}
