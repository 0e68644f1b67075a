/*
 * Describes one member shown in a room, parsed from a JSON object, and builds the badge data used
 * to render that member. The JSON constructor fills every scalar field and turns the userBadge
 * entries into BadgeBean objects. It then calls BadgeUtils.getUserBadge with couple, level, noble,
 * tag and clan values, the member's owner and manager role from AvRoomDataManager, and the cached
 * SVGA entity. Both the badge result and the entity are computed once, so setters called later
 * change fields but do not rebuild either.
 */
package com.xiaofeng.xchat_core.room.bean;

import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomMemberBean {


    private long uid;
    private long erbanNo;
    private int uniqueUserId;
    private String nick;
    private String avatar;
    private int userLevel;
    private int charmLevel;
    private int gender;
    private int defUser;
    private int nobleId;
    private String nobleName;
    private String countryAbbreviation;
    private long headwearId;
    private String headwearUrl;
    private String headwearName;
    private boolean dynamicHeader;
    private int carId;
    private int enterHide;
    private int noGag;//是否禁言
    private int noKick;//是否禁止踢出
    private boolean isNewUser;
    private boolean isOnline;
    private boolean isCreator;
    private boolean isRoomManager;
    private boolean isMute;//是否被用户自己关闭该用户声音
    private boolean isBanVoice;//是否被所有人关闭该用户声音
    private boolean isBlackList;//是否黑名单
    private long enterTime;
    private boolean isSuperAdmin;
    private boolean isRoomAgencyOwner;
    private boolean isRoomManagerPlus;
    private long cpId;
    private String cpNick;
    private String cpAvatar;
    private int cpLevel;

    private int colorNameId;
    private long cpUid;
    private String tagIds;
    private int memberState;
    private long lastEnterTime;
    private int showRed;


    private long clanId;//家族id
    private int clanLevel;//家族等级
    private String clanBadgeName;
    private int clanMemberLevel;//家族成员等级
    private int clanMemberType;//家族成员级别
    /**
     * Filled only by the JSON constructor. It is an empty list when the JSON has no userBadge
     * array, and null for beans made with the no-argument constructor.
     */
    private List<BadgeBean> userBadge;
    /**
     * Badge result built once at the end of JSON parsing. getUserBadgeBean returns null for beans
     * from the no-argument constructor or from JSON that EmptyUtils treats as empty.
     */
    private UserTagBean mUserBadgeBean;
    private int complete;

    /**
     * Leaves every field at its Java default, including null userBadge and null badge result,
     * because only the JSON constructor fills them.
     */
    public RoomMemberBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCarId() {
        return carId;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getClanBadgeName() {
        return clanBadgeName;
    }

    public long getClanId() {
        return clanId;
    }

    public int getClanLevel() {
        return clanLevel;
    }

    public int getClanMemberLevel() {
        return clanMemberLevel;
    }

    public int getClanMemberType() {
        return clanMemberType;
    }

    public int getColorNameId() {
        return colorNameId;
    }

    public int getComplete() {
        return complete;
    }

    public String getCountryAbbreviation() {
        return countryAbbreviation;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public long getCpId() {
        return cpId;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public String getCpNick() {
        return cpNick;
    }

    public long getCpUid() {
        return cpUid;
    }

    public int getDefUser() {
        return defUser;
    }

    public int getEnterHide() {
        return enterHide;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public long getHeadwearId() {
        return headwearId;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public String getHeadwearUrl() {
        return headwearUrl;
    }

    public long getLastEnterTime() {
        return lastEnterTime;
    }

    public int getMemberState() {
        return memberState;
    }

    public String getNick() {
        return nick;
    }

    public int getNoGag() {
        return noGag;
    }

    public int getNoKick() {
        return noKick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public String getNobleName() {
        return nobleName;
    }

    /**
     * Cache for getSVGAKeyEntity; it is package-private and null until that method first runs.
     */
    SVGAKVEntity entity;

    /**
     * On the first call, builds the entity from cpAvatar, cpLevel, avatar, cpNick, nick, erbanNo,
     * charmLevel, userLevel and nobleId, then returns that same instance from then on. It
     * therefore keeps the values those fields had at that first call, which the JSON constructor
     * makes after parsing all of them.
     */
    public SVGAKVEntity getSVGAKeyEntity() {
        if (entity == null) {
            entity = new SVGAKVEntity(cpAvatar);
            entity.setLevelCp(cpLevel);
            entity.setAvatar(avatar);
            entity.setCpNick(cpNick);
            entity.setNick(nick);
            entity.setAyomeId(erbanNo);
            entity.setLevelCharm(charmLevel);
            entity.setUserLevel(userLevel);
            entity.setNobleId(nobleId);
        }
        return entity;

    }

    public int getShowRed() {
        return showRed;
    }

    public String getTagIds() {
        return tagIds;
    }

    public long getUid() {
        return uid;
    }

    public int getUniqueUserId() {
        return uniqueUserId;
    }

    public UserTagBean getUserBadgeBean() {
        return mUserBadgeBean;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isBanVoice() {
        return isBanVoice;
    }

    public boolean isBlackList() {
        return isBlackList;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isRoomAgencyOwner() {
        return isRoomAgencyOwner;
    }

    public boolean isRoomManager() {
        return isRoomManager;
    }

    public boolean isRoomManagerPlus() {
        return isRoomManagerPlus;
    }

    public boolean isSuperAdmin() {
        return isSuperAdmin;
    }

    /**
     * Changes only the field; the badge built in the JSON constructor keeps the clan values it was
     * parsed with.
     */
    public void setClanBadgeName(String clanBadgeName) {
        this.clanBadgeName = clanBadgeName;
    }

    public void setClanId(long clanId) {
        this.clanId = clanId;
    }

    public void setClanLevel(int clanLevel) {
        this.clanLevel = clanLevel;
    }

    public void setClanMemberLevel(int clanMemberLevel) {
        this.clanMemberLevel = clanMemberLevel;
    }

    public void setClanMemberType(int clanMemberType) {
        this.clanMemberType = clanMemberType;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setLastEnterTime(long lastEnterTime) {
        this.lastEnterTime = lastEnterTime;
    }

    public void setMemberState(int memberState) {
        this.memberState = memberState;
    }

    public void setRoomAgencyOwner(boolean roomAgencyOwner) {
        isRoomAgencyOwner = roomAgencyOwner;
    }

    /**
     * Updates only the flag; the badge's manager type was taken from AvRoomDataManager during
     * parsing and is not recomputed.
     */
    public void setRoomManager(boolean roomManager) {
        isRoomManager = roomManager;
    }

    public void setRoomManagerPlus(boolean roomManagerPlus) {
        isRoomManagerPlus = roomManagerPlus;
    }

    public void setShowRed(int showRed) {
        this.showRed = showRed;
    }

    /**
     * Reads each field with the opt getters, so a missing key gives 0, false or an empty string
     * instead of throwing. If EmptyUtils judges the object empty, every field stays at its default
     * and no badge is built.
     */
    public RoomMemberBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.uid = jsonObject.optLong("uid");
            this.erbanNo = jsonObject.optLong("erbanNo");
            this.uniqueUserId = jsonObject.optInt("uniqueUserId");
            this.nick = jsonObject.optString("nick");
            this.avatar = jsonObject.optString("avatar");
            this.userLevel = jsonObject.optInt("userLevel");
            this.charmLevel = jsonObject.optInt("charmLevel");
            this.gender = jsonObject.optInt("gender");
            this.defUser = jsonObject.optInt("defUser");
            this.nobleId = jsonObject.optInt("nobleId");
            this.nobleName = jsonObject.optString("nobleName");
            this.countryAbbreviation = jsonObject.optString("countryAbbreviation");
            this.headwearId = jsonObject.optLong("headwearId");
            this.headwearUrl = jsonObject.optString("headwearUrl");
            this.headwearName = jsonObject.optString("headwearName");
            this.dynamicHeader = jsonObject.optBoolean("dynamicHeader");
            this.carId = jsonObject.optInt("carId");
            this.enterHide = jsonObject.optInt("enterHide");
            this.noGag = jsonObject.optInt("noGag");
            this.noKick = jsonObject.optInt("noKick");
            this.isNewUser = jsonObject.optBoolean("isNewUser");
            this.isOnline = jsonObject.optBoolean("isOnline");
            this.isCreator = jsonObject.optBoolean("isCreator");
            this.isRoomManager = jsonObject.optBoolean("isRoomManager");
            this.isMute = jsonObject.optBoolean("isMute");
            this.isBanVoice = jsonObject.optBoolean("isBanVoice");
            this.isBlackList = jsonObject.optBoolean("isBlackList");
            this.enterTime = jsonObject.optLong("enterTime");
            this.isSuperAdmin = jsonObject.optBoolean("isSuperAdmin");
            this.isRoomAgencyOwner = jsonObject.optBoolean("isRoomAgencyOwner");
            this.isRoomManagerPlus = jsonObject.optBoolean("isRoomManagerPlus");
            this.cpId = jsonObject.optLong("cpId");
            this.cpNick = jsonObject.optString("cpNick");
            this.cpAvatar = jsonObject.optString("cpAvatar");
            this.cpLevel = jsonObject.optInt("cpLevel");
            this.colorNameId = jsonObject.optInt("colorNameId");
            this.cpUid = jsonObject.optLong("cpUid");
            this.tagIds = jsonObject.optString("tagIds");
            this.memberState = jsonObject.optInt("memberState");
            this.lastEnterTime = jsonObject.optLong("lastEnterTime");
            this.showRed = jsonObject.optInt("showRed");

            // These clan values feed the FamilyBadgeBean built below as well as the getters.
            clanId = jsonObject.optLong("clanId");

            clanLevel = jsonObject.optInt("clanLevel");
            clanBadgeName = jsonObject.optString("clanBadgeName");
            clanMemberLevel = jsonObject.optInt("clanMemberLevel");
            clanMemberType = jsonObject.optInt("clanMemberType");

            // optJSONArray returns null when the key is absent or is not an array. The list is
            // still created, so BadgeUtils always gets a non-null list, possibly empty.
            JSONArray jsonArray = jsonObject.optJSONArray("userBadge");
            if (userBadge == null) {
                userBadge = new ArrayList<>();
            }
            if (EmptyUtils.isNotEmpty(jsonArray)) {
                // Each element becomes one BadgeBean in array order; an element that is not an
                // object reaches BadgeBean as null from optJSONObject.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectBadge = jsonArray.optJSONObject(i);
                    BadgeBean badgeBean = new BadgeBean(jsonObjectBadge);
                    userBadge.add(badgeBean);
                }
            }
            // Must stay last: it reads every parsed field and calls getSVGAKeyEntity, which keeps
            // the values from its first call. Moving it earlier would lock zeros and nulls into
            // both the badge and the entity. The owner check and manager type come from
            // AvRoomDataManager's room state at parse time, looked up with uid as a decimal
            // string.
            mUserBadgeBean = BadgeUtils.getUserBadge(cpId, cpLevel, cpNick, userLevel, charmLevel, nobleId, AvRoomDataManager.get().isRoomOwner(String.valueOf(uid)), false, AvRoomDataManager.get().getRoomManagerType(uid+""), tagIds, true, getSVGAKeyEntity(), userBadge, new FamilyBadgeBean(clanId, clanBadgeName, clanLevel, clanMemberLevel, clanMemberType));

        }

    }

}
