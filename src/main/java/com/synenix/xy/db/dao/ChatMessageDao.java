/*
 * Maps ChatMessage objects to the CHAT_MESSAGE SQLite table through greenDAO. createTable defines
 * 25 columns, and the two bindValues methods write an entity into statement parameters 1 to 25.
 * The two readEntity methods rebuild an entity or refresh one from a cursor, starting at a column
 * offset. Every method depends on the single column order listed in Properties, so a column added
 * or moved in one place must change in all of them. Two boolean fields are stored as 1 or 0
 * integers and turned back into booleans on read. After an insert, the generated row id is written
 * back into the entity.
 */
package com.synenix.xy.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import app.db.DaoSession;

import com.synenix.xy.bean.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";


    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset used by readEntity and one less than the bind index;
         * for example MContent has ordinal 3, is read at offset + 3 and is bound at index 4.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MUserId = new Property(1, int.class, "mUserId", false, "M_USER_ID");
        public final static Property MTargetId = new Property(2, int.class, "mTargetId", false, "M_TARGET_ID");
        public final static Property MContent = new Property(3, String.class, "mContent", false, "M_CONTENT");
        public final static Property MTime = new Property(4, long.class, "mTime", false, "M_TIME");
        public final static Property MIsMine = new Property(5, boolean.class, "mIsMine", false, "M_IS_MINE");
        public final static Property MContentType = new Property(6, int.class, "mContentType", false, "M_CONTENT_TYPE");
        public final static Property MVoiceTime = new Property(7, int.class, "mVoiceTime", false, "M_VOICE_TIME");
        public final static Property MSpeakerId = new Property(8, int.class, "mSpeakerId", false, "M_SPEAKER_ID");
        public final static Property MContactType = new Property(9, int.class, "mContactType", false, "M_CONTACT_TYPE");
        public final static Property MGroupId = new Property(10, int.class, "mGroupId", false, "M_GROUP_ID");
        public final static Property MGroupNextStep = new Property(11, int.class, "mGroupNextStep", false, "M_GROUP_NEXT_STEP");
        public final static Property MGroupNextStepInterval = new Property(12, int.class, "mGroupNextStepInterval", false, "M_GROUP_NEXT_STEP_INTERVAL");
        public final static Property MSortType = new Property(13, int.class, "mSortType", false, "M_SORT_TYPE");
        public final static Property MIsRead = new Property(14, int.class, "mIsRead", false, "M_IS_READ");
        public final static Property MMsgId = new Property(15, int.class, "mMsgId", false, "M_MSG_ID");
        public final static Property MPhotoType = new Property(16, int.class, "mPhotoType", false, "M_PHOTO_TYPE");
        public final static Property MChargeVideo = new Property(17, int.class, "mChargeVideo", false, "M_CHARGE_VIDEO");
        /**
         * The ordinals continue to 24 with no gaps; IsAutoMsg, ordinal 24, is bound at index 25,
         * the last parameter.
         */
        public final static Property ChatType = new Property(18, int.class, "chatType", false,"CHAT_TYPE");
        public final static Property ShowTime = new Property(19, String.class, "showTime", false,"SHOW_TIME");
        public final static Property Answer_one = new Property(20, String.class, "answer_one", false,"ANSWER_ONE");
        public final static Property Answer_two = new Property(21, String.class, "answer_two", false,"ANSWER_TWO");
        public final static Property HasAnwser = new Property(22, boolean.class, "hasAnwser", false,"HAS_ANWSER");
        public final static Property AnswerType = new Property(23, int.class, "answerType", false,"ANSWER_TYPE");
        public final static Property IsAutoMsg = new Property(24, int.class, "isAutoMsg", false,"IS_AUTO_MSG");
    }

    /**
     * The session is given only to the superclass; this class keeps no reference of its own.
     */
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Only M_CONTENT, SHOW_TIME, ANSWER_ONE and ANSWER_TWO may be NULL. Every other column is NOT
     * NULL and is bound from a primitive getter, so an insert never leaves it unset.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"CHAT_MESSAGE\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"M_USER_ID\" INTEGER NOT NULL ,");
        builder.append("\"M_TARGET_ID\" INTEGER NOT NULL ,");
        builder.append("\"M_CONTENT\" TEXT,");
        builder.append("\"M_TIME\" INTEGER NOT NULL ,");
        // Booleans have no SQLite type, so M_IS_MINE, like HAS_ANWSER, is an INTEGER holding 1 or
        // 0.
        builder.append("\"M_IS_MINE\" INTEGER NOT NULL ,");
        builder.append("\"M_CONTENT_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"M_VOICE_TIME\" INTEGER NOT NULL ,");
        builder.append("\"M_SPEAKER_ID\" INTEGER NOT NULL ,");
        builder.append("\"M_CONTACT_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"M_GROUP_ID\" INTEGER NOT NULL ,");
        builder.append("\"M_GROUP_NEXT_STEP\" INTEGER NOT NULL ,");
        builder.append("\"M_GROUP_NEXT_STEP_INTERVAL\" INTEGER NOT NULL ,");
        builder.append("\"M_SORT_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"M_IS_READ\" INTEGER NOT NULL ,");
        builder.append("\"M_MSG_ID\" INTEGER NOT NULL ,");
        builder.append("\"M_PHOTO_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"M_CHARGE_VIDEO\" INTEGER NOT NULL ,");
        builder.append("\"CHAT_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"SHOW_TIME\" TEXT,");
        builder.append("\"ANSWER_ONE\" TEXT,");
        builder.append("\"ANSWER_TWO\" TEXT,");
        builder.append("\"HAS_ANWSER\" INTEGER NOT NULL ,");
        builder.append("\"ANSWER_TYPE\" INTEGER NOT NULL ,");
        // This last column closes the column list and the statement; a column appended after it
        // needs this line to end with a comma instead.
        builder.append("\"IS_AUTO_MSG\" INTEGER NOT NULL );");


        db.execSQL(builder.toString());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // The statement may be reused for several entities. Clearing ensures that a null string
        // skipped below becomes NULL and does not keep the previous message's text.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so AUTOINCREMENT assigns the key that
        // updateKeyAfterInsert later copies back.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getMUserId());
        stmt.bindLong(3, entity.getMTargetId());

        // Skipping a null here is valid only because M_CONTENT allows NULL; the same holds for the
        // three strings bound at 20 to 22.
        String mContent = entity.getMContent();
        if (mContent != null) {
            stmt.bindString(4, mContent);
        }
        stmt.bindLong(5, entity.getMTime());
        // true is bound as 1 and false as 0, which readEntity turns back with getShort != 0.
        stmt.bindLong(6, entity.getMIsMine() ? 1L : 0L);
        stmt.bindLong(7, entity.getMContentType());
        stmt.bindLong(8, entity.getMVoiceTime());
        stmt.bindLong(9, entity.getMSpeakerId());
        stmt.bindLong(10, entity.getMContactType());
        stmt.bindLong(11, entity.getMGroupId());
        stmt.bindLong(12, entity.getMGroupNextStep());
        stmt.bindLong(13, entity.getMGroupNextStepInterval());
        stmt.bindLong(14, entity.getMSortType());
        stmt.bindLong(15, entity.getMIsRead());
        stmt.bindLong(16, entity.getMMsgId());
        stmt.bindLong(17, entity.getMPhotoType());
        stmt.bindLong(18, entity.getMChargeVideo());
        // The int fields from index 7 to 19 are widened to long by bindLong with no change in
        // value.
        stmt.bindLong(19, entity.getChatType());

        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(20, showTime);
        }

        String answer_one = entity.getAnswer_one();
        if (answer_one != null) {
            stmt.bindString(21, answer_one);
        }

        String answer_two = entity.getAnswer_two();
        if (answer_two != null) {
            stmt.bindString(22, answer_two);
        }
        // hasAnwser is stored as 1 or 0, the same way as mIsMine at index 6.
        stmt.bindLong(23, entity.getHasAnwser() ? 1L : 0L);
        stmt.bindLong(24, entity.getAnswerType());
        stmt.bindLong(25, entity.getIsAutoMsg());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getMUserId());
        stmt.bindLong(3, entity.getMTargetId());

        String mContent = entity.getMContent();
        if (mContent != null) {
            stmt.bindString(4, mContent);
        }
        stmt.bindLong(5, entity.getMTime());
        stmt.bindLong(6, entity.getMIsMine() ? 1L : 0L);
        stmt.bindLong(7, entity.getMContentType());
        stmt.bindLong(8, entity.getMVoiceTime());
        stmt.bindLong(9, entity.getMSpeakerId());
        stmt.bindLong(10, entity.getMContactType());
        stmt.bindLong(11, entity.getMGroupId());
        stmt.bindLong(12, entity.getMGroupNextStep());
        stmt.bindLong(13, entity.getMGroupNextStepInterval());
        stmt.bindLong(14, entity.getMSortType());
        stmt.bindLong(15, entity.getMIsRead());
        stmt.bindLong(16, entity.getMMsgId());
        stmt.bindLong(17, entity.getMPhotoType());
        stmt.bindLong(18, entity.getMChargeVideo());
        stmt.bindLong(19, entity.getChatType());

        String showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindString(20, showTime);
        }

        String answer_one = entity.getAnswer_one();
        if (answer_one != null) {
            stmt.bindString(21, answer_one);
        }

        String answer_two = entity.getAnswer_two();
        if (answer_two != null) {
            stmt.bindString(22, answer_two);
        }

        stmt.bindLong(23, entity.getHasAnwser() ? 1L : 0L);
        stmt.bindLong(24, entity.getAnswerType());
        stmt.bindLong(25, entity.getIsAutoMsg());
    }

    @Override
    public Long getKey(ChatMessage entity) {
        // Returns null for a null entity, or for one not inserted yet whose _id is still null.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.get_id() != null;
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. The arguments must follow the
        // ChatMessage constructor's parameter order, which here equals the column order. The
        // stored booleans at offsets 5 and 22 map 1 to true and 0 to false.
        ChatMessage entity = new ChatMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getInt(offset + 1), // mUserId
                cursor.getInt(offset + 2), // mTargetId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mContent
                cursor.getLong(offset + 4), // mTime
                cursor.getShort(offset + 5) != 0, // mIsMine
                cursor.getInt(offset + 6), // mContentType
                cursor.getInt(offset + 7), // mVoiceTime
                cursor.getInt(offset + 8), // mSpeakerId
                cursor.getInt(offset + 9), // mContactType
                cursor.getInt(offset + 10), // mGroupId
                cursor.getInt(offset + 11), // mGroupNextStep
                cursor.getInt(offset + 12), // mGroupNextStepInterval
                cursor.getInt(offset + 13), // mSortType
                cursor.getInt(offset + 14), // mIsRead
                cursor.getInt(offset + 15), // mMsgId
                cursor.getInt(offset + 16), // mPhotoType
                cursor.getInt(offset + 17), // mChargeVideo
                cursor.getInt(offset + 18), // chatType
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // showTime
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // answer_one
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // answer_two
                cursor.getShort(offset + 22) != 0, // hasAnwser
                cursor.getInt(offset + 23),  // answerType
                cursor.getInt(offset + 24) // isAutoMsg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Refreshes an existing instance in place with the same offsets and conversions as the
        // constructor path above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMUserId(cursor.getInt(offset + 1));
        entity.setMTargetId(cursor.getInt(offset + 2));
        entity.setMContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMTime(cursor.getLong(offset + 4));
        entity.setMIsMine(cursor.getShort(offset + 5) != 0);
        entity.setMContentType(cursor.getInt(offset + 6));
        entity.setMVoiceTime(cursor.getInt(offset + 7));
        entity.setMSpeakerId(cursor.getInt(offset + 8));
        entity.setMContactType(cursor.getInt(offset + 9));
        entity.setMGroupId(cursor.getInt(offset + 10));
        entity.setMGroupNextStep(cursor.getInt(offset + 11));
        entity.setMGroupNextStepInterval(cursor.getInt(offset + 12));
        entity.setMSortType(cursor.getInt(offset + 13));
        entity.setMIsRead(cursor.getInt(offset + 14));
        entity.setMMsgId(cursor.getInt(offset + 15));
        entity.setMPhotoType(cursor.getInt(offset + 16));
        entity.setMChargeVideo(cursor.getInt(offset + 17));
        entity.setChatType(cursor.getInt(offset + 18));
        entity.setShowTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAnswer_one(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAnswer_two(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHasAnwser(cursor.getShort(offset + 22) != 0 );
        entity.setAnswerType(cursor.getInt(offset + 23));
        entity.setIsAutoMsg(cursor.getInt(offset + 24));

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, so a caller can look up an entity without
        // building the whole row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id equals _id, so storing it gives the new
        // message its key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO change existing instances, for example writing the new key
        // back after an insert.
        return true;
    }
}
