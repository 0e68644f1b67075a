/*
 * Holds one user's profile, covering identity, avatar, birthday, counters, levels, noble status,
 * couple link, clan, badges, photos, videos and related users. An instance comes from the default
 * constructor, the positional constructor, or the JSONObject constructor. The JSONObject
 * constructor reads flat keys and the nested "userNobleInfo" object, and fills every list field
 * through the private parse helpers. A few getters derive values: the origin avatar fallback, the
 * constellation string, the cached SVGA entity, and the couple and noble flags. Persistence calls
 * (getPrivatePhoto, delete, refresh, update) need __setDaoSession first, otherwise they throw
 * DaoException.
 */
package com.xiaofeng.xchat_core.user.bean;

import android.text.SpannableString;
import android.text.TextUtils;

import com.xiaofeng.dao.UserInfoDao;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.utils.StarUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserBadgeCount;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

import dao.DaoSession;

/**
 * Implements Serializable, so Java serialization writes every non-transient field, including the
 * lists and the cached svgakvEntity. The DAO session fields are transient, so a deserialized copy
 * starts detached from any DAO context.
 */
public class UserInfo implements Serializable {


    /**
     * Fixing the UID at 1 keeps Java serialization from rejecting older streams when fields
     * change. Fields added since then come back with Java defaults, and fields no longer declared
     * are ignored.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    private long uid;

    /**
     * 用户uid对应的用户号
     */
    private long erbanNo;

    /**
     * 昵称
     */
    private String nick;

    /**
     * 头像
     */
    private String avatar;
    /**
     * Read through getOriginAvatar, which returns avatar instead whenever this is null or
     * zero-length.
     */
    private String originAvatar;
    /**
     * Set only by the JSONObject constructor; there is no setter, and the positional constructor
     * leaves it null.
     */
    private String staticAvatar;
    /**
     * Like colorNameId, this is assigned only from JSON and exposed only through a getter.
     */
    private int uniqueUserId;
    private int colorNameId;

    /**
     * Gson fills this field from the JSON key named in the annotation, not from the field name.
     * The JSONObject constructor reads the same key by hand, so both parse paths agree. The same
     * holds for the two annotated fields below.
     */
    @SerializedName("putForWarStatus")
    private int showPublicFans;
    @SerializedName("exchangeStatus")
    private int showPublicFollower;
    @SerializedName("transferStatus")
    private int showFansContact;

    /**
     * 用户生日时间戳
     */
    private long birth;

    /**
     * Read from JSON alongside birthStr, with no setter. The positional constructor does not take
     * it.
     */
    private String birthDate;

    /**
     * couldModifyBirth tests this value against zero, so a missing JSON key (optInt gives 0) reads
     * as "modifiable".
     */
    private int birthStatus;

    /**
     * 用户生日
     */
    private String birthStr;

    /**
     * Returns true only for birthStatus 0. Example: birthStatus 1 gives false, and an instance
     * built with the default constructor gives true.
     */
    public boolean couldModifyBirth() {
        return birthStatus == 0;
    }

    /**
     * 个性签名
     */
    private String signture;

    /**
     * 性别,1:男 2:女
     */
    private int gender;

    /**
     * 用户声音url
     */
    private String userVoice;

    /**
     * 用户声音的时长
     */
    private int voiceDura;

    /**
     * 粉丝数
     */
    private long fansNum;

    /**
     * 朋友数
     */
    private long friendsNum;

    public void setFriendsNum(long friendsNum) {
        this.friendsNum = friendsNum;
    }

    /**
     * 关注数
     */
    private long followNum;

    /**
     * 财富值
     */
    private long fortune;

    /**
     * 是否是默认用户
     */
    private int defUser;
    /**
     * 所在城市
     */
    private String region;
    /**
     * 用户描述
     */
    private String userDesc;
    /**
     * 私密照片墙
     */
    private List<UserPhoto> privatePhoto;

    /**
     * 经验等级
     */
    private int userLevel;

    /**
     * 经验值
     */
    private long userExperience;

    /**
     * 魅力等级
     */
    private int charmLevel;

    /**
     * 魅力值
     */
    private long charmExperience;

    /**
     * 电话
     */
    private String phone;
    /**
     * carId
     */
    private int carId;
    /**
     * carUrl
     */
    private String carUrl;
    /**
     * carName
     */
    private String carName;
    /**
     * 头饰url
     */
    private String headwearUrl;
    /**
     * 注册时间
     */
    private long createTime;
    private long tol;
    /**
     * 是否是新人
     */
    private int findNewUsers;
    /**
     * 微信绑定状态
     */
    private boolean hasWx;
    /**
     * Qq绑定状态
     */
    private boolean hasQq;

    private int goldNum;

    private int mcoinNum;

    private int liveness;

    private String height;

    private String label;

    private String weight;

    private String hobby;

    private int newStatus;
    private boolean dynamicHeader;
    private int status;
    private int identity;
    private int realAuth;
    private int nameAuth;
    /**
     * Starts true for the default and positional paths. The JSONObject constructor overwrites it
     * with optBoolean, which turns it false when the "isSelect" key is absent.
     */
    private boolean isSelect = true;
    /**
     * Holds ids as boxed Longs. After JSON parsing it is never null; it is empty when "hobbyList"
     * is missing.
     */
    private List<Long> hobbyList;
    private int photoNum;
    private String wxId;

