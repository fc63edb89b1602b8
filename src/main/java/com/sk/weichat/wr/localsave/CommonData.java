package com.sk.weichat.wr.localsave;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述：一些常规的数据，如通知设置、夜间模式、推送消息和登录状态
 */
@Entity
public class CommonData {
    @Id(autoincrement = true)
    private Long id;
    /**
     * 标记是否需要通知
     */
    private Boolean isMsgNotice = true;

    /**
     * 标记是否更改夜间模式
     */
    private Boolean isNight = false;

    /**
     * 接受到的推送消息数据字符串
     */
    private String pushNoticeData;

    /**
     * 登录状态
     */
    private Integer loginState = 0;

    /**
     * 全部项目列表的字符串
     */
    private String allProjectBeanListStr;

    public CommonData() {
    }

    @Generated(hash = 1499208541)
    public CommonData(Long id, Boolean isMsgNotice, Boolean isNight, String pushNoticeData, Integer loginState,
                      String allProjectBeanListStr) {
        this.id = id;
        this.isMsgNotice = isMsgNotice;
        this.isNight = isNight;
        this.pushNoticeData = pushNoticeData;
        this.loginState = loginState;
        this.allProjectBeanListStr = allProjectBeanListStr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsMsgNotice() {
        return isMsgNotice;
    }

    public void setIsMsgNotice(Boolean msgNotice) {
        isMsgNotice = msgNotice;
    }

    public Boolean getIsNight() {
        return isNight;
    }

    public void setIsNight(Boolean night) {
        isNight = night;
    }

    public String getPushNoticeData() {
        return pushNoticeData;
    }

    public void setPushNoticeData(String pushNoticeData) {
        this.pushNoticeData = pushNoticeData;
    }

    public Integer getLoginState() {
        return loginState;
    }

    public void setLoginState(Integer loginState) {
        this.loginState = loginState;
    }

    public String getAllProjectBeanListStr() {
        return allProjectBeanListStr;
    }

    public void setAllProjectBeanListStr(String allProjectBeanListStr) {
        this.allProjectBeanListStr = allProjectBeanListStr;
    }
}
