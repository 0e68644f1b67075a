/*
 * Holds a ranking list of FamilyRankBean entries, together with one separately stored family, a
 * ranking number and two URL strings. Gson's SerializedName maps the serialized key clan onto the
 * family field, so JSON uses clan while Java code uses getFamily and setFamily. The nested
 * FamilyBean is a compact family record with its own status and country abbreviation fields.
 * Values are stored and returned unchanged, and lists are held by reference.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FamilyRankListBean implements Serializable {
    /**
     * The field can be renamed in Java without affecting Gson as long as this annotation stays.
     * Without it, Gson would look for a key named family and leave this null.
     */
    @SerializedName("clan")
    private FamilyBean family;
    private String helpUrl;
    /**
     * Null, not empty, until set.
     */
    private List<FamilyRankBean> list;
    /**
     * Reads 0 when absent. Nothing here ties it to a position in list.
     */
    private int ranking;
    private String seasonAwardUrl;

    public FamilyBean getFamily() {
        return family;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public List<FamilyRankBean> getList() {
        return list;
    }

    public int getRanking() {
        return ranking;
    }

    public String getSeasonAwardUrl() {
        return seasonAwardUrl;
    }

    public void setFamily(FamilyBean family) {
        this.family = family;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setList(List<FamilyRankBean> list) {
        this.list = list;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setSeasonAwardUrl(String seasonAwardUrl) {
        this.seasonAwardUrl = seasonAwardUrl;
    }

    /**
     * A static nested class, so it holds no reference to an enclosing FamilyRankListBean, and only
     * its own fields are serialized.
     */
    public static class FamilyBean implements Serializable {
        private String avatar;
        private String badge;
        /**
         * Text field, null when absent. No format is checked.
         */
        private String countryAbbreviation;
        private long id;
        private String intro;
        private int level;
        private int memberCount;
        private int memberJoinMinLevel;
        private int memberJoinMode;
        private String name;
        /**
         * Plain int state, 0 until set. No values are defined for it here.
         */
        private int status;
        private long uid;

        public String getAvatar() {
            return avatar;
        }

        public String getBadge() {
            return badge;
        }

        public String getCountryAbbreviation() {
            return countryAbbreviation;
        }

        public long getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public int getLevel() {
            return level;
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

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setCountryAbbreviation(String countryAbbreviation) {
            this.countryAbbreviation = countryAbbreviation;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setLevel(int level) {
            this.level = level;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
