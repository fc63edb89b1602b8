/*
 * Holds one DAO per table for a session. The constructor clones each registered config, gives the
 * clone this session's identity scope, and builds the DAO from it. Each DAO is then registered
 * under its entity class, so the session's generic methods can find it.
 */
package com.sk.weichat.wr.localsave;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** greenDAO session holding one DAO per table. */
public class DaoSession extends AbstractDaoSession {
    private final ChangeTaskStateBeanDao changeTaskStateBeanDao;
    private final CommonDataDao commonDataDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope off the config shared in the master's map,
        // so separate sessions do not share cached entities.
        DaoConfig c1 = daoConfigMap.get(ChangeTaskStateBeanDao.class).clone();
        c1.initIdentityScope(type);
        DaoConfig c2 = daoConfigMap.get(CommonDataDao.class).clone();
        c2.initIdentityScope(type);
        changeTaskStateBeanDao = new ChangeTaskStateBeanDao(c1, this);
        commonDataDao = new CommonDataDao(c2, this);
        // Registering by entity class lets the session route an entity object to its DAO.
        registerDao(ChangeTaskStateBean.class, changeTaskStateBeanDao);
        registerDao(CommonData.class, commonDataDao);
    }

    public ChangeTaskStateBeanDao getChangeTaskStateBeanDao() { return changeTaskStateBeanDao; }

    public CommonDataDao getCommonDataDao() { return commonDataDao; }
}
