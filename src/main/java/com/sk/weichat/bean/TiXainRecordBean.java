/*
 * Holds one page of withdrawal records, each with a date string, a title, an amount as a double
 * and an integer status.
 */
package com.sk.weichat.bean;

import java.util.List;

/** One page of the account's withdrawal records; status 1..4. */
public class TiXainRecordBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String createDate, title;
        /**
         * A double, so fractional amounts are approximate.
         */
        private double money;
        private int status;

        public String getCreateDate() { return createDate; }
        public String getTitle() { return title; }
        public double getMoney() { return money; }
        public int getStatus() { return status; }
    }
}
