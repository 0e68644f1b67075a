/*
 * Maps RegisterBean entities to the three-column SQLite table register for greenDAO. createTable
 * and dropTable manage the schema, bindValues writes id, registerState and apkUpLoadOK into a
 * statement, and readEntity and readKey read them back from a cursor. All three columns are NOT
 * NULL integers, so every value is bound and read without null checks, and column positions 0 to 2
 * must match across all methods and Properties.
 */
package com.xiaofeng.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xiaofeng.xchat_core.register.bean.RegisterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import dao.DaoSession;

/**
 * DAO for table "register".
 */
public class RegisterBeanDao extends AbstractDao<RegisterBean, Long> {

    public static final String TABLENAME = "register";
    private DaoSession daoSession;

    public RegisterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS, so repeated calls leave
        // an existing table alone; the key column is named id.
        db.execSQL("CREATE TABLE " + constraint + "\"register\" (" + "\"id\" INTEGER PRIMARY KEY NOT NULL ,"
                + // 0: id
                "\"REGISTER_STATE\" INTEGER NOT NULL ," + // 1: registerState
                "\"APK_UP_LOAD_OK\" INTEGER NOT NULL );"); // 2: apkUpLoadOK
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"register\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(RegisterBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegisterBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getRegisterState());
        stmt.bindLong(3, entity.getApkUpLoadOK());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegisterBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getRegisterState());
        stmt.bindLong(3, entity.getApkUpLoadOK());
    }

    @Override
    public Long getKey(RegisterBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegisterBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public RegisterBean readEntity(Cursor cursor, int offset) {
        RegisterBean entity = new RegisterBean( //
                cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // registerState
                cursor.getInt(offset + 2) // apkUpLoadOK
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RegisterBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setRegisterState(cursor.getInt(offset + 1));
        entity.setApkUpLoadOK(cursor.getInt(offset + 2));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(RegisterBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity RegisterBean.
     */
    public static class Properties {

        /**
         * Key property; both its Java name and its column name are id, and the true flag marks it
         * as the primary key.
         */
        public static final Property Id = new Property(0, long.class, "id", true, "id");
        public static final Property RegisterState = new Property(1, int.class, "registerState", false, "REGISTER_STATE");
        public static final Property ApkUpLoadOK = new Property(2, int.class, "apkUpLoadOK", false, "APK_UP_LOAD_OK");
    }

}