    private String beInvitationCode;
    private int hasCharge;

    /**
     * callId
     */
    private long callId;
    /**
     * 房间内1v1的呼叫方向
     */
    private int callDirection;
    private boolean isMvp;
    /**
     * 房间内是否为管理员
     */
    private boolean isRoomManager;

    /**
     * 是否为超管
     */
    private boolean isSuperAdmin;

    /**
     * 邀请码
     */
    private String shareCode;

    /**
     * A positive value makes hadVip true. It is also passed to getVipName and baked into the
     * cached SVGA entity.
     */
    private int nobleId;

    /**
     * isDynamicHeader and getDynamicHeader both return this same field.
     */
    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    /**
     * 贵族名字
     */
    private String nobleName;

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    /**
     * 贵族图标
     */
    private String nobleUrl;

    public String getNobleUrl() {
        return nobleUrl;
    }

    public void setNobleUrl(String nobleUrl) {
        this.nobleUrl = nobleUrl;
    }

    /**
     * 贵族过期时间
     */
    private String expireDate;

    /**
     * 是否隐身
     */
    private int enterHide;

    /**
     * 是否榜单隐身
     */
    private int rankHide;

    /**
     * 贵族开通状态
     */
    private int nobleStatus;


    /**
     * 贵族开通时间
     */
    private String openDate;


    private String countryAbbreviation;
    private String countryUrl;
    private String levelUrl;

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public String getCountryAbbreviation() {
        return countryAbbreviation;
    }

    public void setCountryAbbreviation(String countryAbbreviation) {
        this.countryAbbreviation = countryAbbreviation;
    }

    public String getCountryUrl() {
        return countryUrl;
    }

    public void setCountryUrl(String countryUrl) {
        this.countryUrl = countryUrl;
    }

    /**
     * 头饰ID
     */
    private long headwearId;


    /**
     * cpId
     */
    private long cpId;

    /**
     * cp等级
     */
    private int cpLevel;

    /**
     * cp 昵称
     */
    private String cpNick;

    /**
     * 当前所在房间uid
     */
    private long userInRoomUid;

    /**
     * 资料卡Id
     */
    private int dataCardId;


    /**
     * cpUid
     */
    private long cpUid;
    /**
     * 标签ID
     */
    private String tagIds;


    /**
     * cp头像
     */
    private String cpAvatar;

    /**
     * 标签列表
     */
    private List<TagInfoBean> tagInfo;

    /**
     * Cache built lazily by getSvgakvEntity from a snapshot of other fields. It has no setter and
     * is not reset when those fields change.
     */
    private SVGAKVEntity svgakvEntity;

    /**
     * 家族信息
     */
    private long clanId;
    /**
     * The clan fields, like clanId, are filled only by the JSONObject constructor or their
     * setters. The positional constructor leaves them at 0 or null.
     */
    private int clanLevel;
    private String clanBadgeName;
    private int clanMemberLevel;
    private int clanMemberType;

    public long getClanId() {
        return clanId;
    }

    public void setClanId(long clanId) {
        this.clanId = clanId;
    }

    public int getClanLevel() {
        return clanLevel;
    }

    public void setClanLevel(int clanLevel) {
        this.clanLevel = clanLevel;
    }

    public String getClanBadgeName() {
        return clanBadgeName;
    }

    public void setClanBadgeName(String clanBadgeName) {
        this.clanBadgeName = clanBadgeName;
    }

    public int getClanMemberLevel() {
        return clanMemberLevel;
    }

    public void setClanMemberLevel(int clanMemberLevel) {
        this.clanMemberLevel = clanMemberLevel;
    }

    public int getClanMemberType() {
        return clanMemberType;
    }

    public void setClanMemberType(int clanMemberType) {
        this.clanMemberType = clanMemberType;
    }


    /**
     * userBadgeList
     */
    private List<BadgeBean> userBadge;

    /**
     * The JSONObject constructor always assigns a new UserBadgeCount here, even when the key is
     * absent.
     */
    private UserBadgeCount userBadgeCount;

    public UserBadgeCount getUserBadgeCount() {
        return userBadgeCount;
    }

    public void setUserBadgeCount(UserBadgeCount userBadgeCount) {
        this.userBadgeCount = userBadgeCount;
    }

    /**
     * Filled by parseVideo. It is non-null after JSON parsing and null after the other two
     * constructors.
     */
    private List<UserVideo> video;

    /**
     * 用户配置
     */
    private UserConfigBean userConfig;

    /**
     * 兄弟的list
     */
    private List<BrotherUserBean> brotherUsersList;

    /**
     * Not read by the JSONObject constructor, so it stays 0 unless setBrotherId is called.
     */
    private int brotherId;

    public int getBrotherId() {
        return brotherId;
    }

    public void setBrotherId(int brotherId) {
        this.brotherId = brotherId;
    }

    public List<BrotherUserBean> getBrotherUsersList() {
        return brotherUsersList;
    }

    public void setBrotherUsersList(List<BrotherUserBean> brotherUsersList) {
        this.brotherUsersList = brotherUsersList;
    }

