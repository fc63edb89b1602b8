/*
 * Entry point of the local database. The constructor registers the two DAO classes, filling
 * daoConfigMap; newSession builds sessions from that map, and OpenHelper creates both tables when
 * the file is new. SCHEMA_VERSION is passed both to the master and to the Android open helper.
 */
package com.sk.weichat.wr.localsave;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** greenDAO master of the local tables (written by hand in the generator's form). */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Tables are created one after the other. With ifNotExists false, an existing table makes the
     * statement fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChangeTaskStateBeanDao.createTable(db, ifNotExists);
        CommonDataDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Registration fills daoConfigMap, which DaoSession reads for each DAO class. A class not
        // registered here would make DaoSession's lookup return null and its constructor fail.
        registerDaoClass(ChangeTaskStateBeanDao.class);
        registerDaoClass(CommonDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses a session-wide identity scope by default.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables when the database file is new. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SCHEMA_VERSION goes to the Android open helper, so raising it triggers that helper's
            // upgrade callback on existing files.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is fine here because onCreate runs only on a new file, where no table exists
            // yet.
            createAllTables(db, false);
        }
    }
}
