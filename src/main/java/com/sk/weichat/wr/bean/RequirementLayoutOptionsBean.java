/*
 * Describes the publish-requirement form: requirementLayoutOptions is a list of named modules,
 * each holding RequirementOptionBean rows. For each row, getItemType maps the opType string to a
 * StaItem view-type constant, while title, hint and content hold the row's label, hint text and
 * current content.
 */
package com.sk.weichat.wr.bean;

import android.text.TextUtils;

import com.sk.weichat.wr.adapter.StaItem;

import java.util.ArrayList;

/**
 * 发布需求界面布局模板类型描述
 */

public class RequirementLayoutOptionsBean {

    public ArrayList<RequirementLayoutBean> requirementLayoutOptions;

    public static class RequirementLayoutBean {
        /**
         * 需求模块名称
         */
        public String requirementName;

        /**
         * 需求选项列表
         */
        public ArrayList<RequirementOptionBean> optionList;

    }

    public static class RequirementOptionBean {
        // 操作标识符：
        // ITEM_发布需求_单行_可点击_有底线
        // ITEM_发布需求_单行_可编辑_有底线
        // ITEM_发布需求_单行_可编辑_数字_有底线
        // ITEM_发布需求_多行_可编辑
        public String opType;
        /**
         * 需求选项名称
         */
        public String title;
        /**
         * 需求选项提示信息
         */
        public String hint;
        /**
         * 实际内容
         */
        public String content;

        /**
         * Resolves the row's view type from opType. Each case label returns one constant, and
         * anything else, including null or empty, yields ITEM_发布需求_单行_可点击_有底线.
         */
        public int getItemType() {
            // This guard is needed because the String switch below would throw
            // NullPointerException on a null opType.
            if (TextUtils.isEmpty(opType)) {
                return StaItem.ITEM_发布需求_单行_可点击_有底线;
            } else {
                switch (opType) {
                    case "ITEM_\u53d1\u5e03\u9700\u6c42_\u5355\u884c_\u53ef\u70b9\u51fb_\u6709\u5e95\u7ebf":
                        return StaItem.ITEM_发布需求_单行_可点击_有底线;
                    case "ITEM_\u53d1\u5e03\u9700\u6c42_\u5355\u884c_\u53ef\u7f16\u8f91_\u6709\u5e95\u7ebf":
                        return StaItem.ITEM_发布需求_单行_可编辑_有底线;
                    case "ITEM_\u53d1\u5e03\u9700\u6c42_\u5355\u884c_\u53ef\u7f16\u8f91_\u6570\u5b57_\u6709\u5e95\u7ebf":
                        return StaItem.ITEM_发布需求_单行_可编辑_数字_有底线;
                    case "ITEM_\u53d1\u5e03\u9700\u6c42_\u591a\u884c_\u53ef\u7f16\u8f91":
                        return StaItem.ITEM_发布需求_多行_可编辑;
                    default:
                        return StaItem.ITEM_发布需求_单行_可点击_有底线;
                }
            }
        }
    }

}