    /**
     * Leaves every list field null. getPrivatePhoto will therefore try a DAO query on an instance
     * built this way.
     */
    public UserInfo() {
        isSelect = true;
    }

    /**
     * Assigns only the parameters listed, in the given order. Every field not listed stays at its
     * Java default: originAvatar, friendsNum, birthDate, birthStatus, dataCardId, the clan fields,
     * the lists, userConfig and brotherId. Because many parameters share a type, a swapped
     * argument compiles without error, so callers must match the order exactly.
     */
    public UserInfo(long erbanNo, long uid, String nick, long birth, String avatar,
                    String birthStr, String signture, int gender, String userVoice, int voiceDura,
                    long fansNum, long followNum, long fortune, int defUser, String userDesc,
                    String region, int userLevel, long userExperience, int charmLevel,
                    long charmExperience, int carId, String carUrl, String phone,
                    String headwearUrl, String carName, int findNewUsers, long createTime, long tol,
                    int goldNum, boolean hasWx, boolean hasQq, String shareCode, int mcoinNum,
                    int liveness, String height, String label, String weight, String hobby,
                    int newStatus, boolean dynamicHeader, int status, int identity, int realAuth,
                    int nameAuth, boolean isSelect, List<Long> hobbyList, int photoNum, String wxId,
                    String beInvitationCode, int hasCharge, long callId, int callDirection,
                    boolean isMvp, int nobleId, String nobleName, String nobleUrl, String expireDate,
                    int enterHide, int rankHide, int nobleStatus, String openDate, String countryAbbreviation,
                    String countryUrl, String levelUrl, long userInRoomUid, boolean isRoomManager,
                    boolean isSuperAdmin, long cpId, int cpLevel, String cpNick, long headwearId, long cpUid, String tagIds, String cpAvatar) {
        this.erbanNo = erbanNo;
        this.uid = uid;
        this.nick = nick;
        this.birth = birth;
        this.avatar = avatar;
        this.birthStr = birthStr;
        this.signture = signture;
        this.gender = gender;
        this.userVoice = userVoice;
        this.voiceDura = voiceDura;
        this.fansNum = fansNum;
        this.followNum = followNum;
        this.fortune = fortune;
        this.defUser = defUser;
        this.userDesc = userDesc;
        this.region = region;
        this.userLevel = userLevel;
        this.userExperience = userExperience;
        this.charmLevel = charmLevel;
        this.charmExperience = charmExperience;
        this.carId = carId;
        this.carUrl = carUrl;
        this.phone = phone;
        this.headwearUrl = headwearUrl;
        this.carName = carName;
        this.findNewUsers = findNewUsers;
        this.createTime = createTime;
        this.tol = tol;
        this.goldNum = goldNum;
        this.hasWx = hasWx;
        this.hasQq = hasQq;
        this.shareCode = shareCode;
        this.mcoinNum = mcoinNum;
        this.liveness = liveness;
        this.height = height;
        this.label = label;
        this.weight = weight;
        this.hobby = hobby;
        this.newStatus = newStatus;
        this.dynamicHeader = dynamicHeader;
        this.status = status;
        this.identity = identity;
        this.realAuth = realAuth;
        this.nameAuth = nameAuth;
        this.isSelect = isSelect;
        this.hobbyList = hobbyList;
        this.photoNum = photoNum;
        this.wxId = wxId;
        this.beInvitationCode = beInvitationCode;
        this.hasCharge = hasCharge;
        this.callId = callId;
        this.callDirection = callDirection;
        this.isMvp = isMvp;
        this.nobleId = nobleId;
        this.nobleName = nobleName;
        this.nobleUrl = nobleUrl;
        this.expireDate = expireDate;
        this.enterHide = enterHide;
        this.rankHide = rankHide;
        this.nobleStatus = nobleStatus;
        this.openDate = openDate;
        this.countryAbbreviation = countryAbbreviation;
        this.countryUrl = countryUrl;
        this.levelUrl = levelUrl;
        this.userInRoomUid = userInRoomUid;
        this.isRoomManager = isRoomManager;
        this.isSuperAdmin = isSuperAdmin;
        this.cpId = cpId;
        this.cpLevel = cpLevel;
        this.cpNick = cpNick;
        this.headwearId = headwearId;
        this.cpUid = cpUid;
        this.tagIds = tagIds;
        this.cpAvatar = cpAvatar;
    }


    public List<BadgeBean> getUserBadge() {
        return userBadge;
    }

    public void setUserBadge(List<BadgeBean> userBadge) {
        this.userBadge = userBadge;
    }

