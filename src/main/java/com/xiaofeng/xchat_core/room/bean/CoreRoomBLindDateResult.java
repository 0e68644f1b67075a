/*
 * Holds one blind date result: ids for the result, the date, the room and the two paired users,
 * charm and marriage grade values, and the users' nicknames and images. Every field uses a wrapper
 * or String type, so an unset field is null rather than 0, and toString formats a subset of them
 * into a single line.
 */
package com.xiaofeng.xchat_core.room.bean;

public class CoreRoomBLindDateResult {
    /**
     * Because of the wrapper types, unboxing a getter result into a primitive, such as long id =
     * getBlindDateId(), throws NullPointerException when the field was never set.
     */
    private Long blindDateId;
    private Integer charmValue;
    /**
     * charmValueDif sits next to charmValue but is stored as given; nothing here computes it from
     * other fields.
     */
    private Integer charmValueDif;
    private Integer marriageGrade;
    /**
     * Unlike marriageGrade, which is an Integer, the next grade is kept as a String, so comparing
     * the two needs a conversion first.
     */
    private String nextMarriageGrade;
    private String nextMarriageGradeName;
    private Long resultId;
    private Long roomId;
    private String roomName;
    private Long roomUid;
    private Long uid;
    private String userImage;
    private Long userLoverId;
    private String userLoverImage;
    private String userLoverNick;
    private String userNick;

    public Long getBlindDateId() {
        return this.blindDateId;
    }

    public Integer getCharmValue() {
        return this.charmValue;
    }

    public Integer getCharmValueDif() {
        return this.charmValueDif;
    }

    public Integer getMarriageGrade() {
        return this.marriageGrade;
    }

    public String getNextMarriageGrade() {
        return this.nextMarriageGrade;
    }

    public String getNextMarriageGradeName() {
        return this.nextMarriageGradeName;
    }

    public Long getResultId() {
        return this.resultId;
    }

    public Long getRoomId() {
        return this.roomId;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public Long getRoomUid() {
        return this.roomUid;
    }

    public Long getUid() {
        return this.uid;
    }

    public String getUserImage() {
        return this.userImage;
    }

    public Long getUserLoverId() {
        return this.userLoverId;
    }

    public String getUserLoverImage() {
        return this.userLoverImage;
    }

    public String getUserLoverNick() {
        return this.userLoverNick;
    }

    public String getUserNick() {
        return this.userNick;
    }

    public void setBlindDateId(Long blindDateId) {
        this.blindDateId = blindDateId;
    }

    public void setCharmValue(Integer charmValue) {
        this.charmValue = charmValue;
    }

    public void setCharmValueDif(Integer charmValueDif) {
        this.charmValueDif = charmValueDif;
    }

    public void setMarriageGrade(Integer marriageGrade) {
        this.marriageGrade = marriageGrade;
    }

    public void setNextMarriageGrade(String nextMarriageGrade) {
        this.nextMarriageGrade = nextMarriageGrade;
    }

    public void setNextMarriageGradeName(String nextMarriageGradeName) {
        this.nextMarriageGradeName = nextMarriageGradeName;
    }

    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomUid(Long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserLoverId(Long userLoverId) {
        this.userLoverId = userLoverId;
    }

    public void setUserLoverImage(String userLoverImage) {
        this.userLoverImage = userLoverImage;
    }

    public void setUserLoverNick(String userLoverNick) {
        this.userLoverNick = userLoverNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * Prints resultId, the ids, charmValue, marriageGrade and the four nick and image strings;
     * charmValueDif, nextMarriageGrade, nextMarriageGradeName and roomName are left out.
     */
    @Override
    public String toString() {
        // Uses the prefix RoomBLindDateResult rather than the class name, quotes only the String
        // fields and prints unset fields as null; for example resultId 7 and userNick a with
        // everything else unset gives RoomBLindDateResult{resultId=7, blindDateId=null, ...,
        // userNick='a', userImage='null', ...}.
        return "RoomBLindDateResult{resultId=" + this.resultId + ", blindDateId=" + this.blindDateId + ", roomId=" + this.roomId + ", roomUid=" + this.roomUid + ", uid=" + this.uid + ", userLoverId=" + this.userLoverId + ", charmValue=" + this.charmValue + ", marriageGrade=" + this.marriageGrade + ", userNick='" + this.userNick + "', userImage='" + this.userImage + "', userLoverNick='" + this.userLoverNick + "', userLoverImage='" + this.userLoverImage + "'}";
    }
}
