/*
 * Carries one task between server, screens and chat. toJson turns it into the JSON a task card
 * carries. toMap builds the request parameters for publishing or editing it by reflecting over its
 * own String fields, so field names double as request keys. toMap2 sends only the token and a task
 * id for a status change. clone gives a copy that can be edited without changing the original's
 * String values.
 */
package com.sk.weichat.bean;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** A task (order) as the server sends it and as task chat cards (type 2000) carry it in JSON. */
public class TaskBean implements Cloneable {
    /**
     * Field names are both the JSON keys and the request keys, so renaming one changes what is
     * sent.
     */
    private String id, taskStatus, type, typeName, title, brief, price, actTime, creatTime, payTime, payType,
            completeTime, personNum, city, address, userId, cServiceId, zhixingCsId, requirementId;
    private boolean modifySchemeStatus;
    /**
     * These are not Strings, so params never sends them; toJson does include them.
     */
    private UserBean user, cService;

    /** The nick name of a task party (customer or service). */
    public static class UserBean {
        private String userNickName;

        public String getUserNickName() { return userNickName; }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTaskStatus() { return taskStatus; }
    public void setTaskStatus(String taskStatus) { this.taskStatus = taskStatus; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBrief() { return brief; }
    public void setBrief(String brief) { this.brief = brief; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getActTime() { return actTime; }
    public void setActTime(String actTime) { this.actTime = actTime; }
    public String getCreatTime() { return creatTime; }
    public String getPayTime() { return payTime; }
    public String getPayType() { return payType; }
    public String getCompleteTime() { return completeTime; }
    public String getPersonNum() { return personNum; }
    public String getCity() { return city; }
    public String getAddress() { return address; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getcServiceId() { return cServiceId; }
    public void setcServiceId(String cServiceId) { this.cServiceId = cServiceId; }
    public String getZhixingCsId() { return zhixingCsId; }
    public void setZhixingCsId(String zhixingCsId) { this.zhixingCsId = zhixingCsId; }
    public String getRequirementId() { return requirementId; }
    public void setRequirementId(String requirementId) { this.requirementId = requirementId; }
    public boolean isModifySchemeStatus() { return modifySchemeStatus; }
    public void setModifySchemeStatus(boolean modifySchemeStatus) { this.modifySchemeStatus = modifySchemeStatus; }
    public UserBean getUser() { return user; }
    public UserBean getcService() { return cService; }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public TaskBean clone() {
        try {
            // A shallow copy: it shares the user and cService objects with the original. String
            // fields are immutable, so setters on the copy leave the original unchanged.
            return (TaskBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Request params for publishing or editing a task: every non-null String field, the token and the id. */
    public Map<String, String> toMap(String accessToken, String id) {
        Map<String, String> map = params(this, accessToken, id);
        // params skips non-String fields, so this boolean is added here as "true" or "false".
        map.put("modifySchemeStatus", String.valueOf(modifySchemeStatus));
        return map;
    }

    /** Request params of a bean: every non-null String field, the token and the id (when not null). */
    public static Map<String, String> params(Object bean, String accessToken, String id) {
        Map<String, String> map = new HashMap<>();
        // Only this class's own fields are read, not inherited ones; the map does not depend on
        // field order.
        for (Field f : bean.getClass().getDeclaredFields()) {
            try {
                f.setAccessible(true);
                if (f.getType() == String.class && f.get(bean) != null) {
                    map.put(f.getName(), (String) f.get(bean));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        // Put after the fields, so the token and a non-null id overwrite any field of the same
        // key. When id is null, the task's own id field is sent if set. Example: title "t", id
        // field "7", and toMap("k", null) give title=t, id=7, access_token=k,
        // modifySchemeStatus=false.
        map.put("access_token", accessToken);
        if (id != null) {
            map.put("id", id);
        }
        return map;
    }

    /** Request params for a status change of one task. */
    public Map<String, String> toMap2(String accessToken, String taskId) {
        // Uses no field of the task; the id passed in is the only task data sent.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", accessToken);
        map.put("taskId", taskId);
        return map;
    }
}
