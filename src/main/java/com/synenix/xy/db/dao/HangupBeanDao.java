/*
 * Maps AnchorRecord objects to the three-column db_hangup_table SQLite table through greenDAO's
 * AbstractDao; the table has no primary key, so the key type is Void. createTable, the Properties
 * ordinals, the bindValues parameter positions and the readEntity column offsets all follow the
 * order anchorId, ctime, realTime. attachEntity also hands the DaoSession to each entity the base
 * DAO attaches.
 */
package com.synenix.xy.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.model2.AnchorRecord;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "db_hangup_table".
 */
public class HangupBeanDao extends AbstractDao<AnchorRecord, Void> {

    public static final String TABLENAME = "db_hangup_table";

    /**
     * Properties of entity AnchorRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property AnchorId = new Property(0, String.class, "anchorId", false, "ANCHOR_ID");
        public final static Property Ctime = new Property(1, long.class, "ctime", false, "CTIME");
        public final static Property RealTime = new Property(2, String.class, "realTime", false, "REAL_TIME");
    }

    /**
     * Kept so attachEntity can pass it on to entities.
     */
    private DaoSession session;

    public HangupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ANCHOR_ID is UNIQUE, so inserting a second row with an anchorId already present violates
        // the constraint, while SQLite still allows any number of NULL anchorIds. CTIME is the
        // only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"db_hangup_table\" (" +
                "\"ANCHOR_ID\" TEXT UNIQUE ," + // 0: anchorId
                "\"CTIME\" INTEGER NOT NULL ," + // 1: ctime
                "\"REAL_TIME\" TEXT);"); // 2: realTime
    }

    @Override
    protected final void attachEntity(AnchorRecord entity) {
        // The base attach runs first, then the entity receives the session.
        super.attachEntity(entity);
        entity.attachSession(session);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AnchorRecord entity) {
        stmt.clearBindings();

        String anchorId = entity.getAnchorId();
        if (anchorId != null) {
            stmt.bindString(1, anchorId);
        }
        // The ctime column is written through getCreateTime and read back through setCreateTime.
        // Being a primitive long it is always bound, so it cannot break its NOT NULL constraint.
        stmt.bindLong(2, entity.getCreateTime());

        String realTime = entity.getRealTime();
        if (realTime != null) {
            stmt.bindString(3, realTime);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnchorRecord entity) {
        stmt.clearBindings();

        String anchorId = entity.getAnchorId();
        if (anchorId != null) {
            stmt.bindString(1, anchorId);
        }
        stmt.bindLong(2, entity.getCreateTime());

        String realTime = entity.getRealTime();
        if (realTime != null) {
            stmt.bindString(3, realTime);
        }
    }

    @Override
    public Void getKey(AnchorRecord entity) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public boolean hasKey(AnchorRecord entity) {
        // No entity is ever treated as having a key, since the table has no key column.
        return false;
    }

    @Override
    public AnchorRecord readEntity(Cursor cursor, int offset) {
        // With offset 0, anchorId is column 0, ctime column 1 and realTime column 2; only ctime is
        // read without a null check.
        AnchorRecord entity = new AnchorRecord( //
                cursor.isNull(offset) ? null : cursor.getString(offset), // anchorId
                cursor.getLong(offset + 1), // ctime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // realTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AnchorRecord entity, int offset) {
        entity.setAnchorId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setRealTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected final Void updateKeyAfterInsert(AnchorRecord entity, long rowId) {
        // The row id SQLite returns is dropped, since AnchorRecord is not given it here.
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
