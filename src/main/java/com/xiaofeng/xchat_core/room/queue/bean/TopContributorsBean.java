/*
 * Holds one top-contributors response: a ranked list of ListBean entries, the caller's own entry
 * in my, and statsNum and updateTime as received. transition() turns each ListBean into a
 * CoreIMChatRoomMember, copying its fields across and attaching a badge from BadgeUtils, and
 * stores the result in memberList. ListBean also builds an SVGAKVEntity from its own fields the
 * first time one is requested and then keeps returning that same instance.
 */
package com.xiaofeng.xchat_core.room.queue.bean;

import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.user.bean.BrotherUserBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopContributorsBean implements Serializable {

    /**
     * statsNum and updateTime are only stored and returned; nothing in this class reads or derives
     * them.
     */
    private int statsNum;
    private long updateTime;
    /**
     * The requesting user's own entry, kept apart from list; transition() never converts it into a
     * member.
     */
    private ListBean my;
    private List<ListBean> list;

    /**
     * Filled from list by transition() or set directly through setMemberList; transition()
     * replaces it with a new list each time it runs on a non-null list.
     */
    private List<CoreIMChatRoomMember> memberList;


    /**
     * Returns the held list itself rather than a copy, so changes made through it alter what a
     * later transition() converts.
     */
    public List<ListBean> getList() {
        return this.list;
    }

    public ListBean getMy() {
        return this.my;
    }

    public int getStatsNum() {
        return this.statsNum;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMy(ListBean my) {
        this.my = my;
    }

    public void setStatsNum(int statsNum) {
        this.statsNum = statsNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setMemberList(List<CoreIMChatRoomMember> memberList) {
        this.memberList = memberList;
    }

    /**
     * Null until transition() or setMemberList has set it, so a caller reading it first sees no
     * members.
     */
    public List<CoreIMChatRoomMember> getMemberList() {
        return this.memberList;
    }

    /**
     * Rebuilds memberList with one CoreIMChatRoomMember per list entry, in the same order, so
     * index i in both lists refers to the same contributor. When list is null nothing happens and
     * memberList keeps whatever value it had.
     */
    public void transition() {
        if (list != null) {
            // A fresh list on every call, so running transition() twice does not append the
            // members a second time.
            memberList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                CoreIMChatRoomMember coreIMChatRoomMember = new CoreIMChatRoomMember();
                // A null entry still yields a blank member, added below, which keeps both lists
                // the same length; for example [A, null, B] produces three members with an empty
                // one in the middle.
                if (list.get(i) != null) {

                    // The int uid becomes the string account by concatenation, for example uid
                    // 1234 gives account "1234".
                    coreIMChatRoomMember.setAccount(list.get(i).getUid() + "");
                    coreIMChatRoomMember.setErban_no(list.get(i).getErbanNo());
                    coreIMChatRoomMember.setNick(list.get(i).getNick());
                    coreIMChatRoomMember.setAvatar(list.get(i).getAvatar());
                    // Only the values set in this block carry over. gender, countryAbbreviation,
                    // carUrl, carName, dynamicHeader, headwearUrl, headwearName, isCreator,
                    // noKick, noGag, enterTime, enterHide and roomUid stay on the ListBean.
                    coreIMChatRoomMember.setExperLevel(list.get(i).getUserLevel());
                    coreIMChatRoomMember.setCharmLevel(list.get(i).getCharmLevel());
                    // defUser is turned into a string the same way, for example 1 becomes "1".
                    coreIMChatRoomMember.setDef_user(list.get(i).getDefUser() + "");
                    coreIMChatRoomMember.setNoble_id(list.get(i).getNobleId());
                    coreIMChatRoomMember.setNoble_name(list.get(i).getNobleName());
                    coreIMChatRoomMember.setCar_id(list.get(i).getCarId());
                    coreIMChatRoomMember.setColor_name_id(list.get(i).getColorNameId());
                    coreIMChatRoomMember.setIs_new_user(list.get(i).isNewUser());
                    coreIMChatRoomMember.setIs_super_admin(list.get(i).isSuperAdmin());
                    coreIMChatRoomMember.setIs_online(list.get(i).isOnline());
                    coreIMChatRoomMember.setIs_mute(list.get(i).isMute());
                    coreIMChatRoomMember.setIs_room_manager(list.get(i).isRoomManager());
                    coreIMChatRoomMember.setRank(list.get(i).getRank());
                    coreIMChatRoomMember.setIs_ban_voice(list.get(i).isBanVoice());
                    coreIMChatRoomMember.setIs_black_list(list.get(i).isBlackList());
                    coreIMChatRoomMember.setContribution(list.get(i).getContribution());
                    coreIMChatRoomMember.setCp_id(list.get(i).getCpId());
                    coreIMChatRoomMember.setCp_level(list.get(i).getCpLevel());
                    coreIMChatRoomMember.setCp_avatar(list.get(i).getCpAvatar());
                    coreIMChatRoomMember.setCp_nick(list.get(i).getCpNick());
                    coreIMChatRoomMember.setTag_ids(list.get(i).getTagIds());
                    coreIMChatRoomMember.setHeadwear_id(list.get(i).getHeadwearId());
                    coreIMChatRoomMember.setUser_badge(list.get(i).getUserBadge());
                    coreIMChatRoomMember.setBrother_users_list(list.get(i).getBrotherUsersList());
                    coreIMChatRoomMember.setClanId(list.get(i).getClanId());
                    coreIMChatRoomMember.setClanLevel(list.get(i).getClanLevel());
                    coreIMChatRoomMember.setClanBadgeName(list.get(i).getClanBadgeName());
                    coreIMChatRoomMember.setClanMemberLevel(list.get(i).getClanMemberLevel());
                    coreIMChatRoomMember.setClanMemberType(list.get(i).getClanMemberType());
                    // Runs after every other setter, so BadgeUtils receives the member with all
                    // copied values already in place.
                    coreIMChatRoomMember.setUserBadgeBean(BadgeUtils.getUserBadge(coreIMChatRoomMember, true));
                }
                memberList.add(coreIMChatRoomMember);
            }

        }
    }

    /**
     * One ranked user entry as received, with plain getter and setter pairs and a lazily built
     * SVGAKVEntity. It stores values only and checks none of them.
     */
    public static class ListBean implements Serializable {

        /**
         * Copied into the member unchanged by transition(); this class neither computes nor checks
         * the ordering.
         */
        private int rank;
        private int uid;
        private int gender;
        private String nick;
        private String avatar;
        private String countryAbbreviation;
        private int userLevel;
        private int charmLevel;
        private int contribution;
        private int nobleId;
        private int colorNameId;
        private String carUrl;
        private String carName;
        private boolean isNewUser;
        /**
         * Feeds both the member's headwear_id in transition() and the SVGAKVEntity built by
         * getSvgakvEntity().
         */
        private long headwearId;
        private boolean dynamicHeader;
        private String headwearUrl;
        private String headwearName;
        private String tagIds;
        private List<BadgeBean> userBadge;
        private List<BrotherUserBean> brotherUsersList;
        private long cpId;
        private int cpLevel;
        private String cpAvatar;

        public boolean isDynamicHeader() {
            return dynamicHeader;
        }

        public void setDynamicHeader(boolean dynamicHeader) {
            this.dynamicHeader = dynamicHeader;
        }

        public String getHeadwearUrl() {
            return headwearUrl;
        }

        public void setHeadwearUrl(String headwearUrl) {
            this.headwearUrl = headwearUrl;
        }

        public String getHeadwearName() {
            return headwearName;
        }

        public void setHeadwearName(String headwearName) {
            this.headwearName = headwearName;
        }

        public long getCpId() {
            return cpId;
        }

        public void setCpId(long cpId) {
            this.cpId = cpId;
        }

        public int getCpLevel() {
            return cpLevel;
        }

        public void setCpLevel(int cpLevel) {
            this.cpLevel = cpLevel;
        }

        public String getCpAvatar() {
            return cpAvatar;
        }

        public void setCpAvatar(String cpAvatar) {
            this.cpAvatar = cpAvatar;
        }

        public String getCpNick() {
            return cpNick;
        }

        public void setCpNick(String cpNick) {
            this.cpNick = cpNick;
        }

        private String cpNick;

        /**
         * Cache for getSvgakvEntity(); it stays null until the first call, and no other code in
         * this class assigns it.
         */
        private SVGAKVEntity svgakvEntity;

        public int getClanLevel() {
            return clanLevel;
        }

        public void setClanLevel(int clanLevel) {
            this.clanLevel = clanLevel;
        }

        private int clanLevel;

        public List<BadgeBean> getUserBadge() {
            return userBadge;
        }

        public void setUserBadge(List<BadgeBean> userBadge) {
            this.userBadge = userBadge;
        }

        public String getCountryAbbreviation() {
            return countryAbbreviation;
        }

        public void setCountryAbbreviation(String countryAbbreviation) {
            this.countryAbbreviation = countryAbbreviation;
        }

        public int getColorNameId() {
            return colorNameId;
        }

        public boolean isNewUser() {
            return isNewUser;
        }

        public void setNewUser(boolean newUser) {
            isNewUser = newUser;
        }

        public long getHeadwearId() {
            return headwearId;
        }

        public void setHeadwearId(long headwearId) {
            this.headwearId = headwearId;
        }

        public String getCarUrl() {
            return carUrl;
        }

        public void setCarUrl(String carUrl) {
            this.carUrl = carUrl;
        }

        public int getContribution() {
            return contribution;
        }

        public void setContribution(int contribution) {
            this.contribution = contribution;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public int getNobleId() {
            return nobleId;
        }

        public void setNobleId(int nobleId) {
            this.nobleId = nobleId;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public String getTagIds() {
            return tagIds;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        private String nobleName;
        private boolean isMute;
        private boolean isCreator;
        private boolean isOnline;
        /**
         * Set explicitly to false, the same as Java's boolean default, so both flags read false
         * until setBanVoice or setBlackList is called.
         */
        private boolean isBanVoice = false;
        private boolean isBlackList = false;
        private boolean isSuperAdmin;
        private int defUser;
        private int carId;
        /**
         * Like headwearId, erbanNo reaches both the member's erban_no and the SVGAKVEntity.
         */
        private int erbanNo;
        private int noKick;
        private int noGag;
        private long enterTime;
        private int enterHide;
        private int roomUid;
        private boolean isRoomManager;

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }


        public void setNobleName(String noble_name) {
            this.nobleName = noble_name;
        }

        public void setMute(boolean mute) {
            isMute = mute;
        }

        public void setCreator(boolean creator) {
            isCreator = creator;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }

        public void setRoomUid(int roomUid) {
            this.roomUid = roomUid;
        }

        public void setRoomManager(boolean roomManager) {
            isRoomManager = roomManager;
        }

        public boolean isBanVoice() {
            return isBanVoice;
        }

        public void setBanVoice(boolean banVoice) {
            isBanVoice = banVoice;
        }

        public boolean isBlackList() {
            return isBlackList;
        }

        public void setBlackList(boolean blackList) {
            isBlackList = blackList;
        }

        public void setNoGag(int noGag) {
            this.noGag = noGag;
        }

        public void setEnterTime(long enterTime) {
            this.enterTime = enterTime;
        }


        public void setErbanNo(int erban_no) {
            this.erbanNo = erban_no;
        }

        public void setEnterHide(int enterHide) {
            this.enterHide = enterHide;
        }

        public void setNoKick(int noKick) {
            this.noKick = noKick;
        }

        public void setSuperAdmin(boolean superAdmin) {
            isSuperAdmin = superAdmin;
        }

        public void setDefUser(int def_user) {
            this.defUser = def_user;
        }

        public boolean isSuperAdmin() {
            return isSuperAdmin;
        }

        public int getDefUser() {
            return this.defUser;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public int getUid() {
            return this.uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNick() {
            return this.nick;
        }

        public int getGender() {
            return this.gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getNobleName() {
            return this.nobleName;
        }

        public boolean isMute() {
            return isMute;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public boolean isCreator() {
            return isCreator;
        }

        public int getCarId() {
            return this.carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public int getErbanNo() {
            return this.erbanNo;
        }

        public int getNoGag() {
            return noGag;
        }

        public int getNoKick() {
            return noKick;
        }

        public long getEnterTime() {
            return enterTime;
        }

        public int getEnterHide() {
            return enterHide;
        }

        public boolean isRoomManager() {
            return isRoomManager;
        }



        public int getRoomUid() {
            return roomUid;
        }

        public int getRank() {
            return this.rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * Built on the first call from the current headwearId, erbanNo, nick, nobleId, userLevel,
         * charmLevel, cpAvatar, cpNick, cpLevel and avatar, then returned on every later call. A
         * setter called after that first call does not change the cached entity.
         */
        public SVGAKVEntity getSvgakvEntity() {
            if (svgakvEntity == null) {
                svgakvEntity = new SVGAKVEntity(headwearId, erbanNo, nick, nobleId, userLevel, charmLevel, cpAvatar, cpNick, cpLevel, avatar);
            }
            return svgakvEntity;
        }

        /**
         * clanId and the clan member level, type and badge name below are copied into the member
         * by transition() together with clanLevel.
         */
        private long clanId;

        private int clanMemberLevel;

        private int clanMemberType;

        private String clanBadgeName;

        public long getClanId() {
            return clanId;
        }

        public void setClanId(long clanId) {
            this.clanId = clanId;
        }

        public int getClanMemberLevel() {
            return clanMemberLevel;
        }

        public void setClanMemberLevel(int clanMemberLevel) {
            this.clanMemberLevel = clanMemberLevel;
        }

        public int getClanMemberType() {
            return clanMemberType;
        }

        public void setClanMemberType(int clanMemberType) {
            this.clanMemberType = clanMemberType;
        }

        public String getClanBadgeName() {
            return clanBadgeName;
        }

        public void setClanBadgeName(String clanBadgeName) {
            this.clanBadgeName = clanBadgeName;
        }

        public List<BrotherUserBean> getBrotherUsersList() {
            return brotherUsersList;
        }

        public void setBrotherUsersList(List<BrotherUserBean> brotherUsersList) {
            this.brotherUsersList = brotherUsersList;
        }

    }
}
