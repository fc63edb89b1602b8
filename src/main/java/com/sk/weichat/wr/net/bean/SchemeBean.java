package com.sk.weichat.wr.net.bean;

/** One scheme an executor wrote for a requirement. */
public class SchemeBean implements Cloneable {
    private String id, title, brief, orderNumber;
    /** Selection mark kept in the card JSON while the customer picks a scheme. */
    public boolean isTmpSelect;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBrief() { return brief; }
    public void setBrief(String brief) { this.brief = brief; }
    public String getOrderNumber() { return orderNumber; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }

    @Override
    public SchemeBean clone() {
        try {
            return (SchemeBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
