/*
 * Requirement data object read from server answers and chat card JSON. clone() gives a shallow
 * copy, and toMap turns the bean into request parameters for creating or editing a requirement.
 */
package com.sk.weichat.wr.net.bean;

import com.sk.weichat.bean.TaskBean;

import java.util.List;
import java.util.Map;

/** A requirement as the server sends it and as requirement chat cards (1800/1801/1900) carry it in JSON. */
public class RequirementBean implements Cloneable {
    /**
     * Every one of these is a String, including values such as personNum and actTime.
     */
    private String id, title, creatTime, address, personNum, reqDesc, reqStatus, type, typeName, actTime,
            cServiceId, zhixingCsId, zhixingCsNickname, userId, selectedSchemeId;
    /**
     * The only field that is not a String, and the only one that clone() leaves shared.
     */
    private List<SchemeBean> schemeResponseList;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCreatTime() { return creatTime; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPersonNum() { return personNum; }
    public void setPersonNum(String personNum) { this.personNum = personNum; }
    public String getReqDesc() { return reqDesc; }
    public void setReqDesc(String reqDesc) { this.reqDesc = reqDesc; }
    public String getReqStatus() { return reqStatus; }
    public void setReqStatus(String reqStatus) { this.reqStatus = reqStatus; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getActTime() { return actTime; }
    public void setActTime(String actTime) { this.actTime = actTime; }
    public String getcServiceId() { return cServiceId; }
    public void setcServiceId(String cServiceId) { this.cServiceId = cServiceId; }
    public String getZhixingCsId() { return zhixingCsId; }
    public String getZhixingCsNickname() { return zhixingCsNickname; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getSelectedSchemeId() { return selectedSchemeId; }
    public void setSelectedSchemeId(String selectedSchemeId) { this.selectedSchemeId = selectedSchemeId; }
    /**
     * Returns the list itself, so changes through it reach this bean and any clone that shares the
     * list.
     */
    public List<SchemeBean> getSchemeResponseList() { return schemeResponseList; }

    @Override
    public RequirementBean clone() {
        try {
            // Object.clone copies field values only. The copy shares schemeResponseList with the
            // original, so editing a SchemeBean in one shows in the other. The String fields need
            // no deeper copy because Strings cannot change.
            return (RequirementBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; it is wrapped as an error so
            // callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    /** Request params for creating or editing a requirement: every non-null String field, the token and the id. */
    public Map<String, String> toMap(String accessToken, String requirementId) {
        // The map is built entirely by TaskBean.params from this bean, the token and the id.
        return TaskBean.params(this, accessToken, requirementId);
    }
}
