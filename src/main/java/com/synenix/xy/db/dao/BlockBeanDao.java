/*
 * Maps BlockRecord objects to rows of the block_list_tab SQLite table through greenDAO.
 * createTable builds the schema, and the two bindValues methods write an entity into statement
 * parameters 1 to 5. The two readEntity methods and readKey read the same columns back from a
 * cursor, starting at a given offset. All of them follow the column order fixed by Properties.
 * After an insert, updateKeyAfterInsert stores the new row id in the entity, and attachEntity
 * passes the kept session to each attached entity.
 */
package com.synenix.xy.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import app.model2.BlockRecord;
import app.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class BlockBeanDao extends AbstractDao<BlockRecord, Long> {

    /**
     * Kept from the constructor only so that attachEntity can hand it to each entity.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "block_list_tab";

    /**
     * Properties of entity BlockRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset readEntity uses and one less than the bind index; for
         * example Time has ordinal 4, is read at offset + 4 and is bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property ImgUrl = new Property(3, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public BlockBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }


    /**
     * With ifNotExists true, a repeat call leaves an existing table alone; with false, SQLite
     * fails if the table already exists. UID is NOT NULL UNIQUE, so a plain insert whose uid is
     * already stored is rejected.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"block_list_tab\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"UID\" INTEGER NOT NULL UNIQUE ,");
        builder.append("\"NICK_NAME\" TEXT,");
        builder.append("\"IMG_URL\" TEXT,");
        builder.append("\"TIME\" INTEGER NOT NULL );");
        db.execSQL(builder.toString());
    }

    @Override
    protected final void attachEntity(BlockRecord entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockRecord entity) {
        // greenDAO may reuse this statement, and parameters skipped for null values must end up
        // NULL rather than keep the previous entity's values, so old bindings are cleared first.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        // A null id leaves parameter 1 NULL, which makes AUTOINCREMENT pick the id;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The UID column takes getRecordType, NICK_NAME takes getTitle, IMG_URL takes getContent
        // and TIME takes getCreateTime.
        stmt.bindLong(2, entity.getRecordType());
        String nick_name = entity.getTitle();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }
        String img_url = entity.getContent();
        if (img_url != null) {
            stmt.bindString(4, img_url);
        }
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlockRecord entity) {
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordType());
        String nick_name = entity.getTitle();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }
        String img_url = entity.getContent();
        if (img_url != null) {
            stmt.bindString(4, img_url);
        }
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    public Long getKey(BlockRecord entity) {
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlockRecord entity) {
        // The entity must not be null here, unlike in getKey.
        return entity.getRecordId() != null;
    }

    @Override
    public BlockRecord readEntity(Cursor cursor, int offset) {
        // Only the nullable columns are checked with isNull; uid and time are NOT NULL and are
        // read directly.
        BlockRecord entity = new BlockRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrl
                cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlockRecord entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order as
        // the constructor path.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BlockRecord entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid equals _id, so the returned row id is
        // the stored key.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
