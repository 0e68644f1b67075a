/*
 * Plain holder for one chat partner. It is filled either through the no-argument constructor and
 * the setters, or all at once through the full constructor. No method validates, converts or
 * derives anything, so each getter returns exactly what was last stored. The boxed fields id, mId
 * and mUserId can be null, while the int and boolean fields default to 0 and false.
 */
package entity;

/**
 * A chat partner as the "CHAT_TARGET" table stores it: who it is, the unread counts, and the
 * flags and prices shown in the chat list. Flags are stored as 0 or 1.
 */
public class ChatTarget {
    /**
     * Boxed Long, so it stays null until it is set; an instance made by the no-argument
     * constructor has no id.
     */
    private Long id;
    /**
     * Boxed Integer, so it can be null; unboxing the result of getMId into an int while it is
     * unset throws NullPointerException.
     */
    private Integer mId;
    /**
     * Boxed like mId, with the same null rule for getMUserId.
     */
    private Integer mUserId;
    private String mNickname;
    private String mHeadImageUrl;
    /**
     * Counted apart from the chat-bot count below; nothing here keeps the two in step or totals
     * them.
     */
    private int mUnreadNum;
    private int mUnreadChatBotNum;
    private int mDistance;
    private int mIsGetReply;
    private int mTotalStep;
    private int mSpeakerId;
    private int mIsVip;
    private int mKeepLevel;
    private int mUserType;
    private int mIsFiltered;
    private int mEnable;
    /**
     * Stored as plain ints with no unit or range check, so any value, including a negative one, is
     * kept as given.
     */
    private int mVideoPrice;
    private int mAudioPrice;
    private int mHaveRedEnvelope;
    private int mIsOpenRedEnvelope;
    private String mTitle;
    private int mLevel;
    private int noble;
    private int superNoble;
    private String remarks;
    /**
     * Real booleans, unlike the int-coded fields above, so their accessors use the is and set
     * forms without the m prefix.
     */
    private boolean isAllAutoMsg;
    private boolean isSupreme;

    /**
     * Leaves the boxed fields null and every primitive at 0 or false, for code that builds an
     * instance and then fills it through the setters.
     */
    public ChatTarget() {
    }

    /**
     * Parameters follow the field declaration order exactly. Many adjacent ones are ints, so
     * swapping two still compiles; check the order against the field list when adding a field.
     */
    public ChatTarget(Long id, Integer mId, Integer mUserId, String mNickname, String mHeadImageUrl, int mUnreadNum, int mUnreadChatBotNum, int mDistance, int mIsGetReply, int mTotalStep, int mSpeakerId, int mIsVip, int mKeepLevel, int mUserType, int mIsFiltered, int mEnable, int mVideoPrice, int mAudioPrice, int mHaveRedEnvelope, int mIsOpenRedEnvelope, String mTitle, int mLevel, int noble, int superNoble, String remarks, boolean isAllAutoMsg, boolean isSupreme) {
        this.id = id;
        this.mId = mId;
        this.mUserId = mUserId;
        this.mNickname = mNickname;
        this.mHeadImageUrl = mHeadImageUrl;
        this.mUnreadNum = mUnreadNum;
        this.mUnreadChatBotNum = mUnreadChatBotNum;
        this.mDistance = mDistance;
        this.mIsGetReply = mIsGetReply;
        this.mTotalStep = mTotalStep;
        this.mSpeakerId = mSpeakerId;
        this.mIsVip = mIsVip;
        this.mKeepLevel = mKeepLevel;
        this.mUserType = mUserType;
        this.mIsFiltered = mIsFiltered;
        this.mEnable = mEnable;
        this.mVideoPrice = mVideoPrice;
        this.mAudioPrice = mAudioPrice;
        this.mHaveRedEnvelope = mHaveRedEnvelope;
        this.mIsOpenRedEnvelope = mIsOpenRedEnvelope;
        this.mTitle = mTitle;
        this.mLevel = mLevel;
        this.noble = noble;
        this.superNoble = superNoble;
        this.remarks = remarks;
        this.isAllAutoMsg = isAllAutoMsg;
        this.isSupreme = isSupreme;
    }

    /**
     * Returns null until an id has been set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the boxed value as is, or null when it was never set.
     */
    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Integer getMUserId() {
        return mUserId;
    }

