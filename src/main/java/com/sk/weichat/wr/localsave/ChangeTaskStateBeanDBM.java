/*
 * Stores task state-change records (ChangeTaskStateBean) in a local SQLite database named
 * change_task_db through greenDAO. One instance is shared via getInstance and holds a
 * MySQLiteOpenHelper. Each insert, delete, update and query method builds a fresh DaoMaster and
 * DaoSession over the helper's readable or writable database, then calls the matching
 * ChangeTaskStateBeanDao operation. No session is kept between calls.
 */
package com.sk.weichat.wr.localsave;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 描述：任务状态变更记录的本地存储
 */
public class ChangeTaskStateBeanDBM {
    /**
     * This is the database file name given to the open helper; changing it points this class at a
     * different database file.
     */
    private static final String dbName = "change_task_db";

    public static ChangeTaskStateBeanDBM instance;
    /**
     * 上下文
     */
    private Context context;
    private MySQLiteOpenHelper openHelper;

    public ChangeTaskStateBeanDBM(Context context) {
        this.context = context;
        openHelper = new MySQLiteOpenHelper(context, dbName, null);
    }

    /**
     * Uses double-checked lazy creation. Only the context passed on the first call is kept; later
     * calls return the existing instance and ignore their context.
     */
    public static ChangeTaskStateBeanDBM getInstance(Context context) {
        if (instance == null) {
            synchronized (ChangeTaskStateBeanDBM.class) {
                if (instance == null) {
                    instance = new ChangeTaskStateBeanDBM(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取数据库
     *
     * @return 可读的数据库
     */
    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new MySQLiteOpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    /**
     * 获取可写的数据库
     *
     * @return 可写的数据库
     */
    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new MySQLiteOpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * 插入数据
     *
     * @param changeTaskStateBeanBean 数据项
     */
    public void insertChangeTaskStateBean(ChangeTaskStateBean changeTaskStateBeanBean) {
        // greenDAO insert writes the generated row id back into the bean through
        // updateKeyAfterInsert, so the passed object holds its id afterwards.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ChangeTaskStateBeanDao changeTaskStateBeanBeanDao = daoSession.getChangeTaskStateBeanDao();
        changeTaskStateBeanBeanDao.insert(changeTaskStateBeanBean);
    }


    /**
     * 向表里面批量添加ChangeTaskStateBean
     *
     * @param changeTaskStateBeanBeanList ChangeTaskStateBean列表
     */
    public void insertChangeTaskStateBeanList(List<ChangeTaskStateBean> changeTaskStateBeanBeanList) {
        // A null or empty list returns before the database is opened.
        if (changeTaskStateBeanBeanList == null || changeTaskStateBeanBeanList.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ChangeTaskStateBeanDao changeTaskStateBeanBeanDao = daoSession.getChangeTaskStateBeanDao();
        // insertInTx writes all rows in one transaction, so a failure partway leaves none of the
        // list inserted.
        changeTaskStateBeanBeanDao.insertInTx(changeTaskStateBeanBeanList);
    }

    /**
     * 删除指定ChangeTaskStateBean
     *
     * @param changeTaskStateBeanBean ChangeTaskStateBean
     */
    public void deleteChangeTaskStateBean(ChangeTaskStateBean changeTaskStateBeanBean) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ChangeTaskStateBeanDao changeTaskStateBeanBeanDao = daoSession.getChangeTaskStateBeanDao();
        // Deletes the row whose _id equals the bean's id; the bean's other fields are not
        // compared.
        changeTaskStateBeanBeanDao.delete(changeTaskStateBeanBean);
    }

    /**
     * 修改指定ChangeTaskStateBean
     *
     * @param changeTaskStateBeanBean ChangeTaskStateBean
     */
    public void updateChangeTaskStateBean(ChangeTaskStateBean changeTaskStateBeanBean) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ChangeTaskStateBeanDao changeTaskStateBeanBeanDao = daoSession.getChangeTaskStateBeanDao();
        // Rewrites every column of the row matching the bean's id, so fields left null in the bean
        // become NULL in the table.
        changeTaskStateBeanBeanDao.update(changeTaskStateBeanBean);
    }

    /**
     * 查询所有ChangeTaskStateBean
     *
     * @return 所有ChangeTaskStateBean
     */
    public List<ChangeTaskStateBean> queryChangeTaskStateBeanList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ChangeTaskStateBeanDao changeTaskStateBeanBeanDao = daoSession.getChangeTaskStateBeanDao();
        QueryBuilder<ChangeTaskStateBean> qb = changeTaskStateBeanBeanDao.queryBuilder();
        // Returns every row with no filter or ordering; an empty table gives an empty list.
        return qb.list();
    }

}
