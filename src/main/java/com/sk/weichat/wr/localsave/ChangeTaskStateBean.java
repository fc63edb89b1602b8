/*
 * Plain entity for one pending task status change: the task id, its old and new state, the app
 * role, a change count and whether it has been applied. DaoSession registers it with its own DAO,
 * so instances are stored and loaded through greenDAO.
 */
package com.sk.weichat.wr.localsave;

/** Entity: a task status change waiting to be applied to the task list (table CHANGE_TASK_STATE_BEAN). */
public class ChangeTaskStateBean {
    /**
     * Boxed Long, so an entity that has not been stored yet can have a null id.
     */
    private Long id;
    private String taskID, oldState, newState;
    private int appRole, changeNum;
    private boolean isAlreadyChange;

    public ChangeTaskStateBean() {
    }

    /**
     * The argument order is id, taskID, oldState, newState, appRole, isAlreadyChange, changeNum.
     * This differs from the field declaration order, so callers must pass isAlreadyChange before
     * changeNum.
     */
    public ChangeTaskStateBean(Long id, String taskID, String oldState, String newState, int appRole,
                               boolean isAlreadyChange, int changeNum) {
        this.id = id;
        this.taskID = taskID;
        this.oldState = oldState;
        this.newState = newState;
        this.appRole = appRole;
        this.isAlreadyChange = isAlreadyChange;
        this.changeNum = changeNum;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTaskID() { return taskID; }
    public void setTaskID(String taskID) { this.taskID = taskID; }
    public String getOldState() { return oldState; }
    public void setOldState(String oldState) { this.oldState = oldState; }
    public String getNewState() { return newState; }
    public void setNewState(String newState) { this.newState = newState; }
    public int getAppRole() { return appRole; }
    public void setAppRole(int appRole) { this.appRole = appRole; }
    public boolean getIsAlreadyChange() { return isAlreadyChange; }
    public void setIsAlreadyChange(boolean isAlreadyChange) { this.isAlreadyChange = isAlreadyChange; }
    public int getChangeNum() { return changeNum; }
    public void setChangeNum(int changeNum) { this.changeNum = changeNum; }
}
