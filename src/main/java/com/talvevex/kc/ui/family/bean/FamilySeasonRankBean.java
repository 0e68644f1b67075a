/*
 * Carries one season's ranking result as a serializable data holder: rank and score figures,
 * in-clan ranking and score, season begin and end times, a refresh countdown, an award link, the
 * season sequence, and two lists built from the nested AwardBean and TopMembersBean types. No
 * member computes anything. Each setter stores its argument and the matching getter returns it
 * unchanged, so lists are held and returned by reference. Strings and lists stay null, and numbers
 * zero, until they are set.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes every element of the two lists, which is why both
 * nested types implement Serializable as well.
 */
public class FamilySeasonRankBean implements Serializable {

    /**
     * Ranks are held as int and scores as long; nothing in this class relates a rank to its score.
     */
    private int rank;
    private int inClanRanking;
    private long score;
    private long inClanScore;
    /**
     * Begin and end times are plain long values: no unit or time zone is applied here, and nothing
     * checks that begin comes before end.
     */
    private long seasonBeginTime;
    private long seasonEndTime;
    /**
     * Held as an int, unlike the long time fields, and the bean never decrements it itself.
     */
    private int refreshCountdown;
    private String seasonAwardUrl;
    private int seasonSeq ;//第几个赛季（赛季id）
    /**
     * Both lists are null until their setters run, so readers must allow for null as well as for
     * an empty list.
     */
    private List<AwardBean> awards;
    private List<TopMembersBean> topMembers;


    public int getRank() {
        return rank;
    }

    public int getInClanRanking() {
        return inClanRanking;
    }

    public long getScore() {
        return score;
    }

    public long getInClanScore() {
        return inClanScore;
    }

    public long getSeasonBeginTime() {
        return seasonBeginTime;
    }

    public long getSeasonEndTime() {
        return seasonEndTime;
    }

    public int getRefreshCountdown() {
        return refreshCountdown;
    }

    public String getSeasonAwardUrl() {
        return seasonAwardUrl;
    }

    public List<AwardBean> getAwards() {
        return awards;
    }

    public List<TopMembersBean> getTopMembers() {
        return topMembers;
    }

    public int getSeasonSeq() {
        return seasonSeq;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setInClanRanking(int inClanRanking) {
        this.inClanRanking = inClanRanking;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setInClanScore(long inClanScore) {
        this.inClanScore = inClanScore;
    }

    public void setSeasonBeginTime(long seasonBeginTime) {
        this.seasonBeginTime = seasonBeginTime;
    }

    public void setSeasonEndTime(long seasonEndTime) {
        this.seasonEndTime = seasonEndTime;
    }

    public void setRefreshCountdown(int refreshCountdown) {
        this.refreshCountdown = refreshCountdown;
    }

    public void setSeasonAwardUrl(String seasonAwardUrl) {
        this.seasonAwardUrl = seasonAwardUrl;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getAwards.
     */
    public void setAwards(List<AwardBean> awards) {
        this.awards = awards;
    }

    public void setTopMembers(List<TopMembersBean> topMembers) {
        this.topMembers = topMembers;
    }

    public void setSeasonSeq(int seasonSeq) {
        this.seasonSeq = seasonSeq;
    }

    /**
     * Name and link for one award entry; both strings are null unless set.
     */
    public static class AwardBean implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One entry of the top-member list, carrying identity, clan, level, display and paired-user
     * values, each with a plain getter and setter.
     */
    public static class TopMembersBean implements Serializable {
        private long uid;
        private long erbanNo;
        private String nick;
        private long clanId;
        private boolean isSuperAdmin;
        private int clanMemberLevel;
        private String clanBadgeName;
        private int clanLevel;
        /**
         * This score is an int, narrower than the long score of the outer class, so a value copied
         * from there must fit the int range.
         */
        private int score;
        /**
         * Kept as a single String; this class does not split or parse it.
         */
        private String tagIds;
        private int nobleId;
        private int charmLevel;
        private int colorNameId;
        private String avatar;
        private int headwearId;
        private int userLevel;
        /**
         * The cp fields are zero or null when unset, and nothing here ties cpId to the other cp
         * values.
         */
        private long cpId;
        private String cpNick;
        private String cpAvatar;
        private int cpLevel;


        public long getUid() {
            return uid;
        }

        public long getErbanNo() {
            return erbanNo;
        }

        public String getNick() {
            return nick;
        }

        public long getClanId() {
            return clanId;
        }

        /**
         * The accessors for isSuperAdmin are named isIsSuperAdmin and setIsSuperAdmin, so any code
         * that finds accessors by name must use these spellings.
         */
        public boolean isIsSuperAdmin() {
            return isSuperAdmin;
        }

        public int getClanMemberLevel() {
            return clanMemberLevel;
        }

        public String getClanBadgeName() {
            return clanBadgeName;
        }

        public int getClanLevel() {
            return clanLevel;
        }

        public int getScore() {
            return score;
        }

        public String getTagIds() {
            return tagIds;
        }

        public int getNobleId() {
            return nobleId;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public int getColorNameId() {
            return colorNameId;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * The field and its setter use int, so the value is widened to long on return, and callers
         * storing it back must narrow it.
         */
        public long getHeadwearId() {
            return headwearId;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public long getCpId() {
            return cpId;
        }

        public String getCpNick() {
            return cpNick;
        }

        public String getCpAvatar() {
            return cpAvatar;
        }

        public int getCpLevel() {
            return cpLevel;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setErbanNo(long erbanNo) {
            this.erbanNo = erbanNo;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setClanId(long clanId) {
            this.clanId = clanId;
        }

        public void setIsSuperAdmin(boolean isSuperAdmin) {
            this.isSuperAdmin = isSuperAdmin;
        }

        public void setClanMemberLevel(int clanMemberLevel) {
            this.clanMemberLevel = clanMemberLevel;
        }

        public void setClanBadgeName(String clanBadgeName) {
            this.clanBadgeName = clanBadgeName;
        }

        public void setClanLevel(int clanLevel) {
            this.clanLevel = clanLevel;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }

        public void setNobleId(int nobleId) {
            this.nobleId = nobleId;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setColorNameId(int colorNameId) {
            this.colorNameId = colorNameId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setHeadwearId(int headwearId) {
            this.headwearId = headwearId;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public void setCpId(long cpId) {
            this.cpId = cpId;
        }

        public void setCpNick(String cpNick) {
            this.cpNick = cpNick;
        }

        public void setCpAvatar(String cpAvatar) {
            this.cpAvatar = cpAvatar;
        }

        public void setCpLevel(int cpLevel) {
            this.cpLevel = cpLevel;
        }
    }
}
