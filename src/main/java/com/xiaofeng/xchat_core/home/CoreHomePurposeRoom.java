/*
 * Serializable data holder with boxed and Object-typed fields, so any value can be null when it
 * was never set; it nests a RoomVoDTO carrying the room's own details. It has only getters and
 * setters and no parsing or checks. Neither class declares serialVersionUID, so the JVM derives
 * one from the class shape, and adding or removing a field makes earlier serialized forms
 * unreadable.
 */
package com.xiaofeng.xchat_core.home;

import java.io.Serializable;

/**
 * <p>  首页目的房 </p>
 *
 */
public class CoreHomePurposeRoom implements Serializable {

    /**
     * Kept as a raw string; nothing here splits or parses it.
     */
    private String children;
    /**
     * Null unless set, so a caller going through getRoomVo must check it before reading room
     * details.
     */
    private RoomVoDTO roomVo;
    /**
     * Boxed Integer, null when unset; unboxing that null into an int throws NullPointerException.
     */
    private Integer seq;
    private String name;
    private String description;
    /**
     * Declared as Object, so it can hold any value and a caller must check the runtime type before
     * casting.
     */
    private Object defPic;
    private String pict;
    /**
     * Boxed Boolean; Boolean.TRUE.equals(status) treats null as false without the
     * NullPointerException that unboxing would throw.
     */
    private Boolean status;
    /**
     * Boxed Long that stays null until set.
     */
    private Long createTime;
    private Integer tmpint;
    /**
     * Object-typed like defPic, so the same type check applies before any cast.
     */
    private Object optPic;
    private String tmpstr;
    /**
     * Boxed like the other numbers, so two instances should be compared with equals, not ==.
     */
    private Integer id;
    private Integer type;
    private Boolean istop;

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public RoomVoDTO getRoomVo() {
        return roomVo;
    }

    public void setRoomVo(RoomVoDTO roomVo) {
        this.roomVo = roomVo;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getDefPic() {
        return defPic;
    }

    public void setDefPic(Object defPic) {
        this.defPic = defPic;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    /**
     * Hands the stored Boolean back unchanged, including null.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getTmpint() {
        return tmpint;
    }

    public void setTmpint(Integer tmpint) {
        this.tmpint = tmpint;
    }

    public Object getOptPic() {
        return optPic;
    }

    public void setOptPic(Object optPic) {
        this.optPic = optPic;
    }

    public String getTmpstr() {
        return tmpstr;
    }

    public void setTmpstr(String tmpstr) {
        this.tmpstr = tmpstr;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Can return null, so use it in a condition only after a null check.
     */
    public Boolean getIstop() {
        return istop;
    }

    public void setIstop(Boolean istop) {
        this.istop = istop;
    }

    /**
     * Static nested, so it serializes without an enclosing instance. It must also be Serializable
     * because it is written out as part of the outer roomVo field, and otherwise writeObject would
     * throw NotSerializableException.
     */
    public static class RoomVoDTO implements Serializable {

        private String roomDesc;
        /**
         * uid and roomId are boxed Longs, so a missing id reads as null rather than 0.
         */
        private Long uid;
        private Integer count;
        private Long roomId;
        private String title;
        private Integer hot;
        private Integer operatorStatus;
        private Integer isRecom;
        /**
         * Boxed Double; null when the score was never set.
         */
        private Double score;
        private Integer recomSeq;
        private Integer onlineNum;
        private Integer type;
        private String backPic;
        private Integer tagId;
        private Integer erbanNo;
        private Integer isPermitRoom;
        private String roomTag;
        private String customLabel;
        private String frameUrl;

        public String getRoomDesc() {
            return roomDesc;
        }

        public void setRoomDesc(String roomDesc) {
            this.roomDesc = roomDesc;
        }

        public Long getUid() {
            return uid;
        }

        public void setUid(Long uid) {
            this.uid = uid;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Long getRoomId() {
            return roomId;
        }

        public void setRoomId(Long roomId) {
            this.roomId = roomId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getHot() {
            return hot;
        }

        public void setHot(Integer hot) {
            this.hot = hot;
        }

        public Integer getOperatorStatus() {
            return operatorStatus;
        }

        public void setOperatorStatus(Integer operatorStatus) {
            this.operatorStatus = operatorStatus;
        }

        public Integer getIsRecom() {
            return isRecom;
        }

        public void setIsRecom(Integer isRecom) {
            this.isRecom = isRecom;
        }

        /**
         * May return null, so guard before doing arithmetic with it.
         */
        public Double getScore() {
            return score;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public Integer getRecomSeq() {
            return recomSeq;
        }

        public void setRecomSeq(Integer recomSeq) {
            this.recomSeq = recomSeq;
        }

        public Integer getOnlineNum() {
            return onlineNum;
        }

        public void setOnlineNum(Integer onlineNum) {
            this.onlineNum = onlineNum;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getBackPic() {
            return backPic;
        }

        public void setBackPic(String backPic) {
            this.backPic = backPic;
        }

        public Integer getTagId() {
            return tagId;
        }

        public void setTagId(Integer tagId) {
            this.tagId = tagId;
        }

        public Integer getErbanNo() {
            return erbanNo;
        }

        public void setErbanNo(Integer erbanNo) {
            this.erbanNo = erbanNo;
        }

        public Integer getIsPermitRoom() {
            return isPermitRoom;
        }

        public void setIsPermitRoom(Integer isPermitRoom) {
            this.isPermitRoom = isPermitRoom;
        }

        public String getRoomTag() {
            return roomTag;
        }

        public void setRoomTag(String roomTag) {
            this.roomTag = roomTag;
        }

        public String getCustomLabel() {
            return customLabel;
        }

        public void setCustomLabel(String customLabel) {
            this.customLabel = customLabel;
        }

        public String getFrameUrl() {
            return frameUrl;
        }

        public void setFrameUrl(String frameUrl) {
            this.frameUrl = frameUrl;
        }
    }
}
