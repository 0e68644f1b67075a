/*
 * Combines a user's home page data from two halves, a UserInfo and a UserHomePageNewInfo, behind
 * flat getters. Each getter reads from the half that holds its value and returns "", 0, false, an
 * empty list or null when that half is missing. The JSON constructor builds both halves, then
 * replaces the headwear URL and dynamic flag with the values ResourceUtils looks up by headwear
 * id. With the no-argument constructor, both halves stay null until setUserHomePageInfo and
 * setHomePageNewInfo fill them. getSvgakvEntity and getCpSvgakvEntity read the halves without null
 * checks, so they need the relevant halves set first.
 */
package com.xiaofeng.xchat_core.user.bean;

import android.text.TextUtils;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Home page data to show.
 */
public class UserHomePageInfo {

    /**
     * Holds the profile half: identity, avatar, levels, fans and follows, photos, tags, headwear
     * and the brother list.
     */
    private UserInfo userHomePageInfo;

    /**
     * Holds the extra home page half: CP pairing details, gift wall, cars and headwears owned,
     * sender data, family and brother details.
     */
    private UserHomePageNewInfo homePageNewInfo;

    public UserHomePageInfo() {
    }

    public String getAvatar() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getAvatar();
        else return "";
    }

    public String getBrotherExplainUrl() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getBrotherExplainUrl();
        else return "";
    }

    /**
     * The fallback is a new empty list, so callers can iterate it without a null check. Items
     * added to that fallback are not stored anywhere.
     */
    public List<BrotherUsersHomePageInfoBean> getBrotherInfoList() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getBrotherUserInfoList();
        else return new ArrayList<>();
    }

    /**
     * Like getBrotherInfoList, this returns a fresh empty list when the profile half is missing.
     * Note that this list comes from the profile half, not the extra half.
     */
    public List<BrotherUserBean> getBrotherList() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getBrotherUsersList();
        else return new ArrayList<>();
    }

    public int getCharmLevel() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getCharmLevel();
        else return 0;
    }

    public String getCpAvatar() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getCpAvatar();
        else return "";
    }

    public int getCpDays() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getCpDays();
        else return 0;
    }

    public String getCpExplainUrl() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getCpExplainUrl();
        else return "";
    }

    public long getCpHeadWearId() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getCpHeadWearID();
        else return 0L;
    }

    public String getCpHeadWearUrl() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getCpHeadWearUrl();
        else return "";
    }

    /**
     * The CP level here comes from the profile half, but getCpSvgakvEntity passes
     * homePageNewInfo.getCpLevel() instead, so the two can differ.
     */
    public int getCpLevel() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getCpLevel();
        else return 0;
    }

    public long getCpLevelMax() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getCpLevelMax();
        else return 0;
    }

    public String getCpNick() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getCpNick();
        return "";
    }

    public long getCpRecordId() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getCpRecordId();
        return 0;
    }

    /**
     * This field caches the entity built by getCpSvgakvEntity. Once set, it is never rebuilt, even
     * if a setter later replaces either half.
     */
    SVGAKVEntity cpSvgakvEntity;

    public SVGAKVEntity getCpSvgakvEntity() {
        // Building the entity dereferences homePageNewInfo, its getCpUsersHomePageInfo() result
        // and userHomePageInfo without checks. All three must be non-null on the first call. The
        // CP nick and this user's own avatar and nick come from the profile half; every other
        // argument comes from the extra half.
        if (cpSvgakvEntity == null) {
            cpSvgakvEntity = new SVGAKVEntity(
                    homePageNewInfo.getCpUsersHomePageInfo().getCpHeadWearID(),
                    homePageNewInfo.getCpUsersHomePageInfo().getCpAyomeId(),
                    userHomePageInfo.getCpNick(),
                    homePageNewInfo.getCpUsersHomePageInfo().getCpNobleId(),
                    homePageNewInfo.getCpUsersHomePageInfo().getCpUserLevel(),
                    homePageNewInfo.getCpUsersHomePageInfo().getCpCharmLevel(),
                    userHomePageInfo.getAvatar(),
                    userHomePageInfo.getNick(),
                    homePageNewInfo.getCpLevel(),
                    homePageNewInfo.getCpAvatar()
            );
        }
        return cpSvgakvEntity;
    }

    public long getCpUid() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getCpUid();
        return 0;
    }

    public long getErbanNo() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getErbanNo();
        return 0;
    }

    /**
     * This returns null rather than an empty object when the extra half is missing, so callers
     * must check before use.
     */
    public FamilyUserHomePageInfo getFamilyInfo() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getFamilyInfo();
        return null;
    }

    public long getFansNum() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getFansNum();
        else return 0;
    }

    public long getFollowNum() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getFollowNum();
        else return 0L;
    }

    /**
     * Without a profile half, the gender falls back to the UNKNOWN value of the NIM SDK's
     * GenderEnum, not to 0.
     */
    public int getGender() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getGender();
        return GenderEnum.UNKNOWN.getValue();
    }

    /**
     * This returns null, not an empty list, when the extra half is missing.
     */
    public List<GiftWallInfo> getGiftWallData() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getGiftWallData();
        return null;
    }

    public long getHeadWearId() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getHeadwearId();
        else return 0;
    }

    public String getHeadwearUrl() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getHeadwearUrl();
        else return "";
    }

    public UserHomePageNewInfo getHomePageNewInfo() {
        return homePageNewInfo;
    }

    public long getNeedMax() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getNeedMax();
        return 0;
    }

    public long getNeedMin() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getNeedMin();
        return 0;
    }

    public String getNextLevel() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getNextLevel();
        return "";
    }

    public long getNextLevelNeedExp() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getNextLevelNeedExp();
        return 0;
    }

    public String getNick() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getNick();
        else return "";
    }

    public int getNobleId() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getNobleId();
        else return 0;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. For example, with originAvatar "" and avatar
     * "a.png", the result is "a.png". With no profile half, getAvatar() gives "".
     */
    public String getOriginAvatar() {
        if (userHomePageInfo != null && !TextUtils.isEmpty(userHomePageInfo.getOriginAvatar()))
            return userHomePageInfo.getOriginAvatar();
        else return getAvatar();
    }

    /**
     * This returns null when the profile half is missing, unlike the list getters that fall back
     * to an empty list.
     */
    public List<UserPhoto> getPhoto() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getPhoto();
        else return null;
    }

    public long getReceived() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getReceived();
        return 0;
    }

    public String getReceiverAvatar() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getReceiverAvatar();
        return "";
    }

    public long getSendGold() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getSendGold();
        return 0;
    }

    public String getSenderAvatar() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getSenderAvatar();
        return "";
    }

    public long getSenderErbanNo() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getSenderErbanNo();
        return 0;
    }

    public String getSenderNick() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getSenderNick();
        return "";
    }

    public long getSenderUniqueId() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getSenderUniqueId();
        return 0;
    }

    /**
     * Unlike the other profile getters, this one has no null check, so it requires a profile half
     * to be set.
     */
    public SVGAKVEntity getSvgakvEntity() {
        return userHomePageInfo.getSvgakvEntity();
    }

    /**
     * This returns null when the profile half is missing.
     */
    public List<TagInfoBean> getTagIdBeans() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getTagIdBeans();
        return null;
    }

    public long getUid() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getUid();
        else return 0;
    }

    public int getUniqueId() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getUniqueUserId();
        return 0;
    }

    public List<UserInfoSyviNexBean> getUserCars() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getUserCars();
        return null;
    }

    public long getUserCarsNum() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getUserCarsNum();
        return 0;
    }

    /**
     * The description falls back to null, not "", so string callers must handle null.
     */
    public String getUserDesc() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getUserDesc();
        return null;
    }

    public long getUserHeadWearNum() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getUserHeadWearNum();
        return 0;
    }

    public List<UserInfoSyviNexBean> getUserHeadWears() {
        if (homePageNewInfo != null)
            return homePageNewInfo.getUserHeadWears();
        return null;
    }

    public UserInfo getUserHomePageInfo() {
        return userHomePageInfo;
    }

    public long getUserInRoomUid() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getUserInRoomUid();
        else return 0;
    }

    public int getUserLevel() {
        if (userHomePageInfo != null)
            return userHomePageInfo.getUserLevel();
        return 0;
    }

    public boolean isCp() {
        if (userHomePageInfo != null)
            return userHomePageInfo.isCp();
        return false;
    }

    public boolean isCpDynamicHeader() {
        if (homePageNewInfo != null)
            return homePageNewInfo.isCpDynamicHeader();
        return false;
    }

    public boolean isDynamicHeader() {
        if (userHomePageInfo != null)
            return userHomePageInfo.isDynamicHeader();
        return false;
    }

    public boolean isHasCpRequest() {
        if (homePageNewInfo != null)
            return homePageNewInfo.isHasCpRequest();
        return false;
    }

    /**
     * The data is dropped silently when the extra half is missing, and a later setHomePageNewInfo
     * does not pick it up.
     */
    public void setGiftWallData(List<GiftWallInfo> data) {
        if (homePageNewInfo != null)
            homePageNewInfo.setGiftWallData(data);
    }

    /**
     * Replacing this half does not clear cpSvgakvEntity, so an entity already built keeps the old
     * values.
     */
    public void setHomePageNewInfo(UserHomePageNewInfo homePageNewInfo) {
        this.homePageNewInfo = homePageNewInfo;
    }

    /**
     * Replacing the profile half leaves any cached cpSvgakvEntity built from the previous profile
     * unchanged.
     */
    public void setUserHomePageInfo(UserInfo userHomePageInfo) {
        this.userHomePageInfo = userHomePageInfo;
    }

    /**
     * Like setGiftWallData, this does nothing when no profile half is set.
     */
    public void setUserPhoto(List<UserPhoto> photos) {
        if (userHomePageInfo != null)
            userHomePageInfo.setUserPhoto(photos);
    }

    public UserHomePageInfo(JSONObject json) {
        // When EmptyUtils reports the JSON as empty, both halves stay null, so every guarded
        // getter returns its default.
        if (!EmptyUtils.isNotEmpty(json))
            return;

        // optJSONObject yields null for a missing key or a non-object value, and that result is
        // passed straight to the UserInfo constructor.
        userHomePageInfo = new UserInfo(json.optJSONObject("userHomePageInfo"));
        // The extra half is read from the sibling "homePageNewInfo" key in the same way.
        homePageNewInfo = new UserHomePageNewInfo(json.optJSONObject("homePageNewInfo"));

        if (userHomePageInfo != null) {
            // This looks up the local headwear resource by the parsed headwear id. When a bean is
            // found, its real URL and dynamic flag overwrite the parsed values. When none is
            // found, the values from the JSON stay.
            HeadWearBean headWearInfo = ResourceUtils.getHeadWearBean(userHomePageInfo.getHeadwearId());
            if (headWearInfo != null) {
                userHomePageInfo.setDynamicHeader(headWearInfo.isDynamicHeader());
                userHomePageInfo.setHeadwearUrl(headWearInfo.getRealUrl());
            }
        }
    }
}
