/*
 * Holds one user entry from a follow or fan list and also presents it through the ILabel
 * interface, so code written for room labels can show the user. The ILabel methods map user data
 * onto room-style slots: avatar as cover, nick as title, hot as room heat and erbanNo as room id.
 * Label and online count come back as empty strings and the description as null. A few fields are
 * public and can be written directly as well as through setters. getSvgakvEntity builds a combined
 * display entity from the other fields on first use and keeps it.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.ILabel;

import java.util.List;

public class AttentionInfo implements ILabel {

    /**
     * Public, as are fansNum, nick, uid, uidList and valid, so callers may assign them without
     * setters; getProxyCover and getProxyTitle see such writes at once.
     */
    public String avatar;
    private int colorNameId;
    private String cpAvatar;
    private long erbanNo;
    public long fansNum;
    private int gender;
    private long headwearId;
    private String headwearUrl;
    private int hot;
    private boolean isFan;
    private boolean isRoomAgencyOwner;
    private boolean isRoomManager;
    public String nick;
    private int nobleId;
    private int operatorStatus;
    /**
     * Created lazily by getSvgakvEntity; no setter replaces it.
     */
    private SVGAKVEntity svgakvEntity;
    private String title;
    private int type;
    public long uid;
    public List<Long> uidList;
    /**
     * uniqueUserId and colorNameId have getters but no setters in this class.
     */
    private int uniqueUserId;
    private CoreRoomInfo userInRoom;
    private int userLevel;
    public boolean valid;

    public String getAvatar() {
        return this.avatar;
    }

    public int getColorNameId() {
        return this.colorNameId;
    }

    public String getCpAvatar() {
        return this.cpAvatar;
    }

    public long getErbanNo() {
        return this.erbanNo;
    }

    public long getFansNum() {
        return this.fansNum;
    }

    public int getGender() {
        return this.gender;
    }

    public long getHeadwearId() {
        return this.headwearId;
    }

    public String getHeadwearUrl() {
        return this.headwearUrl;
    }

    public int getHot() {
        return this.hot;
    }

    public String getNick() {
        return this.nick;
    }

    public int getNobleId() {
        return this.nobleId;
    }

    public int getOperatorStatus() {
        return this.operatorStatus;
    }

    @Override
    public String getProxyCover() {
        return this.avatar;
    }

    @Override
    public String getProxyLabel() {
        // Returns an empty string, not null, like getProxyOnLineCount; getRoomDescA alone returns
        // null, so callers of the three must handle them differently.
        return "";
    }

    @Override
    public String getProxyOnLineCount() {
        return "";
    }

    @Override
    public String getProxyTitle() {
        return this.nick;
    }

    @Override
    public String getRoomDescA() {
        return null;
    }

    @Override
    public int getRoomHot() {
        return this.hot;
    }

    public SVGAKVEntity getSvgakvEntity() {
        // Built once from headwearId, erbanNo, nick, nobleId, userLevel, cpAvatar and avatar, with
        // the other constructor arguments fixed. Later setter calls do not update the cached
        // entity: after a first read under nick "a", setNick("b") leaves it still carrying "a".
        if (this.svgakvEntity == null) {
            this.svgakvEntity = new SVGAKVEntity(this.headwearId, this.erbanNo, this.nick, this.nobleId, this.userLevel, 0, this.cpAvatar, "", 0, this.avatar);
        }
        return this.svgakvEntity;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public long getUid() {
        return this.uid;
    }

    public List<Long> getUidList() {
        return this.uidList;
    }

    public int getUniqueUserId() {
        return this.uniqueUserId;
    }

    public CoreRoomInfo getUserInRoom() {
        return this.userInRoom;
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    public boolean isFan() {
        return this.isFan;
    }

    public boolean isRoomAgencyOwner() {
        return this.isRoomAgencyOwner;
    }

    public boolean isRoomManager() {
        return this.isRoomManager;
    }

    public boolean isValid() {
        return this.valid;
    }

    @Override
    public String roomId() {
        // Uses erbanNo as the room id, so erbanNo 1024 gives "1024" and an unset erbanNo gives
        // "0".
        return String.valueOf(this.erbanNo);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    /**
     * Setters for the boolean flags drop the is prefix: setFan, setRoomAgencyOwner,
     * setRoomManager.
     */
    public void setFan(boolean isFan) {
        this.isFan = isFan;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadwearId(long headwearId) {
        this.headwearId = headwearId;
    }

    public void setHeadwearUrl(String headwearUrl) {
        this.headwearUrl = headwearUrl;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setRoomAgencyOwner(boolean isRoomAgencyOwner) {
        this.isRoomAgencyOwner = isRoomAgencyOwner;
    }

    public void setRoomManager(boolean isRoomManager) {
        this.isRoomManager = isRoomManager;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUidList(List<Long> uidList) {
        this.uidList = uidList;
    }

    public void setUserInRoom(CoreRoomInfo roomInfo) {
        this.userInRoom = roomInfo;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Prints most fields for logging. colorNameId, cpAvatar, hot, uniqueUserId, the two
        // room-role flags and the cached entity are left out, so two objects can print alike yet
        // differ.
        return "AttentionInfo{erbanNo=" + this.erbanNo + ", nick='" + this.nick + "', fansNum=" + this.fansNum + ", uid=" + this.uid + ", avatar='" + this.avatar + "', valid=" + this.valid + ", operatorStatus=" + this.operatorStatus + ", type=" + this.type + ", gender=" + this.gender + ", title='" + this.title + "', userInRoom=" + this.userInRoom + ", uidList=" + this.uidList + ", isFan=" + this.isFan + ", nobleId=" + this.nobleId + ", headwearUrl=" + this.headwearUrl + ", userLevel=" + this.userLevel + ", headwearId=" + this.headwearId + "}";
    }
}
