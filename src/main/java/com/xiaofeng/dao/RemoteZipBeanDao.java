/*
 * Maps RemoteZipBean entities to the SQLite table remote_zip_bean for greenDAO, with zid stored in
 * the key column _id. createTable and dropTable manage the schema, the bindValues overloads write
 * the eight fields into a statement, and the readEntity overloads and readKey read them back from
 * a cursor row. Positions 0 to 7 from createTable are shared by every bind index (position + 1),
 * cursor column (offset + position) and Properties constant, so a column change must be made
 * everywhere at once. zipUrl, zipName and gameVersion are the only nullable columns; the rest are
 * NOT NULL numbers.
 */
package com.xiaofeng.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xiaofeng.xchat_core.zip.RemoteZipBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import dao.DaoSession;

/**
 * DAO for table "remote_zip_bean".
 */
public class RemoteZipBeanDao extends AbstractDao<RemoteZipBean, Long> {

    /**
     * Table name constant; createTable and dropTable write the same name as a literal, so all
     * three must change together.
     */
    public static final String TABLENAME = "remote_zip_bean";
    /**
     * Set once in the constructor and given to each entity in attachEntity.
     */
    private DaoSession daoSession;

    public RemoteZipBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column here is named _id, and Properties.Zid must carry the same name for
        // queries to match.
        db.execSQL("CREATE TABLE " + constraint + "\"remote_zip_bean\" (" + "\"_id\" INTEGER PRIMARY KEY NOT NULL ,"
                + // 0: zid
                "\"ZIP_DOWNLOAD_SIZE\" INTEGER NOT NULL ," + // 1: zipDownloadSize
                "\"ZIP_ALL_SIZE\" INTEGER NOT NULL ," + // 2: zipAllSize
                "\"ZIP_URL\" TEXT," + // 3: zipUrl
                "\"ZIP_NAME\" TEXT," + // 4: zipName
                "\"ZIP_VERSION\" INTEGER NOT NULL ," + // 5: zipVersion
                "\"GAME_VERSION\" TEXT," + // 6: gameVersion
                "\"FLAG\" INTEGER NOT NULL );"); // 7: flag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes SQLite report an error, which execSQL
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"remote_zip_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(RemoteZipBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RemoteZipBean entity) {
        // This is needed because nullable strings are skipped when null; on a reused statement the
        // skipped slot would otherwise keep the previous entity's text.
        stmt.clearBindings();
        // The key and both sizes are longs bound unconditionally, so an insert uses the entity's
        // current zid.
        stmt.bindLong(1, entity.getZid());
        stmt.bindLong(2, entity.getZipDownloadSize());
        stmt.bindLong(3, entity.getZipAllSize());

        String zipUrl = entity.getZipUrl();
        if (zipUrl != null) {
            stmt.bindString(4, zipUrl);
        }

        String zipName = entity.getZipName();
        if (zipName != null) {
            stmt.bindString(5, zipName);
        }
        // zipVersion and flag are ints, widened to long for bindLong.
        stmt.bindLong(6, entity.getZipVersion());

        String gameVersion = entity.getGameVersion();
        if (gameVersion != null) {
            stmt.bindString(7, gameVersion);
        }
        stmt.bindLong(8, entity.getFlag());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RemoteZipBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getZid());
        stmt.bindLong(2, entity.getZipDownloadSize());
        stmt.bindLong(3, entity.getZipAllSize());

        String zipUrl = entity.getZipUrl();
        if (zipUrl != null) {
            stmt.bindString(4, zipUrl);
        }

        String zipName = entity.getZipName();
        if (zipName != null) {
            stmt.bindString(5, zipName);
        }
        stmt.bindLong(6, entity.getZipVersion());

        String gameVersion = entity.getGameVersion();
        if (gameVersion != null) {
            stmt.bindString(7, gameVersion);
        }
        stmt.bindLong(8, entity.getFlag());
    }

    @Override
    public Long getKey(RemoteZipBean entity) {
        if (entity != null) {
            return entity.getZid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RemoteZipBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public RemoteZipBean readEntity(Cursor cursor, int offset) {
        RemoteZipBean entity = new RemoteZipBean( //
                cursor.getLong(offset + 0), // zid
                cursor.getLong(offset + 1), // zipDownloadSize
                cursor.getLong(offset + 2), // zipAllSize
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zipUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zipName
                cursor.getInt(offset + 5), // zipVersion
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gameVersion
                cursor.getInt(offset + 7) // flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RemoteZipBean entity, int offset) {
        entity.setZid(cursor.getLong(offset + 0));
        entity.setZipDownloadSize(cursor.getLong(offset + 1));
        entity.setZipAllSize(cursor.getLong(offset + 2));
        entity.setZipUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZipName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZipVersion(cursor.getInt(offset + 5));
        entity.setGameVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlag(cursor.getInt(offset + 7));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(RemoteZipBean entity, long rowId) {
        entity.setZid(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity RemoteZipBean.
     */
    public static class Properties {

        /**
         * Key property: its Java name is zid and its column is _id; the true flag marks the
         * primary key.
         */
        public static final Property Zid = new Property(0, long.class, "zid", true, "_id");
        public static final Property ZipDownloadSize = new Property(1, long.class, "zipDownloadSize", false, "ZIP_DOWNLOAD_SIZE");
        public static final Property ZipAllSize = new Property(2, long.class, "zipAllSize", false, "ZIP_ALL_SIZE");
        public static final Property ZipUrl = new Property(3, String.class, "zipUrl", false, "ZIP_URL");
        public static final Property ZipName = new Property(4, String.class, "zipName", false, "ZIP_NAME");
        /**
         * Declared int, matching getInt on read and the widened bindLong on write.
         */
        public static final Property ZipVersion = new Property(5, int.class, "zipVersion", false, "ZIP_VERSION");
        public static final Property GameVersion = new Property(6, String.class, "gameVersion", false, "GAME_VERSION");
        public static final Property Flag = new Property(7, int.class, "flag", false, "FLAG");
    }

}
