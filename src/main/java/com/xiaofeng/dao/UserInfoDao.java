/*
 * Maps UserInfo objects to rows of the SQLite table user_info through greenDAO's AbstractDao,
 * which calls these methods when it inserts, loads, updates or reloads rows. One 74-column layout
 * is spelled out in several places that must agree: the ordinals in Properties, the column order
 * in createTable, the 1-based bind positions in both bindValues overloads, and the cursor
 * positions in both readEntity overloads. Writes go from the entity through bindValues into a
 * prepared statement. Reads go from a cursor through readEntity into a new or existing entity,
 * which attachEntity then links to the session. The uid column is the primary key, and the
 * list-valued hobbyList is converted to and from text by a single HobbyConverter.
 */
package com.xiaofeng.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xiaofeng.xchat_core.db.utils.HobbyConverter;
import com.xiaofeng.xchat_core.user.bean.UserInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import dao.DaoSession;

/**
 * DAO for table "user_info".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Session passed to the constructor and kept so that attachEntity can hand it to each entity
     * this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * The same table name is also written literally in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "user_info";

    /**
     * Properties of entity UserInfo.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's 0-based position in the row, so erbanNo at
         * ordinal 0 is bound at parameter 1 and read from cursor offset + 0.
         */
        public final static Property ErbanNo = new Property(0, long.class, "erbanNo", false, "ERBAN_NO");
        /**
         * The only property flagged as primary key, and the only column name written in lower
         * case. Queries built from Properties.Uid use this exact column name, which matches the
         * quoted "uid" in createTable.
         */
        public final static Property Uid = new Property(1, long.class, "uid", true, "uid");
        /**
         * Each String property maps to a nullable TEXT column, while the long, int and boolean
         * properties map to INTEGER NOT NULL columns in createTable.
         */
        public final static Property Nick = new Property(2, String.class, "nick", false, "NICK");
        public final static Property Birth = new Property(3, long.class, "birth", false, "BIRTH");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property BirthStr = new Property(5, String.class, "birthStr", false, "BIRTH_STR");
        public final static Property Signture = new Property(6, String.class, "signture", false, "SIGNTURE");
        public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
        public final static Property UserVoice = new Property(8, String.class, "userVoice", false, "USER_VOICE");
        public final static Property VoiceDura = new Property(9, int.class, "voiceDura", false, "VOICE_DURA");
        public final static Property FansNum = new Property(10, long.class, "fansNum", false, "FANS_NUM");
        public final static Property FollowNum = new Property(11, long.class, "followNum", false, "FOLLOW_NUM");
        public final static Property Fortune = new Property(12, long.class, "fortune", false, "FORTUNE");
        public final static Property DefUser = new Property(13, int.class, "defUser", false, "DEF_USER");
        public final static Property UserDesc = new Property(14, String.class, "userDesc", false, "USER_DESC");
        public final static Property Region = new Property(15, String.class, "region", false, "REGION");
        public final static Property UserLevel = new Property(16, int.class, "userLevel", false, "USER_LEVEL");
        public final static Property UserExperience = new Property(17, long.class, "userExperience", false, "USER_EXPERIENCE");
        public final static Property CharmLevel = new Property(18, int.class, "charmLevel", false, "CHARM_LEVEL");
        public final static Property CharmExperience = new Property(19, long.class, "charmExperience", false, "CHARM_EXPERIENCE");
        public final static Property CarId = new Property(20, int.class, "carId", false, "CAR_ID");
        public final static Property CarUrl = new Property(21, String.class, "carUrl", false, "CAR_URL");
        public final static Property Phone = new Property(22, String.class, "phone", false, "PHONE");
        public final static Property HeadwearUrl = new Property(23, String.class, "headwearUrl", false, "HEADWEAR_URL");
        public final static Property CarName = new Property(24, String.class, "carName", false, "CAR_NAME");
        public final static Property FindNewUsers = new Property(25, int.class, "findNewUsers", false, "FIND_NEW_USERS");
        public final static Property CreateTime = new Property(26, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Tol = new Property(27, long.class, "tol", false, "TOL");
        public final static Property GoldNum = new Property(28, int.class, "goldNum", false, "GOLD_NUM");
        /**
         * Boolean properties are stored in INTEGER columns. bindValues writes 1 for true and 0 for
         * false, and readEntity turns any nonzero value back into true.
         */
        public final static Property HasWx = new Property(29, boolean.class, "hasWx", false, "HAS_WX");
        public final static Property HasQq = new Property(30, boolean.class, "hasQq", false, "HAS_QQ");
        public final static Property ShareCode = new Property(31, String.class, "shareCode", false, "SHARE_CODE");
        public final static Property McoinNum = new Property(32, int.class, "mcoinNum", false, "MCOIN_NUM");
        public final static Property Liveness = new Property(33, int.class, "liveness", false, "LIVENESS");
        public final static Property Height = new Property(34, String.class, "height", false, "HEIGHT");
        public final static Property Label = new Property(35, String.class, "label", false, "LABEL");
        public final static Property Weight = new Property(36, String.class, "weight", false, "WEIGHT");
        public final static Property Hobby = new Property(37, String.class, "hobby", false, "HOBBY");
        public final static Property NewStatus = new Property(38, int.class, "newStatus", false, "NEW_STATUS");
        public final static Property DynamicHeader = new Property(39, boolean.class, "dynamicHeader", false, "DYNAMIC_HEADER");
        public final static Property Status = new Property(40, int.class, "status", false, "STATUS");
        public final static Property Identity = new Property(41, int.class, "identity", false, "IDENTITY");
        public final static Property RealAuth = new Property(42, int.class, "realAuth", false, "REAL_AUTH");
        public final static Property NameAuth = new Property(43, int.class, "nameAuth", false, "NAME_AUTH");
        public final static Property IsSelect = new Property(44, boolean.class, "isSelect", false, "IS_SELECT");
        /**
         * Declared as String because the column is TEXT, while the entity side is a List<Long>.
         * The hobbyConverter field turns one into the other in both directions.
         */
        public final static Property HobbyList = new Property(45, String.class, "hobbyList", false, "HOBBY_LIST");
        public final static Property PhotoNum = new Property(46, int.class, "photoNum", false, "PHOTO_NUM");
        public final static Property WxId = new Property(47, String.class, "wxId", false, "WX_ID");
        public final static Property BeInvitationCode = new Property(48, String.class, "beInvitationCode", false, "BE_INVITATION_CODE");
        public final static Property HasCharge = new Property(49, int.class, "hasCharge", false, "HAS_CHARGE");
        public final static Property CallId = new Property(50, long.class, "callId", false, "CALL_ID");
        public final static Property CallDirection = new Property(51, int.class, "callDirection", false, "CALL_DIRECTION");
        public final static Property IsMvp = new Property(52, boolean.class, "isMvp", false, "IS_MVP");
        public final static Property NobleId = new Property(53, int.class, "nobleId", false, "NOBLE_ID");
        public final static Property NobleName = new Property(54, String.class, "nobleName", false, "NOBLE_NAME");
        public final static Property NobleUrl = new Property(55, String.class, "nobleUrl", false, "NOBLE_URL");
        public final static Property ExpireDate = new Property(56, String.class, "expireDate", false, "EXPIRE_DATE");
        public final static Property EnterHide = new Property(57, int.class, "enterHide", false, "ENTER_HIDE");
        public final static Property RankHide = new Property(58, int.class, "rankHide", false, "RANK_HIDE");
        public final static Property NobleStatus = new Property(59, int.class, "nobleStatus", false, "NOBLE_STATUS");
        public final static Property OpenDate = new Property(60, String.class, "openDate", false, "OPEN_DATE");
        public final static Property CountryAbbreviation = new Property(61, String.class, "countryAbbreviation", false, "COUNTRY_ABBREVIATION");
        public final static Property CountryUrl = new Property(62, String.class, "countryUrl", false, "COUNTRY_URL");
        public final static Property LevelUrl = new Property(63, String.class, "levelUrl", false, "LEVEL_URL");
        public final static Property UserInRoomUid = new Property(64, long.class, "userInRoomUid", false, "USER_IN_ROOM_UID");
        public final static Property IsRoomManager = new Property(65, boolean.class, "isRoomManager", false, "IS_ROOM_MANAGER");
        public final static Property IsSuperAdmin = new Property(66, boolean.class, "isSuperAdmin", false, "IS_SUPER_ADMIN");
        public final static Property CpId = new Property(67, long.class, "cpId", false, "CP_ID");
        public final static Property CpLevel = new Property(68, int.class, "cpLevel", false, "CP_LEVEL");
        public final static Property CpNick = new Property(69, String.class, "cpNick", false, "CP_NICK");
        public final static Property HeadwearId = new Property(70, long.class, "headwearId", false, "HEADWEAR_ID");
        public final static Property CpUid = new Property(71, long.class, "cpUid", false, "CP_UID");
        public final static Property TagIds = new Property(72, String.class, "tagIds", false, "TAG_IDS");
        /**
         * The last ordinal is 73, so a row has 74 columns and the highest bind position is 74. A
         * new property would take ordinal 74, become the 75th column in createTable, use bind
         * position 75 in both bindValues methods, and be read from cursor offset + 74 in both
         * readEntity methods.
         */
        public final static Property CpAvatar = new Property(73, String.class, "cpAvatar", false, "CP_AVATAR");
    }

    /**
     * One converter per DAO instance, used by both bindValues overloads and both readEntity
     * overloads for the HOBBY_LIST column.
     */
    private final HobbyConverter hobbyConverter = new HobbyConverter();

    /**
     * Receives the config describing this table and the owning session. Both go to the base class.
     */
    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The session is also kept in a field of this class so that attachEntity can pass it to
        // entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor positions that readEntity relies on: ERBAN_NO is
        // column 0 and uid is column 1, which is why readKey reads offset + 1. Declaring uid as
        // INTEGER PRIMARY KEY makes it SQLite's rowid alias, and that is what lets
        // updateKeyAfterInsert copy the insert's row id into uid.
        db.execSQL("CREATE TABLE " + constraint + "\"user_info\" (" +
                "\"ERBAN_NO\" INTEGER NOT NULL ," + // 0: erbanNo
                "\"uid\" INTEGER PRIMARY KEY NOT NULL ," + // 1: uid
                "\"NICK\" TEXT," + // 2: nick
                "\"BIRTH\" INTEGER NOT NULL ," + // 3: birth
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"BIRTH_STR\" TEXT," + // 5: birthStr
                "\"SIGNTURE\" TEXT," + // 6: signture
                "\"GENDER\" INTEGER NOT NULL ," + // 7: gender
                "\"USER_VOICE\" TEXT," + // 8: userVoice
                "\"VOICE_DURA\" INTEGER NOT NULL ," + // 9: voiceDura
                "\"FANS_NUM\" INTEGER NOT NULL ," + // 10: fansNum
                "\"FOLLOW_NUM\" INTEGER NOT NULL ," + // 11: followNum
                "\"FORTUNE\" INTEGER NOT NULL ," + // 12: fortune
                "\"DEF_USER\" INTEGER NOT NULL ," + // 13: defUser
                "\"USER_DESC\" TEXT," + // 14: userDesc
                "\"REGION\" TEXT," + // 15: region
                "\"USER_LEVEL\" INTEGER NOT NULL ," + // 16: userLevel
                "\"USER_EXPERIENCE\" INTEGER NOT NULL ," + // 17: userExperience
                "\"CHARM_LEVEL\" INTEGER NOT NULL ," + // 18: charmLevel
                "\"CHARM_EXPERIENCE\" INTEGER NOT NULL ," + // 19: charmExperience
                "\"CAR_ID\" INTEGER NOT NULL ," + // 20: carId
                "\"CAR_URL\" TEXT," + // 21: carUrl
                "\"PHONE\" TEXT," + // 22: phone
                "\"HEADWEAR_URL\" TEXT," + // 23: headwearUrl
                "\"CAR_NAME\" TEXT," + // 24: carName
                "\"FIND_NEW_USERS\" INTEGER NOT NULL ," + // 25: findNewUsers
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 26: createTime
                "\"TOL\" INTEGER NOT NULL ," + // 27: tol
                "\"GOLD_NUM\" INTEGER NOT NULL ," + // 28: goldNum
                "\"HAS_WX\" INTEGER NOT NULL ," + // 29: hasWx
                "\"HAS_QQ\" INTEGER NOT NULL ," + // 30: hasQq
                "\"SHARE_CODE\" TEXT," + // 31: shareCode
                "\"MCOIN_NUM\" INTEGER NOT NULL ," + // 32: mcoinNum
                "\"LIVENESS\" INTEGER NOT NULL ," + // 33: liveness
                "\"HEIGHT\" TEXT," + // 34: height
                "\"LABEL\" TEXT," + // 35: label
                "\"WEIGHT\" TEXT," + // 36: weight
                "\"HOBBY\" TEXT," + // 37: hobby
                "\"NEW_STATUS\" INTEGER NOT NULL ," + // 38: newStatus
                "\"DYNAMIC_HEADER\" INTEGER NOT NULL ," + // 39: dynamicHeader
                "\"STATUS\" INTEGER NOT NULL ," + // 40: status
                "\"IDENTITY\" INTEGER NOT NULL ," + // 41: identity
                "\"REAL_AUTH\" INTEGER NOT NULL ," + // 42: realAuth
                "\"NAME_AUTH\" INTEGER NOT NULL ," + // 43: nameAuth
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 44: isSelect
                "\"HOBBY_LIST\" TEXT," + // 45: hobbyList
                "\"PHOTO_NUM\" INTEGER NOT NULL ," + // 46: photoNum
                "\"WX_ID\" TEXT," + // 47: wxId
                "\"BE_INVITATION_CODE\" TEXT," + // 48: beInvitationCode
                "\"HAS_CHARGE\" INTEGER NOT NULL ," + // 49: hasCharge
                "\"CALL_ID\" INTEGER NOT NULL ," + // 50: callId
                "\"CALL_DIRECTION\" INTEGER NOT NULL ," + // 51: callDirection
                "\"IS_MVP\" INTEGER NOT NULL ," + // 52: isMvp
                "\"NOBLE_ID\" INTEGER NOT NULL ," + // 53: nobleId
                "\"NOBLE_NAME\" TEXT," + // 54: nobleName
                "\"NOBLE_URL\" TEXT," + // 55: nobleUrl
                "\"EXPIRE_DATE\" TEXT," + // 56: expireDate
                "\"ENTER_HIDE\" INTEGER NOT NULL ," + // 57: enterHide
                "\"RANK_HIDE\" INTEGER NOT NULL ," + // 58: rankHide
                "\"NOBLE_STATUS\" INTEGER NOT NULL ," + // 59: nobleStatus
                "\"OPEN_DATE\" TEXT," + // 60: openDate
                "\"COUNTRY_ABBREVIATION\" TEXT," + // 61: countryAbbreviation
                "\"COUNTRY_URL\" TEXT," + // 62: countryUrl
                "\"LEVEL_URL\" TEXT," + // 63: levelUrl
                "\"USER_IN_ROOM_UID\" INTEGER NOT NULL ," + // 64: userInRoomUid
                "\"IS_ROOM_MANAGER\" INTEGER NOT NULL ," + // 65: isRoomManager
                "\"IS_SUPER_ADMIN\" INTEGER NOT NULL ," + // 66: isSuperAdmin
                "\"CP_ID\" INTEGER NOT NULL ," + // 67: cpId
                "\"CP_LEVEL\" INTEGER NOT NULL ," + // 68: cpLevel
                "\"CP_NICK\" TEXT," + // 69: cpNick
                "\"HEADWEAR_ID\" INTEGER NOT NULL ," + // 70: headwearId
                "\"CP_UID\" INTEGER NOT NULL ," + // 71: cpUid
                "\"TAG_IDS\" TEXT," + // 72: tagIds
                "\"CP_AVATAR\" TEXT);"); // 73: cpAvatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite reports "no such table" and
        // execSQL throws; when true, the call is then a no-op. Dropping the table removes every
        // stored user row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(UserInfo entity) {
        super.attachEntity(entity);
        // Hands the entity the session stored by the constructor. readEntity builds entities
        // without a session, so this step is what links loaded entities to it.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Fills an insert or update statement from the entity, using bind position = ordinal + 1
     * because SQLite parameters count from 1. This overload works on Android's SQLiteStatement.
     * The DatabaseStatement overload below must bind the same positions in the same way, or stored
     * rows would differ depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Statements are compiled once and reused. Without clearing, a null field would leave the
        // previous entity's value in that slot. After clearing, every position this call does not
        // bind is NULL.
        stmt.clearBindings();
        // erbanNo, at ordinal 0, goes to parameter 1. uid follows at parameter 2, so the primary
        // key is not the first parameter.
        stmt.bindLong(1, entity.getErbanNo());
        // uid is bound like any other column. Because the table declares it INTEGER PRIMARY KEY, a
        // plain insert with a uid that already exists conflicts with the stored row.
        stmt.bindLong(2, entity.getUid());
 
        String nick = entity.getNick();
        // A null string is skipped rather than bound, so the cleared parameter stays NULL and
        // readEntity later restores null. An empty string is bound as it is and reads back as an
        // empty string.
        if (nick != null) {
            stmt.bindString(3, nick);
        }
        // Primitive fields are bound without a null check because they cannot be null, which
        // matches the NOT NULL integer columns. Int getters widen to long for bindLong, so gender
        // 2 is stored as 2L.
        stmt.bindLong(4, entity.getBirth());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String birthStr = entity.getBirthStr();
        if (birthStr != null) {
            stmt.bindString(6, birthStr);
        }
 
        String signture = entity.getSignture();
        if (signture != null) {
            stmt.bindString(7, signture);
        }
        stmt.bindLong(8, entity.getGender());
 
        String userVoice = entity.getUserVoice();
        if (userVoice != null) {
            stmt.bindString(9, userVoice);
        }
        stmt.bindLong(10, entity.getVoiceDura());
        stmt.bindLong(11, entity.getFansNum());
        stmt.bindLong(12, entity.getFollowNum());
        stmt.bindLong(13, entity.getFortune());
        stmt.bindLong(14, entity.getDefUser());
 
        String userDesc = entity.getUserDesc();
        if (userDesc != null) {
            stmt.bindString(15, userDesc);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(16, region);
        }
        stmt.bindLong(17, entity.getUserLevel());
        stmt.bindLong(18, entity.getUserExperience());
        stmt.bindLong(19, entity.getCharmLevel());
        stmt.bindLong(20, entity.getCharmExperience());
        stmt.bindLong(21, entity.getCarId());
 
        String carUrl = entity.getCarUrl();
        if (carUrl != null) {
            stmt.bindString(22, carUrl);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(23, phone);
        }
 
        String headwearUrl = entity.getHeadwearUrl();
        if (headwearUrl != null) {
            stmt.bindString(24, headwearUrl);
        }
 
        String carName = entity.getCarName();
        if (carName != null) {
            stmt.bindString(25, carName);
        }
        stmt.bindLong(26, entity.getFindNewUsers());
        stmt.bindLong(27, entity.getCreateTime());
        stmt.bindLong(28, entity.getTol());
        stmt.bindLong(29, entity.getGoldNum());
        // true becomes 1L and false becomes 0L. readEntity reverses this with getShort(...) != 0.
        stmt.bindLong(30, entity.getHasWx() ? 1L: 0L);
        stmt.bindLong(31, entity.getHasQq() ? 1L: 0L);
 
        String shareCode = entity.getShareCode();
        if (shareCode != null) {
            stmt.bindString(32, shareCode);
        }
        stmt.bindLong(33, entity.getMcoinNum());
        stmt.bindLong(34, entity.getLiveness());
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(35, height);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(36, label);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(37, weight);
        }
 
        String hobby = entity.getHobby();
        if (hobby != null) {
            stmt.bindString(38, hobby);
        }
        stmt.bindLong(39, entity.getNewStatus());
        stmt.bindLong(40, entity.getDynamicHeader() ? 1L: 0L);
        stmt.bindLong(41, entity.getStatus());
        stmt.bindLong(42, entity.getIdentity());
        stmt.bindLong(43, entity.getRealAuth());
        stmt.bindLong(44, entity.getNameAuth());
        stmt.bindLong(45, entity.getIsSelect() ? 1L: 0L);
 
        // A null list leaves HOBBY_LIST NULL, and readEntity then restores null without calling
        // the converter. Any non-null list, an empty one included, is stored as whatever text
        // convertToDatabaseValue returns.
        List<Long> hobbyList = entity.getHobbyList();
        if (hobbyList != null) {
            // convertToDatabaseValue is reached only with a non-null list, so on the write side
            // the converter never receives null.
            stmt.bindString(46, hobbyConverter.convertToDatabaseValue(hobbyList));
        }
        stmt.bindLong(47, entity.getPhotoNum());
 
        String wxId = entity.getWxId();
        if (wxId != null) {
            stmt.bindString(48, wxId);
        }
 
        String beInvitationCode = entity.getBeInvitationCode();
        if (beInvitationCode != null) {
            stmt.bindString(49, beInvitationCode);
        }
        stmt.bindLong(50, entity.getHasCharge());
        stmt.bindLong(51, entity.getCallId());
        stmt.bindLong(52, entity.getCallDirection());
        stmt.bindLong(53, entity.getIsMvp() ? 1L: 0L);
        stmt.bindLong(54, entity.getNobleId());
 
        String nobleName = entity.getNobleName();
        if (nobleName != null) {
            stmt.bindString(55, nobleName);
        }
 
        String nobleUrl = entity.getNobleUrl();
        if (nobleUrl != null) {
            stmt.bindString(56, nobleUrl);
        }
 
        String expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindString(57, expireDate);
        }
        stmt.bindLong(58, entity.getEnterHide());
        stmt.bindLong(59, entity.getRankHide());
        stmt.bindLong(60, entity.getNobleStatus());
 
        String openDate = entity.getOpenDate();
        if (openDate != null) {
            stmt.bindString(61, openDate);
        }
 
        String countryAbbreviation = entity.getCountryAbbreviation();
        if (countryAbbreviation != null) {
            stmt.bindString(62, countryAbbreviation);
        }
 
        String countryUrl = entity.getCountryUrl();
        if (countryUrl != null) {
            stmt.bindString(63, countryUrl);
        }
 
        String levelUrl = entity.getLevelUrl();
        if (levelUrl != null) {
            stmt.bindString(64, levelUrl);
        }
        stmt.bindLong(65, entity.getUserInRoomUid());
        stmt.bindLong(66, entity.getIsRoomManager() ? 1L: 0L);
        stmt.bindLong(67, entity.getIsSuperAdmin() ? 1L: 0L);
        stmt.bindLong(68, entity.getCpId());
        stmt.bindLong(69, entity.getCpLevel());
 
        String cpNick = entity.getCpNick();
        if (cpNick != null) {
            stmt.bindString(70, cpNick);
        }
        stmt.bindLong(71, entity.getHeadwearId());
        stmt.bindLong(72, entity.getCpUid());
 
        String tagIds = entity.getTagIds();
        if (tagIds != null) {
            stmt.bindString(73, tagIds);
        }
 
        // 74 is the highest position used, equal to the number of columns declared in createTable.
        String cpAvatar = entity.getCpAvatar();
        if (cpAvatar != null) {
            stmt.bindString(74, cpAvatar);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, but through greenDAO's DatabaseStatement
     * wrapper. Any change to one list of positions has to be copied to the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Cleared for the same reason as in the other overload: a reused statement would otherwise
        // keep the previous entity's values in the slots this call leaves unbound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getErbanNo());
        stmt.bindLong(2, entity.getUid());
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(3, nick);
        }
        stmt.bindLong(4, entity.getBirth());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String birthStr = entity.getBirthStr();
        if (birthStr != null) {
            stmt.bindString(6, birthStr);
        }
 
        String signture = entity.getSignture();
        if (signture != null) {
            stmt.bindString(7, signture);
        }
        stmt.bindLong(8, entity.getGender());
 
        String userVoice = entity.getUserVoice();
        if (userVoice != null) {
            stmt.bindString(9, userVoice);
        }
        stmt.bindLong(10, entity.getVoiceDura());
        stmt.bindLong(11, entity.getFansNum());
        stmt.bindLong(12, entity.getFollowNum());
        stmt.bindLong(13, entity.getFortune());
        stmt.bindLong(14, entity.getDefUser());
 
        String userDesc = entity.getUserDesc();
        if (userDesc != null) {
            stmt.bindString(15, userDesc);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(16, region);
        }
        stmt.bindLong(17, entity.getUserLevel());
        stmt.bindLong(18, entity.getUserExperience());
        stmt.bindLong(19, entity.getCharmLevel());
        stmt.bindLong(20, entity.getCharmExperience());
        stmt.bindLong(21, entity.getCarId());
 
        String carUrl = entity.getCarUrl();
        if (carUrl != null) {
            stmt.bindString(22, carUrl);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(23, phone);
        }
 
        String headwearUrl = entity.getHeadwearUrl();
        if (headwearUrl != null) {
            stmt.bindString(24, headwearUrl);
        }
 
        String carName = entity.getCarName();
        if (carName != null) {
            stmt.bindString(25, carName);
        }
        stmt.bindLong(26, entity.getFindNewUsers());
        stmt.bindLong(27, entity.getCreateTime());
        stmt.bindLong(28, entity.getTol());
        stmt.bindLong(29, entity.getGoldNum());
        stmt.bindLong(30, entity.getHasWx() ? 1L: 0L);
        stmt.bindLong(31, entity.getHasQq() ? 1L: 0L);
 
        String shareCode = entity.getShareCode();
        if (shareCode != null) {
            stmt.bindString(32, shareCode);
        }
        stmt.bindLong(33, entity.getMcoinNum());
        stmt.bindLong(34, entity.getLiveness());
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(35, height);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(36, label);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(37, weight);
        }
 
        String hobby = entity.getHobby();
        if (hobby != null) {
            stmt.bindString(38, hobby);
        }
        stmt.bindLong(39, entity.getNewStatus());
        stmt.bindLong(40, entity.getDynamicHeader() ? 1L: 0L);
        stmt.bindLong(41, entity.getStatus());
        stmt.bindLong(42, entity.getIdentity());
        stmt.bindLong(43, entity.getRealAuth());
        stmt.bindLong(44, entity.getNameAuth());
        stmt.bindLong(45, entity.getIsSelect() ? 1L: 0L);
 
        // Same converter and same null rule as the other overload, so HOBBY_LIST gets identical
        // text whichever statement type runs.
        List<Long> hobbyList = entity.getHobbyList();
        if (hobbyList != null) {
            stmt.bindString(46, hobbyConverter.convertToDatabaseValue(hobbyList));
        }
        stmt.bindLong(47, entity.getPhotoNum());
 
        String wxId = entity.getWxId();
        if (wxId != null) {
            stmt.bindString(48, wxId);
        }
 
        String beInvitationCode = entity.getBeInvitationCode();
        if (beInvitationCode != null) {
            stmt.bindString(49, beInvitationCode);
        }
        stmt.bindLong(50, entity.getHasCharge());
        stmt.bindLong(51, entity.getCallId());
        stmt.bindLong(52, entity.getCallDirection());
        stmt.bindLong(53, entity.getIsMvp() ? 1L: 0L);
        stmt.bindLong(54, entity.getNobleId());
 
        String nobleName = entity.getNobleName();
        if (nobleName != null) {
            stmt.bindString(55, nobleName);
        }
 
        String nobleUrl = entity.getNobleUrl();
        if (nobleUrl != null) {
            stmt.bindString(56, nobleUrl);
        }
 
        String expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindString(57, expireDate);
        }
        stmt.bindLong(58, entity.getEnterHide());
        stmt.bindLong(59, entity.getRankHide());
        stmt.bindLong(60, entity.getNobleStatus());
 
        String openDate = entity.getOpenDate();
        if (openDate != null) {
            stmt.bindString(61, openDate);
        }
 
        String countryAbbreviation = entity.getCountryAbbreviation();
        if (countryAbbreviation != null) {
            stmt.bindString(62, countryAbbreviation);
        }
 
        String countryUrl = entity.getCountryUrl();
        if (countryUrl != null) {
            stmt.bindString(63, countryUrl);
        }
 
        String levelUrl = entity.getLevelUrl();
        if (levelUrl != null) {
            stmt.bindString(64, levelUrl);
        }
        stmt.bindLong(65, entity.getUserInRoomUid());
        stmt.bindLong(66, entity.getIsRoomManager() ? 1L: 0L);
        stmt.bindLong(67, entity.getIsSuperAdmin() ? 1L: 0L);
        stmt.bindLong(68, entity.getCpId());
        stmt.bindLong(69, entity.getCpLevel());
 
        String cpNick = entity.getCpNick();
        if (cpNick != null) {
            stmt.bindString(70, cpNick);
        }
        stmt.bindLong(71, entity.getHeadwearId());
        stmt.bindLong(72, entity.getCpUid());
 
        String tagIds = entity.getTagIds();
        if (tagIds != null) {
            stmt.bindString(73, tagIds);
        }
 
        String cpAvatar = entity.getCpAvatar();
        if (cpAvatar != null) {
            stmt.bindString(74, cpAvatar);
        }
    }

    @Override
    public Long getKey(UserInfo entity) {
        // Returns uid boxed as a Long. The value is never null for a non-null entity, because the
        // uid property is a primitive long.
        if(entity != null) {
            return entity.getUid();
        } else {
            // A null entity yields a null key rather than an exception.
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // uid is a primitive long, so its value cannot show whether an entity was ever stored.
        // Instead of answering, this method throws UnsupportedOperationException, and callers must
        // not depend on it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, reading column offset + ordinal for each
        // property. offset is where this entity's columns begin in the row, so with offset 0 uid
        // comes from column 1, and with offset 5 it comes from column 6. Text columns are checked
        // with isNull first so that NULL becomes null, while integer columns are read directly.
        // The argument order must match the UserInfo constructor's parameter order exactly.
        // Swapping two neighbouring long or int arguments would still compile but would put values
        // into the wrong fields.
        UserInfo entity = new UserInfo(
            cursor.getLong(offset + 0), // erbanNo
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nick
            cursor.getLong(offset + 3), // birth
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthStr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signture
            cursor.getInt(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userVoice
            cursor.getInt(offset + 9), // voiceDura
            cursor.getLong(offset + 10), // fansNum
            cursor.getLong(offset + 11), // followNum
            cursor.getLong(offset + 12), // fortune
            cursor.getInt(offset + 13), // defUser
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userDesc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // region
            cursor.getInt(offset + 16), // userLevel
            cursor.getLong(offset + 17), // userExperience
            cursor.getInt(offset + 18), // charmLevel
            cursor.getLong(offset + 19), // charmExperience
            cursor.getInt(offset + 20), // carId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // carUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // phone
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // headwearUrl
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // carName
            cursor.getInt(offset + 25), // findNewUsers
            cursor.getLong(offset + 26), // createTime
            cursor.getLong(offset + 27), // tol
            cursor.getInt(offset + 28), // goldNum
            cursor.getShort(offset + 29) != 0, // hasWx
            cursor.getShort(offset + 30) != 0, // hasQq
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // shareCode
            cursor.getInt(offset + 32), // mcoinNum
            cursor.getInt(offset + 33), // liveness
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // height
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // label
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // weight
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // hobby
            cursor.getInt(offset + 38), // newStatus
            cursor.getShort(offset + 39) != 0, // dynamicHeader
            cursor.getInt(offset + 40), // status
            cursor.getInt(offset + 41), // identity
            cursor.getInt(offset + 42), // realAuth
            cursor.getInt(offset + 43), // nameAuth
            cursor.getShort(offset + 44) != 0, // isSelect
            cursor.isNull(offset + 45) ? null : hobbyConverter.convertToEntityProperty(cursor.getString(offset + 45)), // hobbyList
            cursor.getInt(offset + 46), // photoNum
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // wxId
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // beInvitationCode
            cursor.getInt(offset + 49), // hasCharge
            cursor.getLong(offset + 50), // callId
            cursor.getInt(offset + 51), // callDirection
            cursor.getShort(offset + 52) != 0, // isMvp
            cursor.getInt(offset + 53), // nobleId
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // nobleName
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // nobleUrl
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // expireDate
            cursor.getInt(offset + 57), // enterHide
            cursor.getInt(offset + 58), // rankHide
            cursor.getInt(offset + 59), // nobleStatus
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // openDate
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // countryAbbreviation
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // countryUrl
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // levelUrl
            cursor.getLong(offset + 64), // userInRoomUid
            cursor.getShort(offset + 65) != 0, // isRoomManager
            cursor.getShort(offset + 66) != 0, // isSuperAdmin
            cursor.getLong(offset + 67), // cpId
            cursor.getInt(offset + 68), // cpLevel
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // cpNick
            cursor.getLong(offset + 70), // headwearId
            cursor.getLong(offset + 71), // cpUid
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // tagIds
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73) // cpAvatar
        );
        // The entity is returned without a session. It is linked only when the base class attaches
        // it through attachEntity.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity. The two methods must read the same positions, or reloading
        // an entity would give different values from loading it fresh.
        entity.setErbanNo(cursor.getLong(offset + 0));
        // uid is overwritten too, so refilling from a row with a different key changes which user
        // this instance represents.
        entity.setUid(cursor.getLong(offset + 1));
        entity.setNick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirth(cursor.getLong(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSignture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.getInt(offset + 7));
        entity.setUserVoice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVoiceDura(cursor.getInt(offset + 9));
        entity.setFansNum(cursor.getLong(offset + 10));
        entity.setFollowNum(cursor.getLong(offset + 11));
        entity.setFortune(cursor.getLong(offset + 12));
        entity.setDefUser(cursor.getInt(offset + 13));
        entity.setUserDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRegion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserLevel(cursor.getInt(offset + 16));
        entity.setUserExperience(cursor.getLong(offset + 17));
        entity.setCharmLevel(cursor.getInt(offset + 18));
        entity.setCharmExperience(cursor.getLong(offset + 19));
        entity.setCarId(cursor.getInt(offset + 20));
        entity.setCarUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPhone(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHeadwearUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCarName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFindNewUsers(cursor.getInt(offset + 25));
        entity.setCreateTime(cursor.getLong(offset + 26));
        entity.setTol(cursor.getLong(offset + 27));
        entity.setGoldNum(cursor.getInt(offset + 28));
        // Booleans are read with getShort and compared with zero. The 1 written by bindValues
        // gives true, 0 gives false, and any other nonzero integer also gives true.
        entity.setHasWx(cursor.getShort(offset + 29) != 0);
        entity.setHasQq(cursor.getShort(offset + 30) != 0);
        entity.setShareCode(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setMcoinNum(cursor.getInt(offset + 32));
        entity.setLiveness(cursor.getInt(offset + 33));
        entity.setHeight(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLabel(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setWeight(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setHobby(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setNewStatus(cursor.getInt(offset + 38));
        entity.setDynamicHeader(cursor.getShort(offset + 39) != 0);
        entity.setStatus(cursor.getInt(offset + 40));
        entity.setIdentity(cursor.getInt(offset + 41));
        entity.setRealAuth(cursor.getInt(offset + 42));
        entity.setNameAuth(cursor.getInt(offset + 43));
        entity.setIsSelect(cursor.getShort(offset + 44) != 0);
        // A NULL column becomes null without calling the converter. Only non-null text reaches
        // convertToEntityProperty, the read-side counterpart of the convertToDatabaseValue call in
        // bindValues.
        entity.setHobbyList(cursor.isNull(offset + 45) ? null : hobbyConverter.convertToEntityProperty(cursor.getString(offset + 45)));
        entity.setPhotoNum(cursor.getInt(offset + 46));
        entity.setWxId(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setBeInvitationCode(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setHasCharge(cursor.getInt(offset + 49));
        entity.setCallId(cursor.getLong(offset + 50));
        entity.setCallDirection(cursor.getInt(offset + 51));
        entity.setIsMvp(cursor.getShort(offset + 52) != 0);
        entity.setNobleId(cursor.getInt(offset + 53));
        entity.setNobleName(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setNobleUrl(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setExpireDate(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setEnterHide(cursor.getInt(offset + 57));
        entity.setRankHide(cursor.getInt(offset + 58));
        entity.setNobleStatus(cursor.getInt(offset + 59));
        entity.setOpenDate(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setCountryAbbreviation(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setCountryUrl(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setLevelUrl(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setUserInRoomUid(cursor.getLong(offset + 64));
        entity.setIsRoomManager(cursor.getShort(offset + 65) != 0);
        entity.setIsSuperAdmin(cursor.getShort(offset + 66) != 0);
        entity.setCpId(cursor.getLong(offset + 67));
        entity.setCpLevel(cursor.getInt(offset + 68));
        entity.setCpNick(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setHeadwearId(cursor.getLong(offset + 70));
        entity.setCpUid(cursor.getLong(offset + 71));
        entity.setTagIds(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        // Last column, at cursor position offset + 73, which bindValues fills at parameter 74.
        entity.setCpAvatar(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, without building an entity. uid sits at column 1 after erbanNo, so
        // the read is offset + 1, not offset + 0.
        return cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // uid is declared INTEGER PRIMARY KEY and so is SQLite's rowid, which means the row id
        // returned by the insert equals the uid that was bound. For example, inserting a user with
        // uid 1005 returns 1005, and this setter leaves uid at 1005.
        entity.setUid(rowId);
        // The boxed key returned here is the one the base class uses to attach the newly inserted
        // entity.
        return Long.valueOf(rowId);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that UserInfo objects may be changed in place. This
        // DAO supports that through the setter-based readEntity and the setUid call in
        // updateKeyAfterInsert.
        return true;
    }
    
}
