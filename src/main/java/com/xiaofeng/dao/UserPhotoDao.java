/*
 * Maps UserPhoto objects to rows of the user_photo table for greenDAO, keyed by the pid column.
 * The two bindValues overloads write an entity into statement slots 1 to 4, and readEntity and
 * readKey read it back from cursor columns offset+0 to offset+3. Both sides must keep the column
 * order of the CREATE statement and the Properties ordinals. attachEntity hands the session to
 * attached entities, and queryPrivatePhotos lazily builds one shared query that selects rows by
 * uid.
 */
package com.xiaofeng.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xiaofeng.xchat_core.user.bean.UserPhoto;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import dao.DaoSession;

public class UserPhotoDao extends AbstractDao<UserPhoto, Long> {

    public static final String TABLENAME = "user_photo";

    public UserPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can pass the session on to entities.
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS, so a repeated
        // call leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // pid is an INTEGER PRIMARY KEY, so SQLite uses it as the row id, which is why
        // updateKeyAfterInsert copies rowId into pid.
        db.execSQL("CREATE TABLE " + constraint + "\"user_photo\" (" + //
                "\"UID\" INTEGER NOT NULL ," + // 0: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PHOTO_URL\" TEXT," + // 2: photoUrl
                "\"pid\" INTEGER PRIMARY KEY NOT NULL );"); // 3: pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_photo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPhoto entity) {
        // The statement is reused, so bindings are cleared first: when photoUrl is null, slot 3 is
        // skipped and must read as NULL rather than the previous entity's URL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getType());
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(3, photoUrl);
        }
        stmt.bindLong(4, entity.getPid());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPhoto entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement;
        // change both together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getType());
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(3, photoUrl);
        }
        stmt.bindLong(4, entity.getPid());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserPhoto entity) {
        if(entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public UserPhoto readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so a UserPhoto can sit inside a wider row. PhotoUrl
        // is the only nullable column and the only one checked with isNull.
        UserPhoto entity = new UserPhoto( //
            cursor.getLong(offset + 0), // uid
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // photoUrl
            cursor.getLong(offset + 3) // pid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPhoto entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // call above.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPhotoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPid(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserPhoto entity, long rowId) {
        // For example, if SQLite numbers the inserted row 42, pid becomes 42 and 42 is returned as
        // the key.
        entity.setPid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 3 is pid, matching the Properties.Pid ordinal and the last CREATE column.
        return cursor.getLong(offset + 3);
    }    
   
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

	@Override
	public boolean hasKey(UserPhoto entity) {
		   throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
	}
    
    /** Properties of entity UserPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
    	/**
    	 * Ordinals 0 to 3 equal the cursor offsets and are one less than the bind positions. Only
    	 * Pid is marked as the key, and its column name is lowercase.
    	 */
    	public final static Property Uid = new Property(0, long.class, "uid", false, "UID");
    	public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
    	public final static Property PhotoUrl = new Property(2, String.class, "photoUrl", false, "PHOTO_URL");
    	public final static Property Pid = new Property(3, long.class, "pid", true, "pid");
    };
    
    private DaoSession daoSession;
    
    @Override
    protected final void attachEntity(UserPhoto entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    /**
     * Built once and shared across threads; each call works on a per-thread copy.
     */
    private Query<UserPhoto> uidQuery;

    /**
     * 通过用户id查询UserPhoto
     */
    public List<UserPhoto> queryPrivatePhotos(long uid){
        // Locking on the DAO stops two threads from both seeing null and building the query twice.
        synchronized (this) {
            if (uidQuery == null) {
                QueryBuilder<UserPhoto> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder, which setParameter(0, uid) fills on each call.
                queryBuilder.where(Properties.Uid.eq(null));
                uidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // disturb a query running on another thread.
        Query<UserPhoto> query = uidQuery.forCurrentThread();
        query.setParameter(0, uid);
        // Returns the rows whose UID equals uid; a uid with no rows gives an empty list.
        return query.list();
    }
}