    public void setMUserId(Integer mUserId) {
        this.mUserId = mUserId;
    }

    public String getMNickname() {
        return mNickname;
    }

    public void setMNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public String getMHeadImageUrl() {
        return mHeadImageUrl;
    }

    public void setMHeadImageUrl(String mHeadImageUrl) {
        this.mHeadImageUrl = mHeadImageUrl;
    }

    public int getMUnreadNum() {
        return mUnreadNum;
    }

    /**
     * No clamping is done; a negative or stale count is stored unchanged.
     */
    public void setMUnreadNum(int mUnreadNum) {
        this.mUnreadNum = mUnreadNum;
    }

    public int getMUnreadChatBotNum() {
        return mUnreadChatBotNum;
    }

    public void setMUnreadChatBotNum(int mUnreadChatBotNum) {
        this.mUnreadChatBotNum = mUnreadChatBotNum;
    }

    public int getMDistance() {
        return mDistance;
    }

    public void setMDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    public int getMIsGetReply() {
        return mIsGetReply;
    }

    public void setMIsGetReply(int mIsGetReply) {
        this.mIsGetReply = mIsGetReply;
    }

    public int getMTotalStep() {
        return mTotalStep;
    }

    public void setMTotalStep(int mTotalStep) {
        this.mTotalStep = mTotalStep;
    }

    public int getMSpeakerId() {
        return mSpeakerId;
    }

    public void setMSpeakerId(int mSpeakerId) {
        this.mSpeakerId = mSpeakerId;
    }

    /**
     * Returns the raw int; nothing here turns it into a boolean, so callers compare the number
     * themselves.
     */
    public int getMIsVip() {
        return mIsVip;
    }

    public void setMIsVip(int mIsVip) {
        this.mIsVip = mIsVip;
    }

    public int getMKeepLevel() {
        return mKeepLevel;
    }

    public void setMKeepLevel(int mKeepLevel) {
        this.mKeepLevel = mKeepLevel;
    }

    public int getMUserType() {
        return mUserType;
    }

    public void setMUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    public int getMIsFiltered() {
        return mIsFiltered;
    }

    public void setMIsFiltered(int mIsFiltered) {
        this.mIsFiltered = mIsFiltered;
    }

    public int getMEnable() {
        return mEnable;
    }

    public void setMEnable(int mEnable) {
        this.mEnable = mEnable;
    }

    public int getMVideoPrice() {
        return mVideoPrice;
    }

    public void setMVideoPrice(int mVideoPrice) {
        this.mVideoPrice = mVideoPrice;
    }

    public int getMAudioPrice() {
        return mAudioPrice;
    }

    public void setMAudioPrice(int mAudioPrice) {
        this.mAudioPrice = mAudioPrice;
    }

    public int getMHaveRedEnvelope() {
        return mHaveRedEnvelope;
    }

    public void setMHaveRedEnvelope(int mHaveRedEnvelope) {
        this.mHaveRedEnvelope = mHaveRedEnvelope;
    }

    public int getMIsOpenRedEnvelope() {
        return mIsOpenRedEnvelope;
    }

    public void setMIsOpenRedEnvelope(int mIsOpenRedEnvelope) {
        this.mIsOpenRedEnvelope = mIsOpenRedEnvelope;
    }

    public String getMTitle() {
        return mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getMLevel() {
        return mLevel;
    }

    public void setMLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    /**
     * A plain int with no link to superNoble; both can be set independently.
     */
    public int getNoble() {
        return noble;
    }

    public void setNoble(int noble) {
        this.noble = noble;
    }

    public int getSuperNoble() {
        return superNoble;
    }

    public void setSuperNoble(int superNoble) {
        this.superNoble = superNoble;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Named after the field without a get prefix, following the bean form for booleans; the
     * matching setter drops the "is" and becomes setAllAutoMsg.
     */
    public boolean isAllAutoMsg() {
        return isAllAutoMsg;
    }

    public void setAllAutoMsg(boolean isAllAutoMsg) {
        this.isAllAutoMsg = isAllAutoMsg;
    }

    public boolean isSupreme() {
        return isSupreme;
    }

    /**
     * Like setAllAutoMsg, this drops the "is" of the field name.
     */
    public void setSupreme(boolean isSupreme) {
        this.isSupreme = isSupreme;
    }
}
