/*
 * Models one chat message, either one-to-one or in a group, and also serves as a list item whose
 * view type depends only on who sent it. mContentType says what the message carries, and each isX
 * content check compares it against one constant. mContactType separately marks QQ, WeChat or
 * phone contact details, or a coin-purchase hint. equals and hashCode use the local _id, both user
 * ids and the timestamp, and ignore the content. Fields are public and also have getters and
 * setters, so both paths read and write the same state.
 */
package com.synenix.xy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Objects;

public class ChatMessage implements Serializable, MultiItemEntity {

    /**
     * Fixed so that stored serialized copies keep loading after compatible field changes; changing
     * this number makes all earlier copies unreadable.
     */
    private static final long serialVersionUID = 0x20000060L;

    /**
     * A boxed Long, so a message that has not been stored yet can hold null here, and equals
     * treats two nulls as matching.
     */
    private Long _id;

    public int mUserId;

    public int mTargetId;

    public String mContent;

    /**
     * Part of equality, so two messages with the same _id, user ids and time count as the same
     * message even when their content differs.
     */
    public long mTime;
    public boolean mIsMine;
    public int mContentType;
    public int mVoiceTime;

    /**
     * 为了兼容群消息，在单聊的时候不需要赋值
     */
    public int mSpeakerId;

    /**
     * 为了兼容交换联系方式，单聊群聊都要有
     */
    public int mContactType;

    /**
     * 群聊，群id，为空则是单聊
     */
    public int mGroupId;

    /**
     * 群聊下一步
     */
    public int mGroupNextStep;

    /**
     * 群聊下一步的时间间隔
     */
    public int mGroupNextStepInterval;

    /**
     * 消息的种类，5~8用户向有用信息
     */
    public int mSortType;

    /**
     * 是否已读消息，1已读
     */
    public int mIsRead;

    /**
     * 服务器的消息表的对应id
     */
    public int mMsgId;
    /**
     * 照片类型
     * 阅后即焚，1显示按钮，2隐藏按钮
     */
    public int mPhotoType;

    /**
     * 收费视频
     */
    public int mChargeVideo;

    /**
     * 聊天类型
     */
    public int chatType;

    /**
     * A boxed Long that stays null until assigned; neither constructor sets it and no accessor
     * reads it.
     */
    public Long readTime;//已读时间戳

    @Override
    public boolean equals(Object object) {
        // Worked case: two messages with _id null, mUserId 5, mTargetId 9 and mTime 1000 are equal
        // even if their content differs. The instanceof test lets a subclass instance compare
        // equal, and a null argument returns false.
        return object instanceof ChatMessage && Objects.equals(_id, ((ChatMessage) object)._id)
                && (mTargetId == ((ChatMessage) object).mTargetId)
                && (mUserId == ((ChatMessage) object).mUserId)
                && (mTime == ((ChatMessage) object).mTime);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, so equal messages always produce
        // the same hash; if equals gains a field, add it here too.
        return Objects.hash(_id, mUserId, mTargetId, mTime);
    }

    /**
     * Values for mContentType. 9 does not appear, and 13 is defined further down as
     * CONTENT_CHAT_COIN_HINT. The contact constants below reuse 1 to 3 for mContactType, so
     * CONTENT_TYPE_QQ equals CONTENT_TEXT numerically and the two sets must not be mixed.
     */
    public static final int CONTENT_TEXT = 1;
    public static final int CONTENT_VOICE = 2;
    public static final int CONTENT_PICTURE = 3;
    public static final int CONTENT_VIDEO_REQUEST = 4;
    public static final int CONTENT_VOICE_REQUEST = 5;
    //当前用户送礼
    public static final int CONTENT_PRESENT_REQUEST = 6;

