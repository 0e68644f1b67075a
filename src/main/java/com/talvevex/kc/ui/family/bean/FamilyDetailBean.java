/*
 * Carries one family's detail as a mutable record of plain fields: ids, profile text and images,
 * level experience figures, membership settings, boolean capability flags, member, room and gift
 * lists, and season data. Setters store values unchanged and getters return them as stored, so a
 * list read back is the same instance that was set. The only derived value is
 * isBackgroundInReview, which combines the review flag with the numeric audit status. Java
 * serialization of this object fails unless every non-null nested object it holds is itself
 * Serializable.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyDetailBean implements Serializable {
    private String avatar;
    /**
     * Numeric audit state for the background. isBackgroundInReview treats the value 2 as in
     * review, and the default 0 does not count.
     */
    private int backgroundAuditStatus;
    /**
     * Independent of the audit status. Either this flag or an audit status of 2 makes
     * isBackgroundInReview return true.
     */
    private boolean backgroundReviewing;
    private String backgroundUrl;
    private String badge;
    private boolean canAudit;
    private boolean canLeave;
    private boolean canSetting;
    /**
     * Stored as given. Nothing here checks that it lies between currentLevelMinExperience and
     * currentLevelMaxExperience.
     */
    private long currentLevelExperience;
    private long currentLevelMaxExperience;
    private long currentLevelMinExperience;
    private String helpUrl;
    /**
     * id and uid are separate long values, and both read 0 until set.
     */
    private long id;
    private boolean hasJoinApply;
    private String intro;
    private int joinStatus;
    private int level;
    /**
     * A single member object, null until set.
     */
    private FamilyMemberBean master;
    private int memberCount;
    /**
     * Plain ints with no range or mode check. Both read 0 until set.
     */
    private int memberJoinMinLevel;
    private int memberJoinMode;
    /**
     * The list fields below are held by reference and are null, not empty, until set.
     */
    private List<FamilyRoomBean> memberRoomList;
    private int memberType;
    private List<FamilyMemberBean> memberUserList;
    private String name;
    private List<FamilyMemberBean> recvGiftTopMemberList;
    private List<FamilyMemberBean> sendGiftTopMemberList;
    private FamilySeasonRankBean seasonRank;
    /**
     * Holds boxed Integers, so individual elements can be null.
     */
    private List<Integer> seasonSeqs;
    private int status;
    private String taskUrl;
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public int getBackgroundAuditStatus() {
        return backgroundAuditStatus;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBadge() {
        return badge;
    }

    public long getCurrentLevelExperience() {
        return currentLevelExperience;
    }

    public long getCurrentLevelMaxExperience() {
        return currentLevelMaxExperience;
    }

    public long getCurrentLevelMinExperience() {
        return currentLevelMinExperience;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public long getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public int getLevel() {
        return level;
    }

    public FamilyMemberBean getMaster() {
        return master;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberJoinMinLevel() {
        return memberJoinMinLevel;
    }

    public int getMemberJoinMode() {
        return memberJoinMode;
    }

    public List<FamilyRoomBean> getMemberRoomList() {
        return memberRoomList;
    }

    public int getMemberType() {
        return memberType;
    }

    public List<FamilyMemberBean> getMemberUserList() {
        return memberUserList;
    }

    public String getName() {
        return name;
    }

    public List<FamilyMemberBean> getRecvGiftTopMemberList() {
        return recvGiftTopMemberList;
    }

    public FamilySeasonRankBean getSeasonRank() {
        return seasonRank;
    }

    public List<Integer> getSeasonSeqs() {
        return seasonSeqs;
    }

    public List<FamilyMemberBean> getSendGiftTopMemberList() {
        return sendGiftTopMemberList;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Derives the review state from two fields: true when backgroundReviewing is set or
     * backgroundAuditStatus equals 2. For example, reviewing false with status 2 gives true, and
     * reviewing false with status 1 gives false.
     */
    public boolean isBackgroundInReview() {
        return backgroundReviewing || backgroundAuditStatus == 2;
    }

    /**
     * Returns only the raw flag, unlike isBackgroundInReview, which also checks the audit status.
     */
    public boolean isBackgroundReviewing() {
        return backgroundReviewing;
    }

    public boolean isCanAudit() {
        return canAudit;
    }

    public boolean isCanLeave() {
        return canLeave;
    }

    public boolean isCanSetting() {
        return canSetting;
    }

    public boolean isHasJoinApply() {
        return hasJoinApply;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackgroundAuditStatus(int backgroundAuditStatus) {
        this.backgroundAuditStatus = backgroundAuditStatus;
    }

    /**
     * Setting this to true alone is enough to make isBackgroundInReview return true, whatever the
     * audit status.
     */
    public void setBackgroundReviewing(boolean backgroundReviewing) {
        this.backgroundReviewing = backgroundReviewing;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCanAudit(boolean canAudit) {
        this.canAudit = canAudit;
    }

    public void setCanLeave(boolean canLeave) {
        this.canLeave = canLeave;
    }

    public void setCanSetting(boolean canSetting) {
        this.canSetting = canSetting;
    }

    public void setCurrentLevelExperience(long currentLevelExperience) {
        this.currentLevelExperience = currentLevelExperience;
    }

    public void setCurrentLevelMaxExperience(long currentLevelMaxExperience) {
        this.currentLevelMaxExperience = currentLevelMaxExperience;
    }

    public void setCurrentLevelMinExperience(long currentLevelMinExperience) {
        this.currentLevelMinExperience = currentLevelMinExperience;
    }

    public void setHasJoinApply(boolean hasJoinApply) {
        this.hasJoinApply = hasJoinApply;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaster(FamilyMemberBean master) {
        this.master = master;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberJoinMinLevel(int memberJoinMinLevel) {
        this.memberJoinMinLevel = memberJoinMinLevel;
    }

    public void setMemberJoinMode(int memberJoinMode) {
        this.memberJoinMode = memberJoinMode;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getMemberRoomList.
     */
    public void setMemberRoomList(List<FamilyRoomBean> memberRoomList) {
        this.memberRoomList = memberRoomList;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setMemberUserList(List<FamilyMemberBean> memberUserList) {
        this.memberUserList = memberUserList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecvGiftTopMemberList(List<FamilyMemberBean> recvGiftTopMemberList) {
        this.recvGiftTopMemberList = recvGiftTopMemberList;
    }

    public void setSeasonRank(FamilySeasonRankBean seasonRank) {
        this.seasonRank = seasonRank;
    }

    public void setSeasonSeqs(List<Integer> seasonSeqs) {
        this.seasonSeqs = seasonSeqs;
    }

    public void setSendGiftTopMemberList(List<FamilyMemberBean> sendGiftTopMemberList) {
        this.sendGiftTopMemberList = sendGiftTopMemberList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
