/*
 * Holds shared int request and result codes, plus two String keys, that screens pass between each
 * other when one starts another for a result and reads what it returned.
 */
package com.sk.weichat.ui.me;

public class ActivityCode {
    /**
     * Request codes run 1010 to 1110 in steps of ten, with 1011 added for the second publish flow;
     * each is distinct, so onActivityResult can tell callers apart by value.
     */
    public static final int REQUEST_CODE_PUBLISH_TASK = 1010;//发布任务
    public static final int REQUEST_CODE_PUBLISH_TASK2 = 1011;//发布任务2
    /**
     * Result codes sit from 5000 to 5110, apart from the request codes and from the platform's
     * RESULT_OK (-1) and RESULT_CANCELED (0), so a returned value maps to one outcome.
     */
    public static final int RESULT_CODE_PUBLISH_TASK = 5000;
    public static final int RESULT_CODE_PUBLISH_TASK2 = 5010;
    public static final int REQUEST_CODE_SELECT_TASK_TYPE = 1020;//选择 任务类型
    public static final int RESULT_CODE_SELECT_TASK_TYPE = 5030;

    public static final String RESULT_CODE_SELECT_TASK_TYPE_VALUE = "result_code_select_task_type_value";

    public static final int REQUEST_CODE_TASK_DETAIL = 1030;//查看任务详情，点击功能
    public static final int RESULT_CODE_TASK_DETAIL = 5050;
    public static final String RESULT_CODE_TASK_VALUE_STR = "result_code_task_value_str";

    public static final int REQUEST_CODE_APPLY_REFUND = 1040;//申请退款
    public static final int RESULT_CODE_APPLY_REFUND = 5040;


    public static final int REQUEST_CODE_RANK_TASK = 1050;//我的战绩
    public static final int RESULT_CODE_RANK_TASK = 5100;

    public static final int REQUEST_CODE_REQUIREMENT_LIST = 1060;//需求接单中心
    public static final int RESULT_CODE_TO_CHAT = 5060;

    public static final int REQUEST_CODE_NEW_MODIFY_REQUIREMENT = 1070;//发布修改需求
    public static final int RESULT_CODE_SEND_TASK_MESSAGE_AND_TO_MIAN = 5070;//需求落单成功，转入对话框、立即发送

    public static final int REQUEST_CODE_REQUIREMENT_DETAIL = 1080;//需求 详情
    public static final int RESULT_CODE_PAY_SUCCESS_AND_TO_CHAT = 5080;//支付成功， 转入聊天

    public static final int REQUEST_CODE_SCHEME_DETAIL = 1090;//方案 详情
    public static final int RESULT_CODE_PAY_SUCCESS_AND_TO_MIAN = 5090;//支付成功， 转入首页

    public static final int REQUEST_CODE_NEW_MODIFY_SCHEME = 1100;//发布方案
    public static final int RESULT_CODE_NEW_REQUIREMENT = 5110;//去发布

    public static final int REQUEST_CODE_DEAL_TUIKUAN = 1110;//处理退款


}
