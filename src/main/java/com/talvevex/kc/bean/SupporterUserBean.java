/*
 * One supporter in a ranking, parsed from a JSON entry that holds a rank number and a nested
 * supporterInfo object. The JSON constructor copies the profile fields and builds the badge list.
 * It then derives the user tag through BadgeUtils from those fields and a lazily built
 * SVGAKVEntity, and formats the number for display. The two placeholder constructors give an empty
 * avatar and "0" as the number text.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupporterUserBean {

    private String avatar;
    private int colorNameId;
    private long erbanNo;
    private long uid;
    private long headwearId;
    private String nick;
    private int rankType;
    private int nobleId;
    /**
     * The raw value of the entry's "number" key; only its formatted text is exposed.
     */
    private int number;
    private String formattedNumber;
    private String cpAvatar;
    private long cpUid;
    private String cpNick;
    private int cpLevel;
    private int userLevel;
    private int charmLevel;
    private long cpId;
    private int gender;
    /**
     * Filled only by the JSON constructor and only when supporterInfo is present, from the outer
     * entry's userBadge array.
     */
    private List<BadgeBean> badges;
    private UserTagBean userTag;
    /**
     *  首次获取时创建并缓存的 SVGAKVEntity
     */
    private SVGAKVEntity cachedSvgaEntity;
    private String tagIds;

    public String getAvatar() {
        return avatar;
    }

    public int getColorNameId() {
        return colorNameId;
    }

    public int getRankType() {
        return rankType;
    }

    public long getHeadwearId() {
        return headwearId;
    }

    public String getNick() {
        return nick;
    }

    public int getNobleId() {
        return nobleId;
    }


    /**
     * Built from the current fields on the first call and reused afterward. The JSON constructor
     * calls it only after every supporterInfo field is set, so the snapshot includes them; a
     * placeholder bean gets one built from nulls and zeros.
     */
    public SVGAKVEntity getSvgaEntity() {
        if (cachedSvgaEntity == null) {
            cachedSvgaEntity = new SVGAKVEntity(headwearId, erbanNo, nick, nobleId, userLevel, charmLevel, cpAvatar,  cpNick, cpLevel, avatar);
        }
        return cachedSvgaEntity;
    }

    public long getUid() {
        return uid;
    }

    public UserTagBean getUserTag() {
        return userTag;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    /**
     * The empty avatar and "0" text let a placeholder show without null checks on those two
     * fields; nick stays null and uid stays 0.
     */
    public SupporterUserBean() {
        avatar = "";
        formattedNumber = "0";
    }

    public SupporterUserBean(int rankType) {
        avatar = "";
        formattedNumber = "0";
        this.rankType = rankType;
    }

    /**
     * rankType is set before the empty check, so it holds even when the JSON is empty.
     */
    public SupporterUserBean(JSONObject json, int rankType) {
        this.rankType = rankType;
        // For empty JSON, avatar and formattedNumber stay null, unlike the placeholder
        // constructors.
        if (EmptyUtils.isNotEmpty(json)) {
            this.number = json.optInt("number");
            JSONObject supporterInfo = json.optJSONObject("supporterInfo");
            // Without supporterInfo, the number is still read, but formattedNumber and userTag
            // stay null.
            if (EmptyUtils.isNotEmpty(supporterInfo)) {
                gender = supporterInfo.optInt("gender");
                uid = supporterInfo.optLong("uid");
                erbanNo = supporterInfo.optLong("erbanNo");
                nick = supporterInfo.optString("nick");
                nobleId = supporterInfo.optInt("nobleId");
                headwearId = supporterInfo.optLong("headwearId");
                colorNameId = supporterInfo.optInt("colorNameId");
                avatar = supporterInfo.optString("avatar");
                cpUid = supporterInfo.optLong("cpUid");
                cpAvatar = supporterInfo.optString("cpAvatar");
                cpNick = supporterInfo.optString("cpNick");
                cpLevel = supporterInfo.optInt("cpLevel");
                tagIds = supporterInfo.optString("tagIds");
                userLevel = supporterInfo.optInt("userLevel");
                charmLevel = supporterInfo.optInt("charmLevel");
                cpId = supporterInfo.optLong("cpId");
                JSONArray badgeArray = json.optJSONArray("userBadge");
                // The list exists even when userBadge is absent, so BadgeUtils always receives a
                // list rather than null.
                if (badges == null) {
                    badges = new ArrayList<>();
                }
                if (EmptyUtils.isNotEmpty(badgeArray)) {
                    for (int i = 0; i < badgeArray.length(); i++) {
                        BadgeBean badge = new BadgeBean(badgeArray.optJSONObject(i));
                        badges.add(badge);
                    }
                }
                // Only the levels, nobleId, the SVGA entity and the badges come from this
                // supporter; the other arguments are constants 0, an empty string and false.
                userTag = BadgeUtils.getUserBadge(0, 0,"",  userLevel,charmLevel, nobleId, false, false, 0,"", getSvgaEntity(), badges);
                // The rank number is boxed and turned into display text by CommonKt.formatNumber.
                this.formattedNumber = CommonKt.formatNumber(Integer.valueOf(number));
            }

        }
    }
}
