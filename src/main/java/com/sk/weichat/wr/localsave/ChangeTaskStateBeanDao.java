/*
 * Maps ChangeTaskStateBean objects to the CHANGE_TASK_STATE_BEAN table for greenDAO. Properties
 * lists the seven columns with ordinals 0 to 6, and createTable and dropTable issue the table DDL.
 * The two bindValues methods write an entity into statement parameters 1 to 7, and the readEntity
 * methods read columns back at offset+0 to offset+6. Column order must stay the same in all of
 * these, because binding and reading go by position, not by name.
 */
package com.sk.weichat.wr.localsave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 描述：ChangeTaskStateBean 的数据库访问对象
 */
public class ChangeTaskStateBeanDao extends AbstractDao<ChangeTaskStateBean, Long>{

    public static final String TABLENAME = "CHANGE_TASK_STATE_BEAN";

    /**
     * Properties of entity ChangeTaskStateBean
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the key column used by readKey, getKey and
         * updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskID = new Property(1, String.class, "taskID", false, "TASK_ID");
        public final static Property OldState = new Property(2, String.class, "oldState", false, "OLD_STATE");
        public final static Property NewState = new Property(3, String.class, "newState", false, "NEW_STATE");
        public final static Property AppRole = new Property(4, int.class, "appRole", false, "APP_ROLE");
        public final static Property IsAlreadyChange = new Property(5, boolean.class, "isAlreadyChange", false, "IS_ALREADY_CHANGE");
        public final static Property ChangeNum = new Property(6, int.class, "changeNum", false, "CHANGE_NUM");
    }

    public ChangeTaskStateBeanDao(DaoConfig config) {
        super(config);
    }

    public ChangeTaskStateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANGE_TASK_STATE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskID
                "\"OLD_STATE\" TEXT," + // 2: oldState
                "\"NEW_STATE\" TEXT," + // 3: newState
                "\"APP_ROLE\" INTEGER NOT NULL ," + // 4: appRole
                "\"IS_ALREADY_CHANGE\" INTEGER NOT NULL ," + // 5: isAlreadyChange
                "\"CHANGE_NUM\" INTEGER NOT NULL );"); // 6: changeNum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANGE_TASK_STATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChangeTaskStateBean entity) {
        // Clearing first matters because greenDAO reuses statements: a null field skipped below
        // would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), which lets SQLite's AUTOINCREMENT assign
        // the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskID = entity.getTaskID();
        if (taskID != null) {
            stmt.bindString(2, taskID);
        }

        String oldState = entity.getOldState();
        if (oldState != null) {
            stmt.bindString(3, oldState);
        }

        String newState = entity.getNewState();
        if (newState != null) {
            stmt.bindString(4, newState);
        }
        stmt.bindLong(5, entity.getAppRole());
        // The boolean is stored as 1 or 0 in an INTEGER column, and readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(6, entity.getIsAlreadyChange() ? 1L: 0L);
        stmt.bindLong(7, entity.getChangeNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChangeTaskStateBean entity) {
        // Binds values the same way as the DatabaseStatement overload above for plain Android
        // statements, so both overloads must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskID = entity.getTaskID();
        if (taskID != null) {
            stmt.bindString(2, taskID);
        }

        String oldState = entity.getOldState();
        if (oldState != null) {
            stmt.bindString(3, oldState);
        }

        String newState = entity.getNewState();
        if (newState != null) {
            stmt.bindString(4, newState);
        }
        stmt.bindLong(5, entity.getAppRole());
        stmt.bindLong(6, entity.getIsAlreadyChange() ? 1L: 0L);
        stmt.bindLong(7, entity.getChangeNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row slice that starts at offset; a NULL _id
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChangeTaskStateBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null, while NOT NULL
        // columns are read directly.
        ChangeTaskStateBean entity = new ChangeTaskStateBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // oldState
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // newState
                cursor.getInt(offset + 4), // appRole
                cursor.getShort(offset + 5) != 0, // isAlreadyChange
                cursor.getInt(offset + 6) // changeNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChangeTaskStateBean entity, int offset) {
        // Refills an existing entity in place, reading columns in the same order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOldState(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNewState(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppRole(cursor.getInt(offset + 4));
        entity.setIsAlreadyChange(cursor.getShort(offset + 5) != 0);
        entity.setChangeNum(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChangeTaskStateBean entity, long rowId) {
        // Copies the SQLite row id assigned on insert into the entity, so a bean inserted with a
        // null id holds its new id afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChangeTaskStateBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChangeTaskStateBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO call updateKeyAfterInsert after inserts, so the new id is
        // written back into the bean.
        return true;
    }

}