    /**
     * Builds the object from a server-style JSONObject. The opt* getters never throw: a missing
     * key gives "" for strings, 0 for numbers and false for booleans. As a result, strings read
     * here are empty rather than null when their keys are absent.
     */
    public UserInfo(JSONObject jsonObject) {
        // When this check fails, nothing below runs. All fields keep Java defaults, isSelect stays
        // true, and the list fields stay null, just as with the default constructor.
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.erbanNo = jsonObject.optLong("erbanNo");
            this.uid = jsonObject.optLong("uid");
            this.nick = jsonObject.optString("nick");
            this.birth = jsonObject.optLong("birth");
            this.avatar = jsonObject.optString("avatar");
            this.originAvatar = jsonObject.optString("originAvatar");
            this.staticAvatar = jsonObject.optString("staticAvatar");
            this.uniqueUserId = jsonObject.optInt("uniqueUserId");
            this.colorNameId = jsonObject.optInt("colorNameId");
            // These three fields are read from keys whose names differ from the field names,
            // matching the SerializedName annotations on the fields.
            showPublicFans = jsonObject.optInt("putForWarStatus");
            showPublicFollower = jsonObject.optInt("exchangeStatus");
            showFansContact = jsonObject.optInt("transferStatus");
            this.birthStr = jsonObject.optString("birthStr");
            this.birthDate = jsonObject.optString("birthDate");
            this.birthStatus = jsonObject.optInt("birthStatus");
            this.signture = jsonObject.optString("signture");
            this.gender = jsonObject.optInt("gender");
            this.userVoice = jsonObject.optString("userVoice");
            this.voiceDura = jsonObject.optInt("voiceDura");
            this.fansNum = jsonObject.optLong("fansNum");
            this.friendsNum = jsonObject.optLong("friendsNum");
            this.followNum = jsonObject.optLong("followNum");
            this.fortune = jsonObject.optLong("fortune");
            this.defUser = jsonObject.optInt("defUser");
            this.userDesc = jsonObject.optString("userDesc");
            this.region = jsonObject.optString("region");
            // Each parse helper creates its list if it is null and appends to it. On a fresh
            // object that leaves exactly the parsed elements. The helpers touch only their own
            // field, so their position among the scalar reads does not matter.
            parsePrivatePhoto(jsonObject.optJSONArray("privatePhoto"));
            parseTagId(jsonObject.optJSONArray("tagInfo"));
            this.userLevel = jsonObject.optInt("userLevel");
            parseVideo(jsonObject.optJSONArray("video"));
            this.userExperience = jsonObject.optLong("userExperience");
            this.charmLevel = jsonObject.optInt("charmLevel");
            this.charmExperience = jsonObject.optLong("charmExperience");
            this.carUrl = jsonObject.optString("carUrl");
            this.carId = jsonObject.optInt("carId");
            this.phone = jsonObject.optString("phone");
            this.headwearUrl = jsonObject.optString("headwearUrl");
            this.carName = jsonObject.optString("carName");
            this.findNewUsers = jsonObject.optInt("findNewUsers");
            this.createTime = jsonObject.optLong("createTime");
            this.tol = jsonObject.optLong("tol");
            this.goldNum = jsonObject.optInt("goldNum");
            this.hasWx = jsonObject.optBoolean("hasWx");
            this.hasQq = jsonObject.optBoolean("hasQq");
            this.shareCode = jsonObject.optString("shareCode");
            this.mcoinNum = jsonObject.optInt("mcoinNum");
            this.liveness = jsonObject.optInt("liveness");
            this.height = jsonObject.optString("height");
            this.label = jsonObject.optString("label");
            this.weight = jsonObject.optString("weight");
            this.hobby = jsonObject.optString("hobby");
            this.newStatus = jsonObject.optInt("newStatus");
            this.dynamicHeader = jsonObject.optBoolean("dynamicHeader");
            this.status = jsonObject.optInt("status");
            this.identity = jsonObject.optInt("identity");
            this.realAuth = jsonObject.optInt("realAuth");
            this.nameAuth = jsonObject.optInt("nameAuth");
            // optBoolean yields false for a missing key, so a payload without "isSelect" flips the
            // field default of true to false.
            this.isSelect = jsonObject.optBoolean("isSelect");
            parseHobbyList(jsonObject.optJSONArray("hobbyList"));
            this.photoNum = jsonObject.optInt("photoNum");
            this.wxId = jsonObject.optString("wxId");
            this.beInvitationCode = jsonObject.optString("beInvitationCode");
            this.hasCharge = jsonObject.optInt("hasCharge");
            this.callId = jsonObject.optLong("callId");
            this.callDirection = jsonObject.optInt("callDirection");
            this.isMvp = jsonObject.optBoolean("isMvp");
            // optJSONObject returns null when "userConfig" is absent or not an object. That null
            // is passed straight to the UserConfigBean constructor, so userConfig is always a new
            // instance after this constructor.
            this.userConfig = new UserConfigBean(jsonObject.optJSONObject("userConfig"));
            this.nobleId = jsonObject.optInt("nobleId");
            this.nobleName = jsonObject.optString("nobleName");
            this.nobleUrl = jsonObject.optString("nobleUrl");
            this.countryAbbreviation = jsonObject.optString("countryAbbreviation");
            this.countryUrl = jsonObject.optString("countryUrl");
            this.levelUrl = jsonObject.optString("levelUrl");
            this.userInRoomUid = jsonObject.optLong("userInRoomUid");
            this.isRoomManager = jsonObject.optBoolean("isRoomManager");
            this.isSuperAdmin = jsonObject.optBoolean("isSuperAdmin");


            // The raw tag id string is kept separately from the parsed tagInfo list. Neither is
            // derived from the other here.
            this.tagIds = jsonObject.optString("tagIds");
            // dataCardId is read here but is not a parameter of the positional constructor.
            this.dataCardId = jsonObject.optInt("dataCardId");

            // The noble fields expireDate, enterHide, rankHide, nobleStatus and openDate come only
            // from this nested object. Top-level keys of those names are not read, so without
            // "userNobleInfo" these fields keep their defaults.
            JSONObject userNobleDTO = jsonObject.optJSONObject("userNobleInfo");
            if (EmptyUtils.isNotEmpty(userNobleDTO)) {
                String dateStr = userNobleDTO.optString("expireDate");
                // A missing key gives "", and a whitespace-only value fails the trimmed test. In
                // both cases expireDate is left untouched, which here means null.
                if (!TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(dateStr.trim())) {
                    dateStr = dateStr.trim();
                    // Example: the raw value "  abc 10:00 " trims to "abc 10:00". The first space
                    // is at index 3, so expireDate becomes "abc". A value with no space is stored
                    // trimmed and whole.
                    int index = dateStr.indexOf(" ");
                    // keep only the date part when a time part follows
                    expireDate = index >= 0 ? dateStr.substring(0, index) : dateStr;
                }
                // Read whenever the nested object is present, even when expireDate was skipped.
                this.enterHide = userNobleDTO.optInt("enterHide");
                this.rankHide = userNobleDTO.optInt("rankHide");
                // The nested "status" key feeds nobleStatus. It is separate from the top-level
                // "status" stored in the status field.
                this.nobleStatus = userNobleDTO.optInt("status");
                this.openDate = userNobleDTO.optString("openDate");
            }

            // A non-zero cpId from here is what makes isCp return true.
            this.cpId = jsonObject.optLong("cpId");
            this.cpLevel = jsonObject.optInt("cpLevel");
            this.cpNick = jsonObject.optString("cpNick");
            this.headwearId = jsonObject.optLong("headwearId");
            this.cpUid = jsonObject.optLong("cpUid");
            this.cpAvatar = jsonObject.optString("cpAvatar");

            //家族ID
            this.clanId = jsonObject.optLong("clanId");
            this.clanLevel = jsonObject.optInt("clanLevel");
            this.clanBadgeName = jsonObject.optString("clanBadgeName");
            this.clanMemberLevel = jsonObject.optInt("clanMemberLevel");
            this.clanMemberType = jsonObject.optInt("clanMemberType");


            // Badges are parsed into userBadge, while the counts object below is built whether or
            // not "userBadgeCount" exists.
            parseUserBadgeList(jsonObject.optJSONArray("userBadge"));
            this.userBadgeCount = new UserBadgeCount(jsonObject.optJSONObject("userBadgeCount"));

            // Runs last, so brotherUsersList is the final list field to be initialised. Like the
            // others, it is non-null afterwards.
            parseBrotherUsersDTOList(jsonObject.optJSONArray("brotherUsersList"));

        }
    }

    /**
     * Parses each array entry into a BrotherUserBean and appends it. A missing array leaves an
     * empty, non-null list.
     */
    private void parseBrotherUsersDTOList(JSONArray jsonArray){
        if (brotherUsersList == null) {
            brotherUsersList = new ArrayList<>();
        }
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an entry that is not a JSON object. That null
                // goes to the bean constructor, which still yields an element, so the list length
                // always equals the array length.
                BrotherUserBean brotherUser = new BrotherUserBean(jsonArray.optJSONObject(i));
                brotherUsersList.add(brotherUser);
            }
        }

    }

    /**
     * Appends one Long per array entry. optLong gives 0 for an entry that cannot be read as a
     * number, so bad entries become 0 rather than being skipped. Example: [3, "x"] gives [3, 0].
     */
    private void parseHobbyList(JSONArray jsonArray) {
        if (hobbyList == null) {
            hobbyList = new ArrayList<>();
        }
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Long hobby = jsonArray.optLong(i);
                hobbyList.add(hobby);
            }
        }
    }

    /**
     * Same create-then-append pattern as the other helpers. Each array entry becomes one
     * BadgeBean, even when the entry is not an object.
     */
    private void parseUserBadgeList(JSONArray jsonArray) {
        if (userBadge == null) {
            userBadge = new ArrayList<>();
        }
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                BadgeBean badgeBean = new BadgeBean(jsonArray.optJSONObject(i));
                userBadge.add(badgeBean);
            }
        }
    }

    /**
     * Builds one UserVideo per array entry and appends it to video. A missing or empty "video"
     * array leaves an empty list.
     */
    private void parseVideo(JSONArray jsonArray) {
        if (video == null) {
            video = new ArrayList<>();
        }
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                UserVideo userVideo = new UserVideo(jsonArray.optJSONObject(i));
                video.add(userVideo);
            }
        }
    }

    /**
     * Writes to the field directly, not through getPrivatePhoto. The list is therefore never null
     * after JSON parsing, and later getPrivatePhoto calls on this object return it without any DAO
     * query.
     */
    private void parsePrivatePhoto(JSONArray jsonArray) {
        if (privatePhoto == null) {
            privatePhoto = new ArrayList<>();
        }
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                UserPhoto prophoto = new UserPhoto(jsonArray.optJSONObject(i));
                privatePhoto.add(prophoto);
            }
        }
    }

    /**
     * Fills tagInfo, which getTagIdBeans exposes.
     */
    private void parseTagId(JSONArray jsonArray) {
        if (tagInfo == null) {
            tagInfo = new ArrayList<>();
        }
        // A plain null check. An empty array runs the loop zero times, so the outcome matches the
        // other helpers: an empty, non-null list.
        if (jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++) {
                TagInfoBean tagInfoBean = new TagInfoBean(jsonArray.optJSONObject(i));
                tagInfo.add(tagInfoBean);
            }
        }

    }

    public boolean getHasQq() {
        return this.hasQq;
    }

    public void setHasQq(boolean hasQq) {
        this.hasQq = hasQq;
    }

    public boolean getHasWx() {
        return this.hasWx;
    }

    public void setHasWx(boolean hasWx) {
        this.hasWx = hasWx;
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getBirth() {
        return this.birth;
    }

    /**
     * Builds a Date from birth as epoch milliseconds and passes it to StarUtils. When birth is 0
     * (missing from JSON), the Date is the epoch instant itself.
     */
    public String getStarStr() {
        return StarUtils.getConstellation(new Date(birth));
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getBirthStr() {
        return this.birthStr;
    }

    public String getBirthDate() {
        return this.birthDate;
    }

    public void setBirthStatus(int birthStatus) {
        this.birthStatus = birthStatus;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public String getSignture() {
        return this.signture;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUserVoice() {
        return this.userVoice;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public int getVoiceDura() {
        return this.voiceDura;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public long getFansNum() {
        return this.fansNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public long getFollowNum() {
        return this.followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public long getFortune() {
        return this.fortune;
    }

    public void setFortune(long fortune) {
        this.fortune = fortune;
    }

    public int getDefUser() {
        return this.defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUserDesc() {
        return this.userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getCharmLevel() {
        return this.charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public long getUserExperience() {
        return this.userExperience;
    }

    public void setUserExperience(long userExperience) {
        this.userExperience = userExperience;
    }

    /**
     * This getter and the setter below read and write the same userExperience field as
     * getUserExperience and setUserExperience.
     */
    public long getUserExerience() {
        return this.userExperience;
    }

    public void setUserExerience(long userExperience) {
        this.userExperience = userExperience;
    }

    public long getCharmExperience() {
        return this.charmExperience;
    }

    public void setCharmExperience(long charmExperience) {
        this.charmExperience = charmExperience;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTol() {
        return this.tol;
    }

    public void setTol(long tol) {
        this.tol = tol;
    }

    public int getFindNewUsers() {
        return this.findNewUsers;
    }

    public void setFindNewUsers(int findNewUsers) {
        this.findNewUsers = findNewUsers;
    }

    public String getCarUrl() {
        return this.carUrl;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    public int getCarId() {
        return this.carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return this.carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getHeadwearUrl() {
        return this.headwearUrl;
    }

    public void setHeadwearUrl(String headwearUrl) {
        this.headwearUrl = headwearUrl;
    }

    public int getGoldNum() {
        return this.goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }


    public int getMcoinNum() {
        return this.mcoinNum;
    }

    public void setMcoinNum(int mcoinNum) {
        this.mcoinNum = mcoinNum;
    }

    public int getLiveness() {
        return this.liveness;
    }

    public void setLiveness(int liveness) {
        this.liveness = liveness;
    }

    public long getErbanNo() {
        return this.erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHobby() {
        return this.hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getNewStatus() {
        return this.newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIdentity() {
        return this.identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getRealAuth() {
        return this.realAuth;
    }

    public void setRealAuth(int realAuth) {
        this.realAuth = realAuth;
    }

    public int getNameAuth() {
        return this.nameAuth;
    }

    public void setNameAuth(int nameAuth) {
        this.nameAuth = nameAuth;
    }

    /**
     * Same field as isSelect and setSelect. Either accessor pair can be used.
     */
    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public List<Long> getHobbyList() {
        return this.hobbyList;
    }

    public void setHobbyList(List<Long> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public int getPhotoNum() {
        return this.photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public String getWxId() {
        return this.wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String getBeInvitationCode() {
        return this.beInvitationCode;
    }

    public void setBeInvitationCode(String beInvitationCode) {
        this.beInvitationCode = beInvitationCode;
    }

    public int getHasCharge() {
        return this.hasCharge;
    }

    public void setHasCharge(int hasCharge) {
        this.hasCharge = hasCharge;
    }

    public long getCallId() {
        return this.callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public int getCallDirection() {
        return this.callDirection;
    }

    public void setCallDirection(int callDirection) {
        this.callDirection = callDirection;
    }

    /**
     * Alias of isMvp. Both setters write the same field.
     */
    public boolean getIsMvp() {
        return this.isMvp;
    }

    public void setIsMvp(boolean mvp) {
        this.isMvp = mvp;
    }

    /**
     * Alternate accessor name for the isSelect field.
     */
    public boolean isSelect() {
        return this.isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public boolean isMvp() {
        return this.isMvp;
    }

    public void setMvp(boolean mvp) {
        this.isMvp = mvp;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    /**
     * isHasWx and isHasQq mirror getHasWx and getHasQq and return the same fields.
     */
    public boolean isHasWx() {
        return this.hasWx;
    }

    public boolean isHasQq() {
        return this.hasQq;
    }


    public UserConfigBean getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfigBean userConfig) {
        this.userConfig = userConfig;
    }

    public boolean isRoomManager() {
        return isRoomManager;
    }

    public void setRoomManager(boolean roomManager) {
        isRoomManager = roomManager;
    }

    public boolean isSuperAdmin() {
        return isSuperAdmin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        isSuperAdmin = superAdmin;
    }

    public int getNobleStatus() {
        return nobleStatus;
    }

    public void setNobleStatus(int nobleStatus) {
        this.nobleStatus = nobleStatus;
    }


    /**
     * Same field as isRoomManager. setIsRoomManager and setRoomManager both write it.
     */
    public boolean getIsRoomManager() {
        return this.isRoomManager;
    }


    /**
     * Returns the same field as isDynamicHeader.
     */
    public boolean getDynamicHeader() {
        return this.dynamicHeader;
    }

    public void setIsRoomManager(boolean isRoomManager) {
        this.isRoomManager = isRoomManager;
    }

    public long getUserInRoomUid() {
        return userInRoomUid;
    }

    public void setUserInRoomUid(long userInRoomUid) {
        this.userInRoomUid = userInRoomUid;
    }

    public int getDataCardId() {
        return dataCardId;
    }

    public void setDataCardId(int dataCardId) {
        this.dataCardId = dataCardId;
    }

    /**
     * Same field as isSuperAdmin. setIsSuperAdmin and setSuperAdmin are interchangeable.
     */
    public boolean getIsSuperAdmin() {
        return this.isSuperAdmin;
    }

    public void setIsSuperAdmin(boolean isSuperAdmin) {
        this.isSuperAdmin = isSuperAdmin;
    }

    public int getEnterHide() {
        return enterHide;
    }

    public void setEnterHide(int enterHide) {
        this.enterHide = enterHide;
    }

    public int getRankHide() {
        return rankHide;
    }

    public void setRankHide(int rankHide) {
        this.rankHide = rankHide;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }


    public long getFriendsNum() {
        return friendsNum;
    }

    public long getHeadwearId() {
        return headwearId;
    }

    public void setHeadwearId(long headwearId) {
        this.headwearId = headwearId;
    }

    /**
     * 获取cp状态
     */
    public boolean isCp() {
        // Any non-zero cpId counts, including negative values. A missing JSON key gives 0 and so
        // false.
        return cpId != 0;
    }

    public long getCpId() {
        return cpId;
    }

    public void setCpId(long cpId) {
        this.cpId = cpId;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public String getCpNick() {
        return cpNick;
    }

    public void setCpNick(String cpNick) {
        this.cpNick = cpNick;
    }

    public long getCpUid() {
        return cpUid;
    }

    public void setCpUid(long cpUid) {
        this.cpUid = cpUid;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    /**
     * Exposes the tagInfo list filled by parseTagId. The getter and setter names differ from the
     * field name.
     */
    public List<TagInfoBean> getTagIdBeans() {
        return tagInfo;
    }

    public void setTagIdBeans(List<TagInfoBean> tagIdBeans) {
        this.tagInfo = tagIdBeans;
    }

    /**
     * uniqueUserId and colorNameId have getters only; they change only through the JSONObject
     * constructor.
     */
    public int getUniqueUserId() {
        return uniqueUserId;
    }

    public int getColorNameId() {
        return colorNameId;
    }

    /**
     * Builds the entity once from the current headwear, number, nick, noble, level, charm, couple
     * and avatar values. Later calls return that same instance. Changing those fields after the
     * first call does not update the entity unless a new UserInfo is built.
     */
    public SVGAKVEntity getSvgakvEntity() {
        // This check-then-assign is not synchronized, so two threads calling at once may each
        // build an entity, and the last write is kept.
        if (svgakvEntity == null) {
            svgakvEntity = new SVGAKVEntity(headwearId, erbanNo, nick,
                    nobleId, userLevel, charmLevel, cpAvatar, cpNick, cpLevel,
                    avatar);
        }
        return svgakvEntity;
    }

    public List<UserVideo> getVideo() {
        return video;
    }

    public void setVideo(List<UserVideo> video) {
        this.video = video;
    }

    public int getShowPublicFans() {
        return showPublicFans;
    }

    public void setShowPublicFans(int showPublicFans) {
        this.showPublicFans = showPublicFans;
    }

    public int getShowPublicFollower() {
        return showPublicFollower;
    }

    public void setShowPublicFollower(int showPublicFollower) {
        this.showPublicFollower = showPublicFollower;
    }

    public int getShowFansContact() {
        return showFansContact;
    }

    public void setShowFansContact(int showFansContact) {
        this.showFansContact = showFansContact;
    }

    /**
     * 原始头像，为空时返回头像
     */
    public String getOriginAvatar() {
        // TextUtils.isEmpty covers both null and "". A JSON payload without "originAvatar" stores
        // "", so the fallback to avatar applies there too.
        if (TextUtils.isEmpty(originAvatar)) {
            return avatar;
        }
        return originAvatar;
    }

    public void setOriginAvatar(String originAvatar) {
        this.originAvatar = originAvatar;
    }

    /**
     * Returns the stored value as is, with no fallback, unlike getOriginAvatar.
     */
    public String getStaticAvatar() {
        return staticAvatar;
    }

    @Override
    public String toString() {
        // Reads privatePhoto directly, so it never triggers the DAO query in getPrivatePhoto and
        // prints null when that list has not been loaded. The userLevel value is printed under the
        // label "experLevel".
        return "UserInfo{" +
                "uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", birth=" + birth +
                ", birthStr='" + birthStr + '\'' +
                ", signture='" + signture + '\'' +
                ", userVoice='" + userVoice + '\'' +
                ", voiceDura=" + voiceDura +
                ", followNum=" + followNum +
                ", fansNum=" + fansNum +
                ", friendsNum=" + friendsNum +
                ", fortune=" + fortune +
                ", defUser=" + defUser +
                ", region='" + region + '\'' +
                ", userDesc='" + userDesc + '\'' +
                ", privatePhoto=" + privatePhoto +
                ", experLevel=" + userLevel +
                ", charmLevel=" + charmLevel +
                ", phone='" + phone + '\'' +
                ", carId='" + carId + '\'' +
                ", carUrl='" + carUrl + '\'' +
                ", carName='" + carName + '\'' +
                ", headwearUrl='" + headwearUrl + '\'' +
                ", createTime=" + createTime +
                ", tol=" + tol +
                ", findNewUsers=" + findNewUsers +
                ", hasWx=" + hasWx +
                ", hasQq=" + hasQq +
                ", goldNum=" + goldNum +
                ", mcoinNum=" + mcoinNum +
                ", liveness=" + liveness +
                ", height=" + height +
                ", weight=" + weight +
                ", hobby=" + hobby +
                ", shareCode='" + shareCode + '\'' +
                ", dynamicHeader='" + dynamicHeader + '\'' +
                ", nobleId='" + nobleId + '\'' +
                ", nobleName='" + nobleName + '\'' +
                ", nobleUrl='" + nobleUrl + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", enterHide='" + enterHide + '\'' +
                ", rankHide='" + rankHide + '\'' +
                ", nobleStatus='" + nobleStatus + '\'' +
                ", openDate='" + openDate + '\'' +
                ", countryAbbreviation='" + countryAbbreviation + '\'' +
                ", countryUrl='" + countryUrl + '\'' +
                ", levelUrl='" + levelUrl + '\'' +
                ", headwearId='" + headwearId + '\'' +
                ", cpUid='" + cpUid + '\'' +
                ", tagIds='" + tagIds + '\'' +
                ", cpAvatar='" + cpAvatar + '\'' +
                '}';
    }

    /**
     * These values match the gender codes 1 and 2 used by the gender field.
     */
    public static final int BASE_SEX_MALE = 1;
    public static final int BASE_SEX_FEMALE = 2;

    public static final int BASE_USER_TYPE_COMMON = 1;
    public static final int BASE_USER_TYPE_OFFICIAL = 2;

    /**
     * 贵族昵称
     */
    public SpannableString getVipName() {
        // Passes the nick, nobleId and a colour resource id to the VipManagerV2 singleton. The
        // styling and text come entirely from that call.
        return VipManagerV2.getInstance().getVipName(nick, nobleId,
                R.color.ps_color_99_black);
    }

    public boolean hadVip() {
        // True only for a positive nobleId, so both 0 and negative ids count as no noble.
        return nobleId > 0;
    }

    /**
     * Set only by __setDaoSession. getPrivatePhoto needs it when the photo list is null. Being
     * transient, it is not serialized.
     */
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession in __setDaoSession. delete, refresh and update throw DaoException
     * while it is null.
     */
    private transient UserInfoDao myDao;

    /**
     * Returns the field with no lazy load, so it can be null where getPrivatePhoto would query.
     * Example: after the default constructor or resetPrivatePhoto, this returns null.
     */
    public List<UserPhoto> getPhoto() {
        return privatePhoto;
    }

    /**
     * Writes the same field that getPrivatePhoto and getPhoto read. Setting a non-null list stops
     * getPrivatePhoto from querying.
     */
    public void setUserPhoto(List<UserPhoto> privatePhoto) {
        this.privatePhoto = privatePhoto;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<UserPhoto> getPrivatePhoto() {
        // Queries only while the list is null. JSON-built instances already hold a list, so for
        // them this is a plain getter.
        if (privatePhoto == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Throws rather than returning null when the list is unloaded and no session was
                // attached through __setDaoSession.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock and is keyed by this instance's uid, so uid must be
            // set before the first call.
            List<UserPhoto> privatePhotoNew = daoSession.getUserPhotoDao().queryPrivatePhotos(uid);
            // Re-checks under the lock so that a result from a concurrent call or setter, already
            // stored, is kept. This call's query result is then discarded.
            synchronized (this) {
                if (privatePhoto == null) {
                    privatePhoto = privatePhotoNew;
                }
            }
        }
        return privatePhoto;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetPrivatePhoto() {
        // Synchronized on the same monitor as the assignment in getPrivatePhoto. The next
        // getPrivatePhoto call then needs an attached session, or it throws.
        privatePhoto = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Each of delete, refresh and update fails fast with the same DaoException when no DAO is
        // attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes this entity to the attached UserInfoDao's delete.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Hands this entity to the DAO, which reloads its persisted fields.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes this entity's current field values through the attached DAO.
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao becomes null as well, so every persistence
        // method afterwards throws DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserInfoDao() : null;
    }
}