    public static final int CONTENT_REQUEST_PRESENT_REQUEST = 7;
    public static final int CONTENT_REQUEST_SYS_PRESENT_REQUEST = 8;
    public static final int CONTENT_PHOTO_IMAGE = 10;
    public static final int CONTENT_MYSELF_VIDEO_IMAGE = 11;
    public static final int CONTENT_VIDEO_REQUEST_HAS_REFUSE = 12;//已拒绝的视频通话里消息
    public static final int CONTENT_MOUNT = 14;//坐骑
    public static final int CONTENT_VIDEO_IMAGE = 15;//视频封面
    public static final int CONTENT_VOTE = 16;// 投票消息

    /**
     * qq
     */
    public static final int CONTENT_TYPE_QQ = 1;

    /**
     * 微信
     */
    public static final int CONTENT_TYPE_WECHAT = 2;

    /**
     * 电话号码
     */
    public static final int CONTENT_TYPE_PHONE = 3;

    /**
     * 聊币购买提示
     */
    public static final int CONTENT_CHAT_COIN_HINT = 13;

    /**
     * Sets mSpeakerId to -1 rather than the default 0 that the no-argument constructor leaves, so
     * code expecting -1 must use this constructor or set the field explicitly.
     */
    public ChatMessage(int target) {
        mTargetId = target;
        mSpeakerId = -1;
    }

    /**
     * Leaves every field at its Java default: the ints at 0, booleans false, and _id, mContent,
     * readTime and the strings null.
     */
    public ChatMessage() {
    }

    /**
     * 是否是文本类型
     */
    public boolean isText() {
        return mContentType == CONTENT_TEXT;
    }

    /**
     * 是否是音频类型
     */
    public boolean isVoice() {
        return mContentType == CONTENT_VOICE;
    }

    /**
     * 是否是图片类型
     */
    public boolean isPicture() {
        return mContentType == CONTENT_PICTURE;
    }

    /**
     * 付费照片
     */
    public boolean isPhoto() {
        return mContentType == CONTENT_PHOTO_IMAGE;
    }


    /**
     * 是否是视频邀请图片
     */
    public boolean isVideoRequest() {
        return mContentType == CONTENT_VIDEO_REQUEST;
    }


    /**
     * 是否是视频已拒绝的通话消息
     */
    public boolean isVideoRequestHasRefuse() {
        return mContentType == CONTENT_VIDEO_REQUEST_HAS_REFUSE;
    }

    /**
     * 自己录制的视频消息
     */
    public boolean isVideoNotReceiveRequest() {
        // Tests for type 11, CONTENT_MYSELF_VIDEO_IMAGE.
        return mContentType == CONTENT_MYSELF_VIDEO_IMAGE;
    }


    /**
     * True only for the voice request type 5; recorded voice messages of type 2 are tested by
     * isVoice.
     */
    public boolean isAudio() {
        return mContentType == CONTENT_VOICE_REQUEST;
    }

    public boolean isMount() {
        return mContentType == CONTENT_MOUNT;
    }

    /**
     * 是否是小视频
     */
    public boolean isVideo() {
        return mContentType == CONTENT_VIDEO_IMAGE;
    }

    /**
     * 是否是投票消息
     */
    public boolean isVote() {
        return mContentType == CONTENT_VOTE;
    }

    /**
     * 是否是送礼物
     */
    public boolean isPresent() {
        return mContentType == CONTENT_PRESENT_REQUEST;
    }


    /**
     * 对方想要送礼物
     */
    public boolean isRequestPresent() {
        return mContentType == CONTENT_REQUEST_PRESENT_REQUEST;
    }

    /**
     * 系统发给对方送礼物的消息
     */
    public boolean isSysRequestPresent() {
        return mContentType == CONTENT_REQUEST_SYS_PRESENT_REQUEST;
    }

    /**
     * 联系方式是否已被过滤
     */
    public boolean isContactFiltered() {
        // Needs both a positive contact type and an asterisk in the text. When mContactType is 0
        // or less the content is never read; when it is positive, mContent must be non-null
        // because contains is called on it.
        return mContactType > 0 && mContent.contains("*");
    }

    /**
     * 是否有联系方式
     */
    public boolean isContactQQ() {
        return mContactType == CONTENT_TYPE_QQ;
    }

