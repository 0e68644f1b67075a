/*
 * Maps ChatTarget objects to rows of the CHAT_TARGET SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id column. Properties gives each field an ordinal, and createTable lays out
 * the columns in that same order. The bindValues pair writes each field to parameter ordinal plus
 * one, and the readEntity pair reads it back from cursor column offset plus ordinal, so any added,
 * removed or reordered field has to change consistently in all of these places. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so later key lookups find the row.
 */
package com.synenix.xy.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

import app.db.DaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import entity.ChatTarget;

/**
 * Long is the key type; a ChatTarget whose id is null counts as not yet stored, and SQLite assigns
 * the id on insert.
 */
public class ChatTargetDao extends AbstractDao<ChatTarget, Long> {
    /**
     * Must match the table name quoted in createTable; the two change together.
     */
    public static final String TABLENAME = "CHAT_TARGET";

    /**
     * The first constructor argument is the ordinal that fixes each column's position and the
     * fourth marks the primary key. Integer.TYPE and Boolean.TYPE properties map to NOT NULL
     * columns, while Integer.class, Long.class and String.class ones may hold NULL.
     */
    public static class Properties {
        /**
         * _id is the only property flagged as primary key, and its value is reached through getId
         * and setId on the entity.
         */
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property MId = new Property(1, Integer.class, "mId", false, "M_ID");
        public static final Property MUserId = new Property(2, Integer.class, "mUserId", false, "M_USER_ID");
        public static final Property MNickname = new Property(3, String.class, "mNickname", false, "M_NICKNAME");
        public static final Property MHeadImageUrl = new Property(4, String.class, "mHeadImageUrl", false, "M_HEAD_IMAGE_URL");
        public static final Property MUnreadNum = new Property(5, Integer.TYPE, "mUnreadNum", false, "M_UNREAD_NUM");
        public static final Property MUnreadChatBotNum = new Property(6, Integer.TYPE, "mUnreadChatBotNum", false, "M_UNREAD_CHAT_BOT_NUM");
        public static final Property MDistance = new Property(7, Integer.TYPE, "mDistance", false, "M_DISTANCE");
        public static final Property MIsGetReply = new Property(8, Integer.TYPE, "mIsGetReply", false, "M_IS_GET_REPLY");
        public static final Property MTotalStep = new Property(9, Integer.TYPE, "mTotalStep", false, "M_TOTAL_STEP");
        public static final Property MSpeakerId = new Property(10, Integer.TYPE, "mSpeakerId", false, "M_SPEAKER_ID");
        public static final Property MIsVip = new Property(11, Integer.TYPE, "mIsVip", false, "M_IS_VIP");
        public static final Property MKeepLevel = new Property(12, Integer.TYPE, "mKeepLevel", false, "M_KEEP_LEVEL");
        public static final Property MUserType = new Property(13, Integer.TYPE, "mUserType", false, "M_USER_TYPE");
        public static final Property MIsFiltered = new Property(14, Integer.TYPE, "mIsFiltered", false, "M_IS_FILTERED");
        public static final Property MEnable = new Property(15, Integer.TYPE, "mEnable", false, "M_ENABLE");
        public static final Property MVideoPrice = new Property(16, Integer.TYPE, "mVideoPrice", false, "M_VIDEO_PRICE");
        public static final Property MAudioPrice = new Property(17, Integer.TYPE, "mAudioPrice", false, "M_AUDIO_PRICE");
        public static final Property MHaveRedEnvelope = new Property(18, Integer.TYPE, "mHaveRedEnvelope", false, "M_HAVE_RED_ENVELOPE");
        public static final Property MIsOpenRedEnvelope = new Property(19, Integer.TYPE, "mIsOpenRedEnvelope", false, "M_IS_OPEN_RED_ENVELOPE");
        public static final Property MTitle = new Property(20, String.class, "mTitle", false, "M_TITLE");
        public static final Property MLevel = new Property(21, Integer.TYPE, "mLevel", false, "M_LEVEL");
        public static final Property Noble = new Property(22, Integer.TYPE, "noble", false, "NOBLE");
        public static final Property SuperNoble = new Property(23, Integer.TYPE, "superNoble", false, "SUPER_NOBLE");
        public static final Property Remarks = new Property(24, String.class, "remarks", false, "REMARKS");
        /**
         * The two Boolean.TYPE properties are stored as INTEGER 0 or 1, since SQLite has no
         * boolean column type.
         */
        public static final Property IsAllAutoMsg = new Property(25, Boolean.TYPE, "isAllAutoMsg", false, "IS_ALL_AUTO_MSG");
        public static final Property IsSupreme = new Property(26, Boolean.TYPE, "isSupreme", false, "IS_SUPREME");
    }

