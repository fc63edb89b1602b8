/*
 * Holds shared constants for user roles, task order states, group chat types, task categories,
 * requirement states and payment types. It also has one lookup that turns a requirement state code
 * into display text. Order, requirement and payment states are String codes that must be compared
 * by value, while roles and room types are ints.
 */
package com.sk.weichat.wr.adapter;

public class StaInfo {

    /**
     * 用户角色
     */
    public static final int ROLE_USER_TASK_客户 = 6;
    public static final int ROLE_USER_TASK_客服 = 12;
    public static final int ROLE_USER_TASK_执行 = 18;

    /**
     * 任务订单状态
     */
    public static final String ORDER_STATE_答应创建 = "4";
    public static final String ORDER_STATE_已失效 = "1000";
    public static final String ORDER_STATE_答应取消 = "19";
    public static final String ORDER_STATE_答应确认 = "18";
    public static final String ORDER_STATE_用户取消 = "33";
    public static final String ORDER_STATE_用户确认已付款但是未到账 = "6";
    public static final String ORDER_STATE_用户确认已到账 = "8";
    public static final String ORDER_STATE_申请退款 = "12";
    public static final String ORDER_STATE_退款拒绝 = "14";
    public static final String ORDER_STATE_退款完成 = "13";
    public static final String ORDER_STATE_申诉完成 = "29";
    public static final String ORDER_STATE_用户申诉 = "28";
    public static final String ORDER_STATE_用户已评价 = "37";
    public static final String ORDER_STATE_任务完成 = "24";


    /**
     * 群聊类型
     */
    public static final int ROOM_TYPE_普通群 = 100;
    public static final int ROOM_TYPE_执行群 = 104;
    public static final int ROOM_TYPE_任务小群 = 108;

    /**
     * 任务类型
     */
    public static final String TASK_TYPE_订餐 = "订餐";
    public static final String TASK_TYPE_汽车票 = "汽车票";
    public static final String TASK_TYPE_购物 = "购物";
    public static final String TASK_TYPE_宠物 = "宠物";
    public static final String TASK_TYPE_机票 = "机票";
    public static final String TASK_TYPE_理发 = "理发";
    public static final String TASK_TYPE_家政 = "家政";
    public static final String TASK_TYPE_服务 = "服务";
    public static final String TASK_TYPE_租房 = "租房";
    public static final String TASK_TYPE_聚会 = "聚会";

    /**
     * 需求状态
     */
    public static final String REQUIREMENT_STATE_答应创建 = "4";
    /**
     * This "8" is also ORDER_STATE_用户确认已到账, and "4" appears in both the order and requirement
     * sets, so a code alone does not tell which set it belongs to; the caller's context decides.
     */
    public static final String REQUIREMENT_STATE_执行已接单 = "8";
    public static final String REQUIREMENT_STATE_方案已给答应 = "12";
    public static final String REQUIREMENT_STATE_方案已给用户 = "16";
    public static final String REQUIREMENT_STATE_用户已选择方案 = "20";
    /**
     * Unlike the other requirement states, which step by 4 from "4" to "20", this one uses "100".
     */
    public static final String REQUIREMENT_STATE_已发布任务 = "100";

    /**
     * 支付方式
     */
    public static final String PAY_TYPE_微信 = "1";
    public static final String PAY_TYPE_支付宝 = "2";
    /**
     * 需求状态转文字，未知状态与答应创建均为"待执行接单"
     * @param state 需求状态
     * @return 状态文字
     */
    public final static String getRequirementStateString(String state) {
        String mState_str = "待执行接单";
        // Switches on the string's value, so a null state throws NullPointerException. As an
        // example, "16" matches REQUIREMENT_STATE_方案已给用户 and yields 方案已发送客户.
        switch (state) {
            case StaInfo.REQUIREMENT_STATE_执行已接单:
                mState_str = "执行已接单未反馈";
                break;
            case StaInfo.REQUIREMENT_STATE_方案已给答应:
                mState_str = "方案未发送客户";
                break;
            case StaInfo.REQUIREMENT_STATE_方案已给用户:
                mState_str = "方案已发送客户";
                break;
            case StaInfo.REQUIREMENT_STATE_已发布任务:
                mState_str = "已发布任务";
                break;
            case StaInfo.REQUIREMENT_STATE_用户已选择方案:
                mState_str = "用户已选择方案";
                break;
        }
        return mState_str;
    }
}
