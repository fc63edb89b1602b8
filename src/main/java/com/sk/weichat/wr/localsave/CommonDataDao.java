/*
 * greenDAO DAO that maps CommonData entities to rows of COMMON_DATA. createTable defines the
 * columns, bindValues writes an entity into a statement, readKey and readEntity read a cursor row
 * back, and updateKeyAfterInsert stores the generated id. Four things share one column order:
 * Properties ordinals, the CREATE statement, bind indexes (ordinal + 1) and cursor offsets. Change
 * all four together.
 */
package com.sk.weichat.wr.localsave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table COMMON_DATA (entity CommonData). */
public class CommonDataDao extends AbstractDao<CommonData, Long> {
    public static final String TABLENAME = "COMMON_DATA";

    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the column's position, used for cursor offsets and bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsMsgNotice = new Property(1, Boolean.class, "isMsgNotice", false, "IS_MSG_NOTICE");
        public final static Property IsNight = new Property(2, Boolean.class, "isNight", false, "IS_NIGHT");
        public final static Property PushNoticeData = new Property(3, String.class, "pushNoticeData", false, "PUSH_NOTICE_DATA");
        public final static Property LoginState = new Property(4, Integer.class, "loginState", false, "LOGIN_STATE");
        public final static Property AllProjectBeanListStr = new Property(5, String.class, "allProjectBeanListStr", false, "ALL_PROJECT_BEAN_LIST_STR");
    }

    public CommonDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Booleans are stored as INTEGER 0 or 1. With ifNotExists true, the statement adds IF NOT
        // EXISTS, so running it against an existing table does not fail.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COMMON_DATA\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"IS_MSG_NOTICE\" INTEGER,\"IS_NIGHT\" INTEGER,"
                + "\"PUSH_NOTICE_DATA\" TEXT,\"LOGIN_STATE\" INTEGER,\"ALL_PROJECT_BEAN_LIST_STR\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonData e) {
        // Clearing first means null fields stay unbound and are written as SQL NULL, instead of
        // carrying a value left from the previous entity.
        stmt.clearBindings();
        // With a null id nothing is bound, and AUTOINCREMENT assigns the new row id.
        if (e.getId() != null) stmt.bindLong(1, e.getId());
        if (e.getIsMsgNotice() != null) stmt.bindLong(2, e.getIsMsgNotice() ? 1L : 0L);
        if (e.getIsNight() != null) stmt.bindLong(3, e.getIsNight() ? 1L : 0L);
        if (e.getPushNoticeData() != null) stmt.bindString(4, e.getPushNoticeData());
        if (e.getLoginState() != null) stmt.bindLong(5, e.getLoginState());
        if (e.getAllProjectBeanListStr() != null) stmt.bindString(6, e.getAllProjectBeanListStr());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonData e) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), e);
    }

    @Override
    public Long readKey(Cursor c, int offset) {
        // offset is the cursor index of the _id column; the other columns follow at offset + 1 to
        // offset + 5.
        return c.isNull(offset) ? null : c.getLong(offset);
    }

    @Override
    public CommonData readEntity(Cursor c, int offset) {
        CommonData e = new CommonData();
        readEntity(c, e, offset);
        return e;
    }

    @Override
    public void readEntity(Cursor c, CommonData e, int offset) {
        e.setId(c.isNull(offset) ? null : c.getLong(offset));
        // Any nonzero stored value reads as true. NULL stays null, so an unset flag is kept
        // distinct from false.
        e.setIsMsgNotice(c.isNull(offset + 1) ? null : c.getShort(offset + 1) != 0);
        e.setIsNight(c.isNull(offset + 2) ? null : c.getShort(offset + 2) != 0);
        e.setPushNoticeData(c.isNull(offset + 3) ? null : c.getString(offset + 3));
        e.setLoginState(c.isNull(offset + 4) ? null : c.getInt(offset + 4));
        e.setAllProjectBeanListStr(c.isNull(offset + 5) ? null : c.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommonData e, long rowId) {
        // Copies the generated row id into the entity, so a later update of the same object
        // targets that row.
        e.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommonData e) {
        return e == null ? null : e.getId();
    }

    @Override
    public boolean hasKey(CommonData e) {
        // Unlike getKey, this requires a non-null entity.
        return e.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO update rows that already exist.
        return true;
    }
}
