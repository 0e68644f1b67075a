/*
 * Maps PayInfo objects to rows of the SQLite table pay_info through greenDAO, keyed by the text
 * column account_id. Properties fixes each field's ordinal. That ordinal is the column's position
 * in createTable, its cursor offset in readEntity and one less than its bind index in bindValues,
 * so all three must stay in step. Writes go through bindValues and reads through readEntity. The
 * key comes from the entity itself rather than from the SQLite row id, and attachEntity gives each
 * attached entity the DAO's DaoSession.
 */
package com.pelvevex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import daosession.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import paydata.PayInfo;

/**
 * DAO for table "pay_info".
 */
public class PayBeanDao extends AbstractDao<PayInfo, String> {

    /**
     * Table name for the DAO; createTable and dropTable also spell "pay_info" out literally, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "pay_info";

    /**
     * Properties of entity PayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and maps to the lowercase column
         * account_id, while the others use upper-case names; changing any ordinal shifts cursor
         * and bind positions in every method below.
         */
        public final static Property ObfuscatedAccountId = new Property(0, String.class, "obfuscatedAccountId", true, "account_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProductId = new Property(2, String.class, "productId", false, "PRODUCT_ID");
        public final static Property PurchaseToken = new Property(3, String.class, "purchaseToken", false, "PURCHASE_TOKEN");
        /**
         * Kept as INTEGER 1 or 0 in the table; see bindValues and readEntity.
         */
        public final static Property Acknowledged = new Property(4, boolean.class, "acknowledged", false, "ACKNOWLEDGED");
        public final static Property Quantity = new Property(5, int.class, "quantity", false, "QUANTITY");
        public final static Property GoogleConsume = new Property(6, int.class, "googleConsume", false, "GOOGLE_CONSUME");
        public final static Property Consume = new Property(7, int.class, "consume", false, "CONSUME");
        public final static Property CreateDate = new Property(8, long.class, "createDate", false, "CREATE_DATE");
        public final static Property TryCount = new Property(9, int.class, "tryCount", false, "TRY_COUNT");
        public final static Property ProductType = new Property(10, String.class, "productType", false, "PRODUCT_TYPE");
    }

    /**
     * Session handed to each attached entity; set once in the constructor.
     */
    private DaoSession daoSession;


    public PayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "pay_info" (...),
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position; text columns may hold NULL, while the primitive fields are NOT NULL since
        // bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"pay_info\" (" +
                "\"account_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: obfuscatedAccountId
                "\"ORDER_ID\" TEXT," + // 1: orderId
                "\"PRODUCT_ID\" TEXT," + // 2: productId
                "\"PURCHASE_TOKEN\" TEXT," + // 3: purchaseToken
                "\"ACKNOWLEDGED\" INTEGER NOT NULL ," + // 4: acknowledged
                "\"QUANTITY\" INTEGER NOT NULL ," + // 5: quantity
                "\"GOOGLE_CONSUME\" INTEGER NOT NULL ," + // 6: googleConsume
                "\"CONSUME\" INTEGER NOT NULL ," + // 7: consume
                "\"CREATE_DATE\" INTEGER NOT NULL ," + // 8: createDate
                "\"TRY_COUNT\" INTEGER NOT NULL ," + // 9: tryCount
                "\"PRODUCT_TYPE\" TEXT);"); // 10: productType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pay_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(PayInfo entity) {
        // Base class bookkeeping runs first, then the entity gets a reference to this DAO's
        // session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayInfo entity) {
        // Clearing first matters because a statement may be reused: a null string field is skipped
        // below and would otherwise keep the value bound for an earlier entity, whereas after
        // clearing it binds as NULL.
        stmt.clearBindings();

        String obfuscatedAccountId = entity.getObfuscatedAccountId();
        if (obfuscatedAccountId != null) {
            // SQLite parameters are 1-based, so each bind index is the property ordinal plus one.
            stmt.bindString(1, obfuscatedAccountId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }

        String purchaseToken = entity.getPurchaseToken();
        if (purchaseToken != null) {
            stmt.bindString(4, purchaseToken);
        }
        // Boolean stored as 1L or 0L; readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getAcknowledged() ? 1L : 0L);
        stmt.bindLong(6, entity.getQuantity());
        stmt.bindLong(7, entity.getGoogleConsume());
        stmt.bindLong(8, entity.getConsume());
        stmt.bindLong(9, entity.getCreateDate());
        stmt.bindLong(10, entity.getTryCount());

        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(11, productType);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayInfo entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database statement type;
        // the two must be kept identical or rows written through one path will differ from the
        // other.
        stmt.clearBindings();

        String obfuscatedAccountId = entity.getObfuscatedAccountId();
        if (obfuscatedAccountId != null) {
            stmt.bindString(1, obfuscatedAccountId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }

        String purchaseToken = entity.getPurchaseToken();
        if (purchaseToken != null) {
            stmt.bindString(4, purchaseToken);
        }
        stmt.bindLong(5, entity.getAcknowledged() ? 1L : 0L);
        stmt.bindLong(6, entity.getQuantity());
        stmt.bindLong(7, entity.getGoogleConsume());
        stmt.bindLong(8, entity.getConsume());
        stmt.bindLong(9, entity.getCreateDate());
        stmt.bindLong(10, entity.getTryCount());

        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(11, productType);
        }
    }

    @Override
    public String getKey(PayInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getObfuscatedAccountId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PayInfo entity) {
        // The key is a caller-supplied string, so an entity whose account_id is null has no key.
        return entity.getObfuscatedAccountId() != null;
    }

    @Override
    public PayInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 3 the quantity column is read at
        // index 8; text columns check isNull to keep SQL NULL as Java null, while NOT NULL integer
        // columns are read directly.
        PayInfo entity = new PayInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // obfuscatedAccountId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // purchaseToken
                cursor.getShort(offset + 4) != 0, // acknowledged
                cursor.getInt(offset + 5), // quantity
                cursor.getInt(offset + 6), // googleConsume
                cursor.getInt(offset + 7), // consume
                cursor.getLong(offset + 8), // createDate
                cursor.getInt(offset + 9), // tryCount
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // productType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PayInfo entity, int offset) {
        // In-place variant that overwrites every field of an existing object, the key included,
        // from the cursor row.
        entity.setObfuscatedAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPurchaseToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAcknowledged(cursor.getShort(offset + 4) != 0);
        entity.setQuantity(cursor.getInt(offset + 5));
        entity.setGoogleConsume(cursor.getInt(offset + 6));
        entity.setConsume(cursor.getInt(offset + 7));
        entity.setCreateDate(cursor.getLong(offset + 8));
        entity.setTryCount(cursor.getInt(offset + 9));
        entity.setProductType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the same position readEntity uses for account_id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(PayInfo entity, long rowId) {
        // The key is the entity's own string, not the SQLite row id, so rowId is ignored and the
        // entity's key is returned unchanged.
        return entity.getObfuscatedAccountId();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
