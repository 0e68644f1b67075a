/*
 * Groups the tag data shown for one user. It holds single items for CP, level, star, VIP, and
 * family entries, plus lists of other, tab, and badge items. Instances are filled through the
 * nested Builder: its set methods replace a single item, its add methods append to lazily created
 * lists, and build passes every field to the constructor. A list that nothing was added to stays
 * null. Its getter then returns null, which UserAchievementBadgeView.setData treats as showing no
 * badges.
 */
package com.xiaofeng.xchat_core.widget.badge;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class UserTagBean {

    private UserTagItemBean mCpInfo;
    private UserTagItemBean mLevelInfo;
    private UserTagItemBean mStarInfo;
    private UserTagItemBean mVipInfo;
    private List<UserTagItemBean> mOtherInfoList;
    private List<UserTagItemBean> mBadgeList;
    private List<UserTagItemBean> mTabList;
    private UserTagItemBean mFamilyInfo;
    private UserTagItemBean mFamilyUser;

    /**
     * Leaves every field null, so all getters return null.
     */
    public UserTagBean() {
    }

    /**
     * The builder's lists are handed over by reference, not copied, so adding to the same builder
     * after build() also changes this bean's lists. A null builder gives the same all-null bean as
     * the empty constructor.
     */
    public UserTagBean(Builder builder) {
        if (builder != null) {
            mCpInfo = builder.cpInfo;
            mLevelInfo = builder.levelInfo;
            mStarInfo = builder.starInfo;
            mVipInfo = builder.vipInfo;
            mFamilyInfo = builder.familyInfo;
            mFamilyUser = builder.familyUser;
            mOtherInfoList = builder.otherList;
            mTabList = builder.tabList;
            mBadgeList = builder.badgeList;
        }

    }

    public List<UserTagItemBean> getBadgeList() {
        return mBadgeList;
    }

    public UserTagItemBean getCpInfo() {
        return mCpInfo;
    }

    public UserTagItemBean getFamilyInfo() {
        return mFamilyInfo;
    }

    public UserTagItemBean getFamilyUser() {
        return mFamilyUser;
    }

    public UserTagItemBean getLevelInfo() {
        return mLevelInfo;
    }

    public List<UserTagItemBean> getOtherInfoList() {
        return mOtherInfoList;
    }

    public UserTagItemBean getStarInfo() {
        return mStarInfo;
    }

    public List<UserTagItemBean> getTabList() {
        return mTabList;
    }

    public UserTagItemBean getVipInfo() {
        return mVipInfo;
    }


    /**
     * Values can be supplied in any order and over any number of calls. Set methods overwrite, add
     * methods accumulate, and every method returns the builder for chaining.
     */
    public static class Builder {
        private UserTagItemBean cpInfo;
        private UserTagItemBean levelInfo;
        private UserTagItemBean starInfo;
        private UserTagItemBean vipInfo;
        private UserTagItemBean familyInfo;
        private UserTagItemBean familyUser;
        private List<UserTagItemBean> otherList;
        private List<UserTagItemBean> tabList;
        private List<UserTagItemBean> badgeList;

        /**
         * Null items are skipped, and the list is created on the first non-null item. A builder
         * given only nulls therefore leaves badgeList null.
         */
        public Builder addBadgeInfo(UserTagItemBean badgeValue) {
            if (badgeValue != null) {
                if (this.badgeList == null) {
                    this.badgeList = new ArrayList<>();
                }
                this.badgeList.add(badgeValue);
            }
            return this;
        }

        public Builder addOtherInfo(UserTagItemBean otherValue) {
            if (otherValue != null) {
                if (this.otherList == null) {
                    this.otherList = new ArrayList<>();
                }
                this.otherList.add(otherValue);
            }
            return this;
        }

        public Builder addTabInfo(UserTagItemBean tabValue) {
            if (tabValue != null) {
                if (this.tabList == null) {
                    this.tabList = new ArrayList<>();
                }
                this.tabList.add(tabValue);
            }
            return this;
        }

        /**
         * Each call creates a new bean, but all beans built from one builder share its lists.
         */
        public UserTagBean build() {
            return new UserTagBean(this);
        }

        public Builder setCpInfo(UserTagItemBean cpValue) {
            this.cpInfo = cpValue;
            return this;
        }


        public Builder setFamilyInfo(UserTagItemBean familyValue) {
            this.familyInfo = familyValue;
            return this;
        }

        public Builder setFamilyUser(UserTagItemBean familyUserValue) {
            this.familyUser = familyUserValue;
            return this;
        }

        public Builder setLevelInfo(UserTagItemBean levelValue) {
            this.levelInfo = levelValue;
            return this;
        }

        public Builder setStarInfo(UserTagItemBean starValue) {
            this.starInfo = starValue;
            return this;
        }

        public Builder setVipInfo(UserTagItemBean vipValue) {
            this.vipInfo = vipValue;
            return this;
        }

        /**
         * The list overloads append every element, including any null elements inside the list.
         * They do nothing when EmptyUtils treats the list as empty.
         */
        public Builder addBadgeInfo(List<UserTagItemBean> badgeValue) {
            if (EmptyUtils.isNotEmpty(badgeValue)) {
                if (this.badgeList == null) {
                    this.badgeList = new ArrayList<>();
                }
                this.badgeList.addAll(badgeValue);
            }
            return this;
        }

        public Builder addOtherInfo(List<UserTagItemBean> otherValue) {
            if (EmptyUtils.isNotEmpty(otherValue)) {
                if (this.otherList == null) {
                    this.otherList = new ArrayList<>();
                }
                this.otherList.addAll(otherValue);
            }
            return this;
        }

        public Builder addTabInfo(List<UserTagItemBean> tabValue) {
            if (EmptyUtils.isNotEmpty(tabValue)) {
                if (this.tabList == null) {
                    this.tabList = new ArrayList<>();
                }
                this.tabList.addAll(tabValue);
            }
            return this;
        }
    }
}
