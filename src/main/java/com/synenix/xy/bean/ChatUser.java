/*
 * Represents one conversation partner: profile data, the messages exchanged with them, unread
 * counters, and group and level state. equals and hashCode use mId alone, so collections treat any
 * two objects with the same id as one partner. getMsgGroupId finds the group id in the message
 * list on first need and caches it, and hasGroupMsg relies on it. Once a kept level is set,
 * setKeepLevel only lets it move down. copy makes a field-by-field duplicate that has its own
 * list.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ChatUser implements Serializable {

    /**
     * Negative ids reserved for special partners; they differ from one another and from any id of
     * zero or more. Static fields are never serialized, so transient has no effect on these
     * constants.
     */
    public static final transient int MATCHMAKER_ID = -1;//媒婆ID
    public static final transient int SECRETARY_ID = -2;//机器人ID
    public static final transient int CUSTOMER_SERVICE_ID = -3;
    public static final transient int ASISTAN_ID = -4;

    public int mId;
    public String mNickname;
    public String mHeadImageUrl;
    public ArrayList<ChatMessage> mMsgList;
    public int mUnreadNum;
    public int mUnreadChatBotNum;
    public int mDistance;
    public boolean mIsGetReply;
    public boolean mHaveRedEnvelope;

    /**
     * 对应服务器的step初始值
     */
    public transient int mTotalStep;
    /**
     * 为了兼容群消息，在单聊的时候不需要赋值
     */
    public int mSpeakerId;

    public boolean mIsVip;
    /**
     * Cache for getMsgGroupId; 0 means no group id has been found yet. copy carries it over.
     */
    private int mMsgGroupId;

    /**
     * 保存等级，目前是为了群聊
     */
    public int mKeepLevel;

    /**
     * 用户类型 1机器人 0正常用户
     */
    public int mUserType;

    public boolean mIsFiltered;

    public boolean mEnable;//男正常状态0男冻结1

    public int mVideoPrice;

    public int mAudioPrice;

    public boolean mIsOpenRedEnvelope;

    public String mTitle;//媒婆头衔

    public int mLevel;//用户等级

    public int mNoble;//贵族等级

    public int superNoble;

    public String remarks;

    public int sex;

    public String age;

    public boolean isAllAutoMsg;

    public boolean isSupreme;

    public int free_count;//免费接听次数

    public ChatUser() {

        // The list starts empty rather than null, so copy, getMsgGroupId and isFromFemaleSpecial
        // use it without a null check; this holds only while no code assigns null to it.
        mMsgList = new ArrayList<ChatMessage>();
        mUnreadNum = 0;
        mUnreadChatBotNum = 0;
        mSpeakerId = -1;
    }


    /**
     * Shallow copy: the new user gets its own ArrayList, so adding or removing messages on one
     * side leaves the other unchanged, but both lists hold the same ChatMessage objects.
     * mTotalStep is copied as well, even though serialization skips it. Any field added to the
     * class must also be added here, or the copy will hold that field's default.
     */
    public ChatUser copy() {
        ChatUser user = new ChatUser();
        user.mId = mId;
        user.mNickname = mNickname;
        user.mHeadImageUrl = mHeadImageUrl;
        user.mMsgList.addAll(mMsgList);
        user.mUnreadNum = mUnreadNum;
        user.mUnreadChatBotNum = mUnreadChatBotNum;
        user.mDistance = mDistance;
        user.mIsGetReply = mIsGetReply;
        user.mTotalStep = mTotalStep;
        user.mSpeakerId = mSpeakerId;
        user.mIsVip = mIsVip;
        user.mMsgGroupId = mMsgGroupId;
        user.mKeepLevel = mKeepLevel;
        user.mUserType = mUserType;
        user.mIsFiltered = mIsFiltered;
        user.mEnable = mEnable;
        user.mVideoPrice = mVideoPrice;
        user.mAudioPrice = mAudioPrice;
        user.mIsOpenRedEnvelope = mIsOpenRedEnvelope;
        user.mHaveRedEnvelope = mHaveRedEnvelope;
        user.mTitle = mTitle;
        user.mLevel = mLevel;
        user.mNoble = mNoble;
        user.superNoble = superNoble;
        user.remarks = remarks;
        user.age = age;
        user.sex = sex;
        user.free_count = free_count;
        user.isAllAutoMsg = isAllAutoMsg;
        user.isSupreme = isSupreme;
        return user;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ChatUser, even when the ids match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        final ChatUser other = (ChatUser) obj;
        if (this.mId != other.mId) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Returns mId itself, which matches equals: two users with id 7 but different names or
        // messages hash the same and compare equal.
        return mId;
    }

    /**
     * Worked case: with the cache at 0 and messages whose group ids are 0, 0, 12 and 7, the loop
     * returns 12 and stores it. Later calls return 12 without scanning, even if the messages
     * change. When no message is a group message it returns 0 and caches nothing, so every call
     * scans the list again.
     */
    public int getMsgGroupId() {
        if (mMsgGroupId > 0) {
            return mMsgGroupId;
        } else {
            int groupId;
            Iterator<ChatMessage> iterator = mMsgList.iterator();
            while (iterator.hasNext()) {
                ChatMessage msg = iterator.next();
                if (msg.isGroupMsg()) {
                    groupId = msg.mGroupId;
                    mMsgGroupId = groupId;
                    return groupId;
                }
            }
        }
        return 0;
    }

    public boolean hasGroupMsg() {
        // Checking the cache first skips the scan when a group id is already stored.
        return mMsgGroupId > 0 || getMsgGroupId() > 0;
    }

    public boolean isFromFemaleSpecial() {
        int size = mMsgList.size();
        //无消息的自定义消息
        if (size == 0) {
            return false;
        }
        // Only the last message decides the result; the empty check above keeps size - 1 from
        // becoming -1.
        return mMsgList.get(size - 1).mSortType == 1;
    }

    public boolean isRobot() {
        return mUserType == 1;
    }

    /**
     * Worked case: starting from 0, setKeepLevel(5) stores 5 and returns true, setKeepLevel(7)
     * then returns false, and setKeepLevel(3) stores 3. Passing 0 lowers the level to 0, which
     * reopens the first branch, so the next call can set any value.
     */
    public boolean setKeepLevel(int level) {
        if (mKeepLevel == 0) {
            mKeepLevel = level;
            return true;
        }
        //等级为0表示从未聊过，允许更新；否则只允许更新到更低等级
        if (mKeepLevel <= level) {
            return false;
        }
        //保持为较小值
        mKeepLevel = level;
        return true;
    }

    @Override
    public String toString() {
        return "ChatUser{" +
                "mId=" + mId +
                ", mNickname='" + mNickname + '\'' +
                ", mHeadImageUrl='" + mHeadImageUrl + '\'' +
                ", mMsgList=" + mMsgList +
                ", mUnreadNum=" + mUnreadNum +
                ", mUnreadChatBotNum=" + mUnreadChatBotNum +
                ", mDistance=" + mDistance +
                ", mIsGetReply=" + mIsGetReply +
                ", mTotalStep=" + mTotalStep +
                ", mSpeakerId=" + mSpeakerId +
                ", mIsVip=" + mIsVip +
                ", mMsgGroupId=" + mMsgGroupId +
                ", mKeepLevel=" + mKeepLevel +
                ", mUserType=" + mUserType +
                ", mIsFiltered=" + mIsFiltered +
                ", mEnable=" + mEnable +
                ", mVideoPrice=" + mVideoPrice +
                ", mAudioPrice=" + mAudioPrice +
                ", mHaveRedEnvelope=" + mHaveRedEnvelope +
                ", mIsOpenRedEnvelope=" + mIsOpenRedEnvelope +
                ", mTitle='" + mTitle + '\'' +
                ", mLevel=" + mLevel +
                ", noble=" + mNoble +
                ", superNoble=" + superNoble +
                ", remarks=" + remarks +
                ", age=" + age +
                ", isAllAutoMsg=" + isAllAutoMsg +
                ", free_count=" + free_count +
                ", free_count=" + isSupreme +
                '}';
    }
}