    /**
     * 是否有联系方式
     */
    public boolean isContactWX() {
        return mContactType == CONTENT_TYPE_WECHAT;
    }

    /**
     * 是否有联系方式
     */
    public boolean isContactPhone() {
        return mContactType == CONTENT_TYPE_PHONE;
    }

    /**
     * 是否有聊币购买Hint
     */
    public boolean isChatCoinHint() {
        // Reads mContactType rather than mContentType, so it is true only when the contact field
        // holds 13; such a message also passes the positive-type test in isContactFiltered.
        return mContactType == CONTENT_CHAT_COIN_HINT;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getMUserId() {
        return this.mUserId;
    }

    public void setMUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public int getMTargetId() {
        return this.mTargetId;
    }

    public void setMTargetId(int mTargetId) {
        this.mTargetId = mTargetId;
    }

    public String getMContent() {
        return this.mContent;
    }

    public void setMContent(String mContent) {
        this.mContent = mContent;
    }

    public long getMTime() {
        return this.mTime;
    }

    public void setMTime(long mTime) {
        this.mTime = mTime;
    }

    public boolean getMIsMine() {
        return this.mIsMine;
    }

    public void setMIsMine(boolean mIsMine) {
        this.mIsMine = mIsMine;
    }

    public int getMContentType() {
        return this.mContentType;
    }

    public void setMContentType(int mContentType) {
        this.mContentType = mContentType;
    }

    public int getMVoiceTime() {
        return this.mVoiceTime;
    }

    public void setMVoiceTime(int mVoiceTime) {
        this.mVoiceTime = mVoiceTime;
    }

    public int getMSpeakerId() {
        return this.mSpeakerId;
    }

    public void setMSpeakerId(int mSpeakerId) {
        this.mSpeakerId = mSpeakerId;
    }

    public int getMContactType() {
        return this.mContactType;
    }

    public void setMContactType(int mContactType) {
        this.mContactType = mContactType;
    }

    public String getShowTime() {
        return this.showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getMGroupId() {
        return mGroupId;
    }

    public void setMGroupId(int groupId) {
        mGroupId = groupId;
    }

    public int getMGroupNextStep() {
        return mGroupNextStep;
    }

    public void setMGroupNextStep(int groupNextStep) {
        mGroupNextStep = groupNextStep;
    }

    public int getMGroupNextStepInterval() {
        return mGroupNextStepInterval;
    }

    public void setMGroupNextStepInterval(int groupNextStepInterval) {
        mGroupNextStepInterval = groupNextStepInterval;
    }

    public int getMSortType() {
        return mSortType;
    }

    public void setMSortType(int sortType) {
        mSortType = sortType;
    }

    public int getMIsRead() {
        return mIsRead;
    }

    public void setMIsRead(int isRead) {
        mIsRead = isRead;
    }

    public int getMMsgId() {
        return mMsgId;
    }

    public void setMMsgId(int msgId) {
        mMsgId = msgId;
    }

    /**
     * Any positive mGroupId counts as a group message; 0, the default, and negative values count
     * as one-to-one.
     */
    public boolean isGroupMsg() {
        return mGroupId > 0;
    }

    /**
     * An exact comparison, so isGroupEqual(0) is true for every message whose mGroupId is still
     * the default 0.
     */
    public boolean isGroupEqual(int groupId) {
        return mGroupId == groupId;
    }

    public void setMPhotoType(int photoType) {
        mPhotoType = photoType;
    }

    public int getMPhotoType() {
        return mPhotoType;
    }
    public int getMChargeVideo() {
        return mChargeVideo;
    }

    public void setMChargeVideo(int chargeVideo) {
        mChargeVideo = chargeVideo;
    }

    @Override
    public String toString() {
        // Leaves out mChargeVideo, chatType, readTime, the answer fields and isAutoMsg, so those
        // values never appear in this output.
        return "ChatMessage{" +
                "_id=" + _id +
                ", mUserId=" + mUserId +
                ", mTargetId=" + mTargetId +
                ", mContent='" + mContent + '\'' +
                ", mTime=" + mTime +
                ", mIsMine=" + mIsMine +
                ", mContentType=" + mContentType +
                ", mVoiceTime=" + mVoiceTime +
                ", mSpeakerId=" + mSpeakerId +
                ", mContactType=" + mContactType +
                ", mGroupId=" + mGroupId +
                ", mGroupNextStep=" + mGroupNextStep +
                ", mGroupNextStepInterval=" + mGroupNextStepInterval +
                ", mSortType=" + mSortType +
                ", mIsRead=" + mIsRead +
                ", mMsgId=" + mMsgId +
                ", mPhotoType=" + mPhotoType +
                ", showTime='" + showTime + '\'' +
                '}';
    }

    /**
     * getHasAnwser and isHasAnwser both return the same field, so either accessor style reads the
     * same value.
     */
    public boolean getHasAnwser() {
        return hasAnwser;
    }

    public void setHasAnwser(boolean hasAnwser) {
        this.hasAnwser = hasAnwser;
    }

    public boolean isHasAnwser() {
        return hasAnwser;
    }

    public String getAnswer_one() {
        return answer_one;
    }

    public void setAnswer_one(String answer_one) {
        this.answer_one = answer_one;
    }

    public String getAnswer_two() {
        return answer_two;
    }

    public void setAnswer_two(String answer_two) {
        this.answer_two = answer_two;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }


    public int getIsAutoMsg() {
        return isAutoMsg;
    }

    public void setIsAutoMsg(int isAutoMsg) {
        this.isAutoMsg = isAutoMsg;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * The MultiItemEntity adapter calls this to choose a layout for each item. Only mIsMine
     * decides the result, so the content type never changes which layout is used.
     */
    @Override
    public int getItemType() {
        // 1: own message, 0: received message
        return mIsMine ? 1 : 0;
    }

    /**
     * A display string stored exactly as given; nothing in this class derives it from mTime, so it
     * must be set separately to match.
     */
    private String showTime;

    private boolean hasAnwser;
    /**
     * 老板选词
     */
    private String answer_one;
    /**
     * Null until set; only the all-arguments constructor and its setter fill it.
     */
    private String answer_two;
    /**
     * 老板选词的类型
     */
    private int answerType;

    private int isAutoMsg;


    /**
     * Sets every instance field except readTime, which stays null. Many neighbouring parameters
     * are ints, so passing two of them in swapped order still compiles and stores the values in
     * the wrong fields.
     */
    public ChatMessage(Long _id, int mUserId, int mTargetId, String mContent, long mTime, boolean mIsMine, int mContentType, int mVoiceTime, int mSpeakerId, int mContactType, int mGroupId, int mGroupNextStep, int mGroupNextStepInterval, int mSortType, int mIsRead, int mMsgId, int mPhotoType, int mChargeVideo, int chatType, String showTime, String answer_one, String answer_two, boolean hasAnwser, int answerType, int isAutoMsg) {
        this._id = _id;
        this.mUserId = mUserId;
        this.mTargetId = mTargetId;
        this.mContent = mContent;
        this.mTime = mTime;
        this.mIsMine = mIsMine;
        this.mContentType = mContentType;
        this.mVoiceTime = mVoiceTime;
        this.mSpeakerId = mSpeakerId;
        this.mContactType = mContactType;
        this.mGroupId = mGroupId;
        this.mGroupNextStep = mGroupNextStep;
        this.mGroupNextStepInterval = mGroupNextStepInterval;
        this.mSortType = mSortType;
        this.mIsRead = mIsRead;
        this.mMsgId = mMsgId;
        this.mPhotoType = mPhotoType;
        this.mChargeVideo = mChargeVideo;
        this.chatType = chatType;
        this.showTime = showTime;
        this.answer_one = answer_one;
        this.answer_two = answer_two;
        this.hasAnwser = hasAnwser;
        this.answerType = answerType;
        this.isAutoMsg = isAutoMsg;
    }
}