    public ChatTargetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when the table already exists; with false
     * SQLite raises an error in that case. AUTOINCREMENT on _id makes SQLite hand out ids that are
     * not reused after rows are deleted.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHAT_TARGET\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                // 0: id
                "\"M_ID\" INTEGER," +
                // 1: mId
                "\"M_USER_ID\" INTEGER," +
                // 2: mUserId
                "\"M_NICKNAME\" TEXT," +
                // 3: mNickname
                "\"M_HEAD_IMAGE_URL\" TEXT," +
                // 4: mHeadImageUrl
                "\"M_UNREAD_NUM\" INTEGER NOT NULL ," +
                // 5: mUnreadNum
                "\"M_UNREAD_CHAT_BOT_NUM\" INTEGER NOT NULL ," +
                // 6: mUnreadChatBotNum
                "\"M_DISTANCE\" INTEGER NOT NULL ," +
                // 7: mDistance
                "\"M_IS_GET_REPLY\" INTEGER NOT NULL ," +
                // 8: mIsGetReply
                "\"M_TOTAL_STEP\" INTEGER NOT NULL ," +
                // 9: mTotalStep
                "\"M_SPEAKER_ID\" INTEGER NOT NULL ," +
                // 10: mSpeakerId
                "\"M_IS_VIP\" INTEGER NOT NULL ," +
                // 11: mIsVip
                "\"M_KEEP_LEVEL\" INTEGER NOT NULL ," +
                // 12: mKeepLevel
                "\"M_USER_TYPE\" INTEGER NOT NULL ," +
                // 13: mUserType
                "\"M_IS_FILTERED\" INTEGER NOT NULL ," +
                // 14: mIsFiltered
                "\"M_ENABLE\" INTEGER NOT NULL ," +
                // 15: mEnable
                "\"M_VIDEO_PRICE\" INTEGER NOT NULL ," +
                // 16: mVideoPrice
                "\"M_AUDIO_PRICE\" INTEGER NOT NULL ," +
                // 17: mAudioPrice
                "\"M_HAVE_RED_ENVELOPE\" INTEGER NOT NULL ," +
                // 18: mHaveRedEnvelope
                "\"M_IS_OPEN_RED_ENVELOPE\" INTEGER NOT NULL ," +
                // 19: mIsOpenRedEnvelope
                "\"M_TITLE\" TEXT," +
                // 20: mTitle
                "\"M_LEVEL\" INTEGER NOT NULL ," +
                // 21: mLevel
                "\"NOBLE\" INTEGER NOT NULL ," +
                // 22: noble
                "\"SUPER_NOBLE\" INTEGER NOT NULL ," +
                // 23: superNoble
                "\"REMARKS\" TEXT," +
                // 24: remarks
                "\"IS_ALL_AUTO_MSG\" INTEGER NOT NULL ," +
                // 25: isAllAutoMsg
                "\"IS_SUPREME\" INTEGER NOT NULL );"); // 26: isSupreme
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatTarget entity) {
        // Clearing first matters because a statement can be reused across entities: a null field
        // skips its bind and must read as NULL, not as the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next _id itself.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(2, mId);
        }

        Integer mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindLong(3, mUserId);
        }

        String mNickname = entity.getMNickname();
        if (mNickname != null) {
            stmt.bindString(4, mNickname);
        }

        String mHeadImageUrl = entity.getMHeadImageUrl();
        if (mHeadImageUrl != null) {
            stmt.bindString(5, mHeadImageUrl);
        }
        // Primitive int fields are bound unconditionally, matching their NOT NULL columns.
        // Parameter n carries property ordinal n-1; for example, mUnreadNum with ordinal 5 goes to
        // parameter 6.
        stmt.bindLong(6, entity.getMUnreadNum());
        stmt.bindLong(7, entity.getMUnreadChatBotNum());
        stmt.bindLong(8, entity.getMDistance());
        stmt.bindLong(9, entity.getMIsGetReply());
        stmt.bindLong(10, entity.getMTotalStep());
        stmt.bindLong(11, entity.getMSpeakerId());
        stmt.bindLong(12, entity.getMIsVip());
        stmt.bindLong(13, entity.getMKeepLevel());
        stmt.bindLong(14, entity.getMUserType());
        stmt.bindLong(15, entity.getMIsFiltered());
        stmt.bindLong(16, entity.getMEnable());
        stmt.bindLong(17, entity.getMVideoPrice());
        stmt.bindLong(18, entity.getMAudioPrice());
        stmt.bindLong(19, entity.getMHaveRedEnvelope());
        stmt.bindLong(20, entity.getMIsOpenRedEnvelope());

        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(21, mTitle);
        }
        stmt.bindLong(22, entity.getMLevel());
        stmt.bindLong(23, entity.getNoble());
        stmt.bindLong(24, entity.getSuperNoble());

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(25, remarks);
        }
        // Booleans go in as 1L or 0L; readEntity turns any nonzero value back into true.
        stmt.bindLong(26, entity.isAllAutoMsg() ? 1L : 0L);
        stmt.bindLong(27, entity.isSupreme() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatTarget entity) {
        // Same binding as the SQLiteStatement overload, written against greenDAO's
        // DatabaseStatement wrapper; both overloads must keep identical parameter positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(2, mId);
        }

        Integer mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindLong(3, mUserId);
        }

        String mNickname = entity.getMNickname();
        if (mNickname != null) {
            stmt.bindString(4, mNickname);
        }

        String mHeadImageUrl = entity.getMHeadImageUrl();
        if (mHeadImageUrl != null) {
            stmt.bindString(5, mHeadImageUrl);
        }
        stmt.bindLong(6, entity.getMUnreadNum());
        stmt.bindLong(7, entity.getMUnreadChatBotNum());
        stmt.bindLong(8, entity.getMDistance());
        stmt.bindLong(9, entity.getMIsGetReply());
        stmt.bindLong(10, entity.getMTotalStep());
        stmt.bindLong(11, entity.getMSpeakerId());
        stmt.bindLong(12, entity.getMIsVip());
        stmt.bindLong(13, entity.getMKeepLevel());
        stmt.bindLong(14, entity.getMUserType());
        stmt.bindLong(15, entity.getMIsFiltered());
        stmt.bindLong(16, entity.getMEnable());
        stmt.bindLong(17, entity.getMVideoPrice());
        stmt.bindLong(18, entity.getMAudioPrice());
        stmt.bindLong(19, entity.getMHaveRedEnvelope());
        stmt.bindLong(20, entity.getMIsOpenRedEnvelope());

        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(21, mTitle);
        }
        stmt.bindLong(22, entity.getMLevel());
        stmt.bindLong(23, entity.getNoble());
        stmt.bindLong(24, entity.getSuperNoble());

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(25, remarks);
        }
        stmt.bindLong(26, entity.isAllAutoMsg() ? 1L : 0L);
        stmt.bindLong(27, entity.isSupreme() ? 1L : 0L);
    }

    @Override
    public Long getKey(ChatTarget entity) {
        // A null entity yields null rather than an exception; otherwise the entity's id, possibly
        // null, is returned.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatTarget entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert filled
        // it in.
        return entity.getId() != null;
    }

    @Override
    public ChatTarget readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, so a query that selects other
        // columns first can still be read. With offset 3, _id comes from column 3 and isSupreme
        // from column 29. Nullable columns are checked with isNull because getInt or getLong would
        // turn NULL into 0.
        Long id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        Integer mId = cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1);
        Integer mUserId = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
        String mNickname = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        String mHeadImageUrl = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // NOT NULL columns are read without a null check.
        int mUnreadNum = cursor.getInt(offset + 5);
        int mUnreadChatBotNum = cursor.getInt(offset + 6);
        int mDistance = cursor.getInt(offset + 7);
        int mIsGetReply = cursor.getInt(offset + 8);
        int mTotalStep = cursor.getInt(offset + 9);
        int mSpeakerId = cursor.getInt(offset + 10);
        int mIsVip = cursor.getInt(offset + 11);
        int mKeepLevel = cursor.getInt(offset + 12);
        int mUserType = cursor.getInt(offset + 13);
        int mIsFiltered = cursor.getInt(offset + 14);
        int mEnable = cursor.getInt(offset + 15);
        int mVideoPrice = cursor.getInt(offset + 16);
        int mAudioPrice = cursor.getInt(offset + 17);
        int mHaveRedEnvelope = cursor.getInt(offset + 18);
        int mIsOpenRedEnvelope = cursor.getInt(offset + 19);
        String mTitle = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        int mLevel = cursor.getInt(offset + 21);
        int noble = cursor.getInt(offset + 22);
        int superNoble = cursor.getInt(offset + 23);
        String remarks = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        // getShort(...) != 0 maps the stored 1 or 0 back to a boolean.
        boolean isAllAutoMsg = cursor.getShort(offset + 25) != 0;
        boolean isSupreme = cursor.getShort(offset + 26) != 0;
        // Constructor arguments follow the same ordinal order as Properties.
        return new ChatTarget(
                id, mId, mUserId,
                mNickname, mHeadImageUrl,
                mUnreadNum, mUnreadChatBotNum,
                mDistance, mIsGetReply,
                mTotalStep, mSpeakerId,
                mIsVip, mKeepLevel,
                mUserType, mIsFiltered,
                mEnable,
                mVideoPrice,
                mAudioPrice,
                mHaveRedEnvelope,
                mIsOpenRedEnvelope,
                mTitle, mLevel,
                noble, superNoble, remarks, isAllAutoMsg, isSupreme);
    }

    @Override
    public void readEntity(Cursor cursor, ChatTarget entity, int offset) {
        // Refills an existing entity in place, using the same column offsets and null handling as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMHeadImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMUnreadNum(cursor.getInt(offset + 5));
        entity.setMUnreadChatBotNum(cursor.getInt(offset + 6));
        entity.setMDistance(cursor.getInt(offset + 7));
        entity.setMIsGetReply(cursor.getInt(offset + 8));
        entity.setMTotalStep(cursor.getInt(offset + 9));
        entity.setMSpeakerId(cursor.getInt(offset + 10));
        entity.setMIsVip(cursor.getInt(offset + 11));
        entity.setMKeepLevel(cursor.getInt(offset + 12));
        entity.setMUserType(cursor.getInt(offset + 13));
        entity.setMIsFiltered(cursor.getInt(offset + 14));
        entity.setMEnable(cursor.getInt(offset + 15));
        entity.setMVideoPrice(cursor.getInt(offset + 16));
        entity.setMAudioPrice(cursor.getInt(offset + 17));
        entity.setMHaveRedEnvelope(cursor.getInt(offset + 18));
        entity.setMIsOpenRedEnvelope(cursor.getInt(offset + 19));

        entity.setMTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMLevel(cursor.getInt(offset + 21));
        entity.setNoble(cursor.getInt(offset + 22));
        entity.setSuperNoble(cursor.getInt(offset + 23));
        entity.setRemarks(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAllAutoMsg(cursor.getShort(offset + 25) != 0);

        entity.setSupreme(cursor.getShort(offset + 26) != 0);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, giving null when it is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatTarget entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite's row id is the _id value itself. An
        // entity inserted with a null id therefore gets, say, id 5 written back here, and getKey
        // and hasKey then report it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO's update operations accept ChatTarget entities.
        return true;
    }
}
