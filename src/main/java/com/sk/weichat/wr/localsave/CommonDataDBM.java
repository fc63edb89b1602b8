/*
 * Keeps CommonData rows in a local SQLite database named common_data_db through greenDAO, in the
 * same way as the task state-change store. A shared instance from getInstance owns one
 * MySQLiteOpenHelper. Each public method opens a fresh DaoMaster and DaoSession on the helper's
 * database before delegating to CommonDataDao, so no entities are held between calls.
 */
package com.sk.weichat.wr.localsave;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 描述：通用数据 CommonData 的本地存储
 */
public class CommonDataDBM {
    private static final String dbName = "common_data_db";

    public static CommonDataDBM instance;
    /**
     * 上下文
     */
    private Context context;
    private MySQLiteOpenHelper openHelper;

    public CommonDataDBM(Context context) {
        this.context = context;
        openHelper = new MySQLiteOpenHelper(context, dbName, null);
    }

    /**
     * The first caller's context is the one kept; later calls return the existing instance
     * whatever context they pass.
     */
    public static CommonDataDBM getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonDataDBM.class) {
                if (instance == null) {
                    instance = new CommonDataDBM(context);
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
     * @param commonDataBean 数据项
     */
    public void insertCommonData(CommonData commonDataBean) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CommonDataDao commonDataBeanDao = daoSession.getCommonDataDao();
        commonDataBeanDao.insert(commonDataBean);
    }


    /**
     * 向表里面批量添加CommonData
     *
     * @param commonDataBeanList CommonData列表
     */
    public void insertCommonDataList(List<CommonData> commonDataBeanList) {
        // Returns before opening the database when the list is null or empty.
        if (commonDataBeanList == null || commonDataBeanList.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CommonDataDao commonDataBeanDao = daoSession.getCommonDataDao();
        // All rows go in one transaction; if any insert fails, none of the list is kept.
        commonDataBeanDao.insertInTx(commonDataBeanList);
    }

    /**
     * 删除指定CommonData
     *
     * @param commonDataBean CommonData
     */
    public void deleteCommonData(CommonData commonDataBean) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CommonDataDao commonDataBeanDao = daoSession.getCommonDataDao();
        // Delete locates the row by the bean's id, so the bean must come from a query or an
        // earlier insert in this store.
        commonDataBeanDao.delete(commonDataBean);
    }

    /**
     * 修改指定CommonData
     *
     * @param commonDataBean CommonData
     */
    public void updateCommonData(CommonData commonDataBean) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CommonDataDao commonDataBeanDao = daoSession.getCommonDataDao();
        // Matches the row by the bean's id and rewrites its columns from the bean's fields.
        commonDataBeanDao.update(commonDataBean);
    }

    /**
     * 查询所有CommonData
     *
     * @return 所有CommonData
     */
    public List<CommonData> queryCommonDataList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CommonDataDao commonDataBeanDao = daoSession.getCommonDataDao();
        QueryBuilder<CommonData> qb = commonDataBeanDao.queryBuilder();
        // Returns all rows with no filter or ordering, or an empty list when the table has none.
        return qb.list();
    }
}
