/*
 * Turns one base address into the full URL of every server endpoint the app calls. The constructor
 * makes sure the base ends in a slash, then sets each public final field to the base plus a fixed
 * path. An instance never changes once built, and callers read the fields directly. DEFAULT_BASE
 * is a ready-made base that any caller can pass to the constructor.
 */
package com.sk.weichat;

/**
 * The server addresses the app calls, all built from one base address (the "backend_url" setting).
 */
public class AppConfig {
    /**
     * A loopback address: on a device it reaches only a server listening on that same device.
     */
    public static final String DEFAULT_BASE = "http://127.0.0.1:8092/";

    /**
     * Each field holds one complete URL and is assigned exactly once in the constructor. A field
     * added here must also be assigned there, or the class will not compile.
     */
    public final String AVATAR_UPLOAD_URL, ROOM_ADD, ROOM_MEMBER_UPDATE, UPLOAD_URL, USER_GET_URL, USER_UPDATE,
            customerRankService, queryAllCServices, queryServiceInfo, updateServiceInfo,
            jdg_URL_FREEZEE_DEPOSIT, jdg_URL_MY_MEMBERS_FLOW, jdg_URL_MY_TIXIAN_FLOW, jdg_URL_PAY,
            jdg_URL_PERSON_FINANCE_INFO, jdg_URL_QUERY_FREEZE_INFO, jdg_URL_QUER_UNFREEZE_INFO,
            jdg_add_modify_order, jdg_add_modify_requirement, jdg_customer_ask_refund, jdg_customer_cancel_order,
            jdg_customer_rank, jdg_customer_select_scheme, jdg_get_all_task_type, jdg_new_scheme,
            jdg_queryByCServiceId, jdg_queryByTaskId, jdg_queryByUserId, jdg_queryRequirementDetailByCServiceId,
            jdg_queryTaskByZhixingId, jdg_service_requirement_list, jdg_service_send_scheme_to_customer,
            jdg_service_sure_order, jdg_zhixing_agree_tuikuan, jdg_zhixing_finish_order, jdg_zhixing_qiangdan,
            jdg_zhixing_reject_tuikuan, jdg_zhixing_requirement_list;

    /**
     * The base must not be null, since the slash check calls a method on it.
     */
    public AppConfig(String base) {
        // Adds the missing separator so each path joins cleanly. A base of "srv" becomes "srv/",
        // and ROOM_ADD becomes "srv/ROOM_ADD". A base already ending in a slash is kept as it is,
        // so no double slash appears.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        // Each path is a literal string that happens to repeat the field's name. Renaming a field
        // leaves the request path unchanged, and editing a literal changes the endpoint.
        AVATAR_UPLOAD_URL = base + "AVATAR_UPLOAD_URL";
        ROOM_ADD = base + "ROOM_ADD";
        ROOM_MEMBER_UPDATE = base + "ROOM_MEMBER_UPDATE";
        UPLOAD_URL = base + "UPLOAD_URL";
        USER_GET_URL = base + "USER_GET_URL";
        USER_UPDATE = base + "USER_UPDATE";
        customerRankService = base + "customerRankService";
        queryAllCServices = base + "queryAllCServices";
        queryServiceInfo = base + "queryServiceInfo";
        updateServiceInfo = base + "updateServiceInfo";
        jdg_URL_FREEZEE_DEPOSIT = base + "jdg_URL_FREEZEE_DEPOSIT";
        jdg_URL_MY_MEMBERS_FLOW = base + "jdg_URL_MY_MEMBERS_FLOW";
        jdg_URL_MY_TIXIAN_FLOW = base + "jdg_URL_MY_TIXIAN_FLOW";
        jdg_URL_PAY = base + "jdg_URL_PAY";
        jdg_URL_PERSON_FINANCE_INFO = base + "jdg_URL_PERSON_FINANCE_INFO";
        jdg_URL_QUERY_FREEZE_INFO = base + "jdg_URL_QUERY_FREEZE_INFO";
        jdg_URL_QUER_UNFREEZE_INFO = base + "jdg_URL_QUER_UNFREEZE_INFO";
        jdg_add_modify_order = base + "jdg_add_modify_order";
        jdg_add_modify_requirement = base + "jdg_add_modify_requirement";
        jdg_customer_ask_refund = base + "jdg_customer_ask_refund";
        jdg_customer_cancel_order = base + "jdg_customer_cancel_order";
        jdg_customer_rank = base + "jdg_customer_rank";
        jdg_customer_select_scheme = base + "jdg_customer_select_scheme";
        jdg_get_all_task_type = base + "jdg_get_all_task_type";
        jdg_new_scheme = base + "jdg_new_scheme";
        jdg_queryByCServiceId = base + "jdg_queryByCServiceId";
        jdg_queryByTaskId = base + "jdg_queryByTaskId";
        jdg_queryByUserId = base + "jdg_queryByUserId";
        jdg_queryRequirementDetailByCServiceId = base + "jdg_queryRequirementDetailByCServiceId";
        jdg_queryTaskByZhixingId = base + "jdg_queryTaskByZhixingId";
        jdg_service_requirement_list = base + "jdg_service_requirement_list";
        jdg_service_send_scheme_to_customer = base + "jdg_service_send_scheme_to_customer";
        jdg_service_sure_order = base + "jdg_service_sure_order";
        jdg_zhixing_agree_tuikuan = base + "jdg_zhixing_agree_tuikuan";
        jdg_zhixing_finish_order = base + "jdg_zhixing_finish_order";
        jdg_zhixing_qiangdan = base + "jdg_zhixing_qiangdan";
        jdg_zhixing_reject_tuikuan = base + "jdg_zhixing_reject_tuikuan";
        jdg_zhixing_requirement_list = base + "jdg_zhixing_requirement_list";
    }
}
