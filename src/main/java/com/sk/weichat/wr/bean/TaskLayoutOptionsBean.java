/*
 * Describes the publish-task form as a list of named task modules, each with TaskOptionBean rows.
 * For each row, getItemType turns the opType string into a StaItem view-type constant, while
 * title, hint and content carry the text shown and entered for that row. The requirement layout
 * beans follow the same pattern. An opType string with no case here silently falls back to the
 * default view type.
 */
package com.sk.weichat.wr.bean;

import android.text.TextUtils;

import com.sk.weichat.wr.adapter.StaItem;

import java.util.ArrayList;

/**
 * 任务中心界面布局模板类型描述
 */

public class TaskLayoutOptionsBean {

    public ArrayList<TaskLayoutBean> taskLayoutOptions;

    /**
     * Groups the rows of one module: taskName names the module and optionList holds its
     * TaskOptionBean entries.
     */
    public static class TaskLayoutBean {
        /**
         * 任务模块名称
         */
        public String taskName;

        /**
         * 任务选项列表
         */
        public ArrayList<TaskOptionBean> optionList;

    }

    public static class TaskOptionBean {
        /**
         * 操作标识符：
         * ITEM_发布任务_单行_可点击_有底线
         * ITEM_发布任务_单行_可点击_无线
         * ITEM_发布任务_线
         * ITEM_发布任务_单行_可编辑_有底线
         * ITEM_发布任务_单行_可编辑_无线
         * ITEM_发布任务_单行_不可编辑_有底线_黄字
         * ITEM_发布任务_单行_可编辑_数字_有底线
         * ITEM_发布任务_单行_可编辑_数字_无线
         * ITEM_发布任务_单行_可编辑_价格_有底线
         * ITEM_发布任务_多行_可编辑
         * ITEM_发布任务_服务对象
         */
        public String opType;
        /**
         * 发布任务选择名称
         */
        public String title;
        /**
         * 发布任务选择内容
         */
        public String hint;
        /**
         * 实际内容
         */
        public String content;

        /**
         * Matches opType exactly against eleven case labels, each returning one StaItem constant.
         * A string that differs only in letter case or spacing hits the default branch.
         */
        public int getItemType() {
            // A null or empty opType returns the default directly, which keeps the String switch
            // from throwing NullPointerException.
            if (TextUtils.isEmpty(opType)) {
                return StaItem.ITEM_发布任务_单行_可点击_有底线;
            } else {
                switch (opType) {
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u5355\u884c_\u53ef\u70b9\u51fb_\u6709\u5e95\u7ebf":
                        return StaItem.ITEM_发布任务_单行_可点击_有底线;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u5355\u884c_\u53ef\u70b9\u51fb_\u65e0\u7ebf":
                        return StaItem.ITEM_发布任务_单行_可点击_无线;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u7ebf":
                        return StaItem.ITEM_发布任务_线;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u5355\u884c_\u53ef\u7f16\u8f91_\u6709\u5e95\u7ebf":
                        return StaItem.ITEM_发布任务_单行_可编辑_有底线;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u5355\u884c_\u53ef\u7f16\u8f91_\u65e0\u7ebf":
                        return StaItem.ITEM_发布任务_单行_可编辑_无线;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u5355\u884c_\u4e0d\u53ef\u7f16\u8f91_\u6709\u5e95\u7ebf_\u9ec4\u5b57":
                        return StaItem.ITEM_发布任务_单行_不可编辑_有底线_黄字;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u5355\u884c_\u53ef\u7f16\u8f91_\u6570\u5b57_\u6709\u5e95\u7ebf":
                        return StaItem.ITEM_发布任务_单行_可编辑_数字_有底线;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u5355\u884c_\u53ef\u7f16\u8f91_\u6570\u5b57_\u65e0\u7ebf":
                        return StaItem.ITEM_发布任务_单行_可编辑_数字_无线;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u5355\u884c_\u53ef\u7f16\u8f91_\u4ef7\u683c_\u6709\u5e95\u7ebf":
                        return StaItem.ITEM_发布任务_单行_可编辑_价格_有底线;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u591a\u884c_\u53ef\u7f16\u8f91":
                        return StaItem.ITEM_发布任务_多行_可编辑;
                    case "ITEM_\u53d1\u5e03\u4efb\u52a1_\u670d\u52a1\u5bf9\u8c61":
                        return StaItem.ITEM_发布任务_服务对象;
                    // Unrecognized opType values render as ITEM_发布任务_单行_可点击_有底线, the same type
                    // returned for an empty opType.
                    default:
                        return StaItem.ITEM_发布任务_单行_可点击_有底线;
                }
            }
        }
    }

}
