/*
 * Describes the rows of a requirement detail screen as a list of RequirementDetailLayoutBean
 * entries. Each entry carries a title, hint and content, plus an opType string that getItemType
 * turns into a StaItem view-type constant.
 */
package com.sk.weichat.wr.bean;

import android.text.TextUtils;

import com.sk.weichat.wr.adapter.StaItem;

import java.util.ArrayList;

/**
 * 需求详情页布局类型描述
 */

public class RequirementDetailLayoutOptionsBean {

    public ArrayList<RequirementDetailLayoutBean> requirementDetailLayoutOptions;

    public static class RequirementDetailLayoutBean {
        /**
         * 操作标识符：
         * ITEM_需求详情_单行_不可点击_有底线
         * ITEM_需求详情_单行_不可点击_无线
         * ITEM_需求详情_多行_不可点击_上下线
         */
        public String opType;

        /**
         * 需求名称
         */
        public String title;
        /**
         * 提示信息
         */
        public String hint;
        /**
         * 实际内容
         */
        public String content;

        /**
         * An unknown or empty opType falls back to ITEM_需求详情_单行_不可点击_有底线, so a row always gets a
         * valid view type.
         */
        public int getItemType() {
            // This check runs before the switch because switching on a null String throws
            // NullPointerException.
            if (TextUtils.isEmpty(opType)) {
                return StaItem.ITEM_需求详情_单行_不可点击_有底线;
            } else {
                switch (opType) {
                    case "ITEM_\u9700\u6c42\u8be6\u60c5_\u5355\u884c_\u4e0d\u53ef\u70b9\u51fb_\u6709\u5e95\u7ebf":
                        return StaItem.ITEM_需求详情_单行_不可点击_有底线;
                    case "ITEM_\u9700\u6c42\u8be6\u60c5_\u5355\u884c_\u4e0d\u53ef\u70b9\u51fb_\u65e0\u7ebf":
                        return StaItem.ITEM_需求详情_单行_不可点击_无线;
                    case "ITEM_\u9700\u6c42\u8be6\u60c5_\u591a\u884c_\u4e0d\u53ef\u70b9\u51fb_\u4e0a\u4e0b\u7ebf":
                        return StaItem.ITEM_需求详情_多行_不可点击_上下线;
                    default:
                        return StaItem.ITEM_需求详情_单行_不可点击_有底线;
                }
            }
        }
    }

}
