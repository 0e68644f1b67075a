/*
 * Describes a tiered treasure box: the current level, a rule URL and a list of levels. Each level
 * carries its required and sent gold, a status, a checked flag, its rewards and its top users.
 * Unlike the org.json beans beside it, none of these classes has a parsing constructor. Every
 * value arrives through the setters, or through field access by whatever populates them. All of
 * them implement Serializable, so the whole tree can be written with Java serialization as long as
 * the list instances supplied are serializable too.
 */
package com.talvevex.kc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class TreasureBoxDetailBean implements Serializable{

    private int currentBoxLevel;
    private String ruleUrl;
    /**
     * Stays null until setBoxList is called. Getters return the same list reference that was set.
     */
    private List<BoxListBean> boxList;

    public int getCurrentBoxLevel() {
        return currentBoxLevel;
    }

    public void setCurrentBoxLevel(int currentBoxLevel) {
        this.currentBoxLevel = currentBoxLevel;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public List<BoxListBean> getBoxList() {
        return boxList;
    }

    public void setBoxList(List<BoxListBean> boxList) {
        this.boxList = boxList;
    }

    /**
     * One level of the box: a numeric level, the gold required and sent, a status code, a
     * selection flag, and the reward and top-user lists for that level.
     */
    public static class BoxListBean implements Serializable{

        private int boxLevel;
        private long requireGold;
        private long sendGold;
        private int status;
        /**
         * A mutable flag kept beside the data fields. It defaults to false and changes only
         * through setChecked.
         */
        private boolean checked;
        /**
         * Both lists stay null until their setters run, so callers must handle null.
         */
        private List<RewardListBean> rewardList;
        private List<TopUserListBean> topUserList;

        public int getBoxLevel() {
            return boxLevel;
        }

        public void setBoxLevel(int boxLevel) {
            this.boxLevel = boxLevel;
        }

        public long getRequireGold() {
            return requireGold;
        }

        public void setRequireGold(long requireGold) {
            this.requireGold = requireGold;
        }

        public long getSendGold() {
            return sendGold;
        }

        public void setSendGold(long sendGold) {
            this.sendGold = sendGold;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<RewardListBean> getRewardList() {
            return rewardList;
        }

        public void setRewardList(List<RewardListBean> rewardList) {
            this.rewardList = rewardList;
        }

        public List<TopUserListBean> getTopUserList() {
            return topUserList;
        }

        public void setTopUserList(List<TopUserListBean> topUserList) {
            this.topUserList = topUserList;
        }

        /**
         * One reward of a level. It implements MultiItemEntity so an adapter can choose a layout
         * per reward from itemType.
         */
        public static class RewardListBean implements Serializable, MultiItemEntity {

            private String rewardAvatar;
            private long rewardId;
            private String rewardName;
            private int rewardType;
            private int rewardUnitCount;
            /**
             * A text form of the unit count kept next to the int value, so both can be shown
             * without conversion here.
             */
            private String rewardUnitCountName;
            private int siteNum;
            /**
             * Settable, unlike MultiTypeItemBean's, so a caller decides which layout each reward
             * uses. It defaults to 0.
             */
            private int itemType;

            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }


            public String getRewardAvatar() {
                return rewardAvatar;
            }

            public void setRewardAvatar(String rewardAvatar) {
                this.rewardAvatar = rewardAvatar;
            }

            public long getRewardId() {
                return rewardId;
            }

            public void setRewardId(long rewardId) {
                this.rewardId = rewardId;
            }

            public String getRewardName() {
                return rewardName;
            }

            public void setRewardName(String rewardName) {
                this.rewardName = rewardName;
            }

            public int getRewardType() {
                return rewardType;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public int getRewardUnitCount() {
                return rewardUnitCount;
            }

            public void setRewardUnitCount(int rewardUnitCount) {
                this.rewardUnitCount = rewardUnitCount;
            }

            public String getRewardUnitCountName() {
                return rewardUnitCountName;
            }

            public void setRewardUnitCountName(String rewardUnitCountName) {
                this.rewardUnitCountName = rewardUnitCountName;
            }

            public int getSiteNum() {
                return siteNum;
            }

            public void setSiteNum(int siteNum) {
                this.siteNum = siteNum;
            }
        }

        /**
         * One user on a level's top list, with avatar, number, nick, noble id, uid and name color
         * id.
         */
        public static class TopUserListBean implements Serializable {

            private String avatar;
            private long erbanNo;
            private String nick;
            private int nobleId;
            private long uid;
            /**
             * Has a getter but no setter in this class, so it keeps 0 unless something assigns the
             * field directly.
             */
            private int colorNameId;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public long getErbanNo() {
                return erbanNo;
            }

            public void setErbanNo(long erbanNo) {
                this.erbanNo = erbanNo;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public int getNobleId() {
                return nobleId;
            }

            public void setNobleId(int nobleId) {
                this.nobleId = nobleId;
            }

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }

            public int getColorNameId() {
                return colorNameId;
            }

        }
    }
}
