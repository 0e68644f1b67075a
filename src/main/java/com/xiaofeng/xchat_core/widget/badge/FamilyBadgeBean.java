/*
 * Carries a user's family data (id, badge name, family level, member level and member role) into
 * BadgeUtils.getUserBadge. A family counts only when isValid sees a positive id. The no-argument
 * constructor leaves id and every level at 0 and badge null, which getUserBadge treats as no
 * family.
 */
package com.xiaofeng.xchat_core.widget.badge;

public class FamilyBadgeBean {
    private long id;
    private String badge;
    private int familyLevel;
    private int familyUserLevel;
    private int memberType;  //1：族长 2：族老

    /**
     * @param id               公会组织id
     * @param badge            公会徽章
     * @param familyLevel      组织等级
     * @param familyUserLevel  成员等级
     * @param memberType       成员身份   1：族长 2：族老
     */
    public FamilyBadgeBean(long id, String badge, int familyLevel, int familyUserLevel, int memberType) {
        this.id = id;
        this.badge = badge;
        this.familyLevel = familyLevel;
        this.familyUserLevel = familyUserLevel;
        this.memberType = memberType;
    }

    /**
     * memberType stays 0 here, which matches neither family role, so getOtherTab adds no family
     * tag.
     */
    public FamilyBadgeBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(int familyLevel) {
        this.familyLevel = familyLevel;
    }

    public int getFamilyUserLevel() {
        return familyUserLevel;
    }

    public void setFamilyUserLevel(int familyUserLevel) {
        this.familyUserLevel = familyUserLevel;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public boolean isValid() {
        // An id of 0 or below makes the bean invalid.
        return id > 0;
    }
}
