/*
 * Collects a pair-relationship summary for a home page: the partner's uid, avatar and levels, day
 * count, experience bounds and next-level data, plus both users' head-wear ids. After parsing, the
 * constructor uses the partner's head-wear id to look up a HeadWearBean through ResourceUtils.
 * That lookup sets the dynamic-header flag and the real head-wear URL, which are not read from
 * JSON. Setters exist for only part of the fields, so several values can come only from JSON.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class UserHomePageCpBean {
    private long cpUid;
    private String cpAvatar;
    private int cpDays;
    private int cpLevel;
    /**
     * needMin and needMax are copied straight from JSON; nothing here checks that needMin is at
     * most needMax.
     */
    private long needMin;
    private long needMax;
    private String nextLevel;
    private long nextLevelNeedExp;
    private String avatar;
    private int cpLevelMax;
    /**
     * cpAyomeId, cpNobleId, cpCharmLevel and cpUserLevel have getters but no setters, so they can
     * only come from JSON.
     */
    private int cpAyomeId;
    private int cpNobleId;
    private int cpCharmLevel;
    private int cpUserLevel;
    /**
     * Parsed from JSON but has no getter and is not used in the lookup below, so nothing outside
     * this class can read it.
     */
    private long headWearID;
    private long cpHeadWearID;
    private boolean hasCpRequest;
    /**
     * Derived, not parsed: set only from the HeadWearBean found for cpHeadWearID, and false when
     * no bean is found.
     */
    private boolean isCpDynamicHeader;
    /**
     * Derived the same way as isCpDynamicHeader. It stays null when the lookup gives nothing, or
     * when the JSON object is rejected.
     */
    private String cpHeadWearUrl;


    public UserHomePageCpBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public int getCpAyomeId() {
        return cpAyomeId;
    }

    public int getCpCharmLevel() {
        return cpCharmLevel;
    }

    public int getCpDays() {
        return cpDays;
    }

    public long getCpHeadWearID() {
        return cpHeadWearID;
    }

    public String getCpHeadWearUrl() {
        return cpHeadWearUrl;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public int getCpLevelMax() {
        return cpLevelMax;
    }

    public int getCpNobleId() {
        return cpNobleId;
    }

    public long getCpUid() {
        return cpUid;
    }

    public int getCpUserLevel() {
        return cpUserLevel;
    }


    public long getNeedMax() {
        return needMax;
    }

    public long getNeedMin() {
        return needMin;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public long getNextLevelNeedExp() {
        return nextLevelNeedExp;
    }

    public boolean isCpDynamicHeader() {
        return isCpDynamicHeader;
    }


    public boolean isHasCpRequest() {
        return hasCpRequest;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }


    public void setCpDays(int cpDays) {
        this.cpDays = cpDays;
    }

    public void setCpDynamicHeader(boolean cpDynamicHeader) {
        isCpDynamicHeader = cpDynamicHeader;
    }

    public void setCpHeadWearUrl(String cpHeadWearUrl) {
        this.cpHeadWearUrl = cpHeadWearUrl;
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public void setCpLevelMax(int cpLevelMax) {
        this.cpLevelMax = cpLevelMax;
    }

    public void setCpUid(long cpUid) {
        this.cpUid = cpUid;
    }

    public void setHasCpRequest(boolean hasCpRequest) {
        this.hasCpRequest = hasCpRequest;
    }

    public void setNeedMax(long needMax) {
        this.needMax = needMax;
    }

    public void setNeedMin(long needMin) {
        this.needMin = needMin;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNextLevelNeedExp(long nextLevelNeedExp) {
        this.nextLevelNeedExp = nextLevelNeedExp;
    }

    /**
     * Missing numeric keys give 0 and missing boolean keys give false. Missing text keys give ""
     * with org.json, but stay null if the whole object is rejected.
     */
    public UserHomePageCpBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            cpUid = jsonObject.optLong("cpUid");
            cpAvatar = jsonObject.optString("cpAvatar");
            cpDays = jsonObject.optInt("cpDays");
            cpLevel = jsonObject.optInt("cpLevel");
            needMin = jsonObject.optLong("needMin");
            needMax = jsonObject.optLong("needMax");
            nextLevel = jsonObject.optString("nextLevel");
            nextLevelNeedExp = jsonObject.optLong("nextLevelNeedExp");
            avatar = jsonObject.optString("avatar");
            cpLevelMax = jsonObject.optInt("cpLevelMax");
            cpAyomeId = jsonObject.optInt("cpAyomeId");
            cpNobleId = jsonObject.optInt("cpNobleId");
            cpCharmLevel = jsonObject.optInt("cpCharmLevel");
            cpUserLevel = jsonObject.optInt("cpUserLevel");
            headWearID = jsonObject.optLong("headWearID");
            // Must be assigned before the lookup below, which reads it. A missing key gives 0, and
            // the lookup then runs with 0.
            cpHeadWearID = jsonObject.optLong("cpHeadWearID");
            hasCpRequest = jsonObject.optBoolean("hasCpRequest");
            // Runs only on the JSON path. Using setCpHeadWearUrl or setCpDynamicHeader on a bean
            // built with the no-argument constructor is the only other way to set the derived
            // pair.
            HeadWearBean headWearBean = ResourceUtils.getHeadWearBean(cpHeadWearID);
            // When no bean is found, both derived fields keep their defaults: false and null. For
            // example, a cpHeadWearID with no match leaves cpHeadWearUrl null.
            if (headWearBean != null) {
                isCpDynamicHeader = headWearBean.isDynamicHeader();
                cpHeadWearUrl = headWearBean.getRealUrl();
            }

        }
    }
}
