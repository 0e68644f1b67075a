/*
 * Holds the state of the voice room the user is in, in one lazily created instance for the whole
 * process: the current room info, a map from mic position to queue entry, the admin and agency
 * lists, queued member-arrival notices, a local mute set, team-battle settings and assorted
 * attachments. Most mic queries lock the mic map and look up keys from 0 up to its size, matching
 * members by account string, so positions are expected to be consecutive integers starting at
 * zero. Role checks compare the current uid from the auth core against the room owner uid, the
 * admin list and the agency list. clearRoomData resets most of this state when the user leaves a
 * room, and release also tears down the RTC engine and the music and IM managers.
 */
package com.xiaofeng.xchat_core.manager;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomMicInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.GiftBottomDialogBean;
import com.xiaofeng.xchat_core.bean.MicViewBean;
import com.xiaofeng.xchat_core.bean.OnlineMemberBean;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayInviteAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMySelfAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_core.room.bean.CoreProfileInfo;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * The class is final and its constructor is private, so get() is the only way to obtain an
 * instance.
 */
public final class AvRoomDataManager {

    public static final String TAG = AvRoomDataManager.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in get() never hands another thread a
     * partly built instance.
     */
    private volatile static AvRoomDataManager mInstance;
    /**
     * Read without a lock by many methods and set to null by clearRoomData; getRoomInfo replaces a
     * null value with a placeholder, while isRoomOwner and getRoomOwnerUid read this field
     * directly.
     */
    private volatile CoreRoomInfo mCurrentRoomInfo;


    //允许的房间类型列表
    public List<Integer> roomTypeLegitimate;

    /**
     * 本地屏蔽用户列表
     */
    private Set<Long> mLocalMuteSet;
    /**
     * The mic position that isOnBossPosition compares against; with BOSS_MIC_COUNT at 16 the
     * positions run from 0 to 15, so this is the last seat.
     */
    public final int BOOS_KEY = 15;
    /**
     * isBirthdayRoom4Boss is true only when microCount equals this value.
     */
    public final int BOSS_MIC_COUNT = 16;

    //游戏游戏缓存
    private GameCacheManager mGameCacheManager;

    //在线人数
    public int onlineNum = 0;

    /**
     * Cleared by clearMembers; removeManagerMember sets its member type to NORMAL when the removed
     * admin account is the current user's.
     */
    private CoreIMChatRoomMember mOwnerMember;

    /**
     * Set through setUserEnterRoom and cleared by both userExitRoom and clearRoomData.
     */
    private boolean isUserEnterRoom;
    //房间占位位置坐标
    public SparseArray<Point> mMicCenterPointArray = new SparseArray<>();

    private long mJumpLuckyBagId;
    //麦位数量
    private int microCount;
    /**
     * Public and filled by other code; only clearRoomData empties it here.
     */
    public SparseArray<MicViewBean> mMicViewArray = new SparseArray<>();
    /**
     * clearRoomData resets this to true.
     */
    public boolean mIsNeedOpenMic = true;

    //全屏相关
    private boolean isStartPlayFull = false;
    /**
     * Reset to 0 by clearRoomData.
     */
    private long timestamp = 0;
    /**
     * Set to null both by clearRoomData and by clearOnMinimize.
     */
    private GameMenuBean mGameMenuBean;

    //最小化状态
    private boolean isMinimize = false;

    /**
     * Not touched by clearRoomData, so it keeps the last list given until setOnlineMemberBeanList
     * is called again.
     */
    private List<OnlineMemberBean> onlineMemberBeanList;

    //线程安全的数组列表
    public CopyOnWriteArrayList<CoreIMChatRoomMember> mRoomManagerList = new CopyOnWriteArrayList<>();

    /**
     * 代理成员列表
     */
    public CopyOnWriteArrayList<RoomMemberBean> mRoomAgencyOwnerList = new CopyOnWriteArrayList<>();

    /**
     * Keyed by mic position starting at 0. The map is also the lock object for every compound
     * scan, and because the field is final that lock never changes. A ConcurrentHashMap makes
     * single gets safe, but a loop over keys 0 to size-1 needs the lock to see a consistent set of
     * entries.
     */
    public final Map<Integer, CoreRoomQueueInfo> mMicQueueMemberMap = new ConcurrentHashMap<>();

    /**
     * FIFO of arrival notices. addMemberComeInfo fills it only while not minimized, the two
     * getAndRemove methods drain it, and clearMembers empties it.
     */
    private ConcurrentLinkedQueue<CoreRoomMemberComeInfo> mMemberComeMsgQueue = new ConcurrentLinkedQueue<>();

    /**
     * This field and the five after it (brother, birthday invite, treasure box, invite-mic and
     * gift dialog) are all set to null by clearRoomData and by clearOnMinimize.
     */
    private CoreCpAttachment cpAttachment;
    private CoreBrotherAttachment brotherAttachment;
    private CoreBirthdayInviteAttachment birthdayInviteAttachment;
    private CoreTreasureBox3Attachment treasureBox3Attachment;
    private InviteMicBean inviteMicBean;
    private GiftBottomDialogBean giftBottomDialogBean;
    /**
     * Keyed by each profile's mic count; null until one of the setMicAudioLevelInfo overloads
     * runs, in which case getAudioLevel falls back to 1.
     */
    private Map<Integer, CoreProfileInfo> micAudioLevelMap;
    private double expAddition;
    private long luckyGiftAlsoGainExp;
    private long contributors;
    //动画是否执行
    private boolean isBirthdayAnimRunning;

    /**
     * Emptied by clearRoomData.
     */
    public SparseArray<String> mMicHeadwearUrls = new SparseArray<>();


    /**
     * Reset to false by clearRoomData, as are the PK, birthday-animation and team-battle flags.
     */
    private boolean isOpenCalculate = false;

    private CoreMySelfAttachment.UserLevelInfo userLevelInfo;//自己的等级信息

    private boolean isOpenGamePk = false; //游戏是否开启PK

    private boolean isTransferringMic;//是否正在转麦过程中


    /**
     * Starts at -1. release resets it to -1 but clearRoomData leaves it alone. isNormalChat tests
     * for 0 and isActiveGame tests for 1, so both are false until a value is set.
     */
    private int mCurrentGameRoom = -1;//游戏房间类型

    private boolean isOpenTeamBattle;//是否开启了组队pk

    private long teamBattleFoldId;//折叠的礼物id

    private String teamBattleRedMicIndex;//红队麦位

    private String teamBattleBlueMicIndex;//蓝队麦位

    //开启了组队的情况下，拖动view
    private int teamBattleDragMarginTop = -1;//-1没有被拖动过  不是-1就是拖动以后的y


    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AvRoomDataManager get() {
        if (mInstance == null) {
            synchronized (AvRoomDataManager.class) {
                if (mInstance == null) {
                    mInstance = new AvRoomDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Seeds the allowed room types with chat and birthday, which is the list
     * checkRoomTypeLegitimate tests against.
     */
    private AvRoomDataManager() {
        super();
        roomTypeLegitimate = new ArrayList<>();
        roomTypeLegitimate.add(CoreRoomInfo.ROOMTYPE_CHAT);
        roomTypeLegitimate.add(CoreRoomInfo.ROOMTYPE_BIRTHDAY);
    }

    /**
     * Creates the game cache manager on first use, so the game delegates below never get a null
     * manager.
     */
    private GameCacheManager getGameCacheManager() {
        if (mGameCacheManager == null) {
            mGameCacheManager = new GameCacheManager();
        }
        return mGameCacheManager;
    }

    //判断当前是否加入过房间
    public boolean isUserEnterRoom() {
        return isUserEnterRoom;
    }

    public void setUserEnterRoom(boolean userEnterRoom) {
        isUserEnterRoom = userEnterRoom;
    }

    /**
     * Tests the current logged-in uid rather than the room owner's, so it gives the same answer as
     * isSelfOnMic.
     */
    public boolean isOwnerOnMic() {
        final long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        return isOnMic(currentUid);

    }

    /**
     * Returns true at the first position that has a seated member; an empty map gives false.
     */
    public boolean isSomeOneOnMic() {
        synchronized (mMicQueueMemberMap) {
            int size = mMicQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                if (info != null && info.mChatRoomMember != null) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * getMicPosition(String) parses the account with Long.parseLong, which throws on non-numeric
     * text, but && only evaluates it when the room is a 16-mic birthday room.
     */
    public boolean isOnBossPosition(String account) {
        return isBirthdayRoom4Boss() && getMicPosition(account) == BOOS_KEY;
    }

    public boolean isSelfOnMic() {
        return isOnMic(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
    }

    //房间内的除了自己是否还有其他用户在麦上
    public boolean isSomeOneExclusiveisOwnerOnMic() {
        synchronized (mMicQueueMemberMap) {
            final int size = mMicQueueMemberMap.size();
            int count = 0;
            boolean ownerIsOnMic = false;
            for (int i = 0; i < size; i++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                if (info != null) {
                    CoreIMChatRoomMember chatRoomMember = info.mChatRoomMember;
                    if (chatRoomMember != null) {
                        count++;
                        if (Objects.equals(chatRoomMember.getAccount(),
                                CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "")) {
                            ownerIsOnMic = true;
                        }
                    }
                }
            }
            if (count <= 0) {
                return false;
            } else if (count > 1) {
                return true;
            } else if (count == 1) {
                return !ownerIsOnMic;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns false when no room is set. It reads the field rather than getRoomInfo, so it never
     * creates the placeholder.
     */
    public boolean isRoomOwner(long uid) {
        if (mCurrentRoomInfo == null) {
            return false;
        }

        return mCurrentRoomInfo.getUid() == uid;
    }

    /**
     * @param account 这里是im里的accid，即数字，免得麻烦要转string
     * @return
     */
    public boolean isRoomOwner(String account) {
        if (mCurrentRoomInfo == null) {
            return false;
        }
        return Objects.equals(String.valueOf(mCurrentRoomInfo.getUid()), account);
    }

    public boolean isRoomOwner() {
        return isRoomOwner(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
    }


    /**
     * Reads the game flag from the room info; isActiveGame instead reads the locally stored
     * mCurrentGameRoom.
     */
    public boolean isOpenActiveGame() {
        return getRoomInfo() != null && getRoomInfo().getGameRoom() == 1;
    }

    /**
     * Compares with the logged-in user, not with the room owner.
     */
    public boolean isOwner(long uid) {
        return uid == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
    }

    public boolean isOwner(String account) {
        return Objects.equals(account, String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
    }

    public boolean isRoomAgencyOwner() {
        return isRoomAgencyOwner(String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));

    }

    public boolean isRoomAgencyOwnerOrOwner() {
        return isRoomOwner() || isRoomAgencyOwner();
    }

    public boolean isRoomAdmin() {
        return isRoomAdmin(String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
    }

    /**
     * The inverse of isAdmin, so admins, global super admins, agency owners and the room owner are
     * all not guests.
     */
    public boolean isGuess() {
        return !isAdmin();
    }

    /**
     * Only the admin list and the room owner are checked, so an agency owner or a global super
     * admin passed in by account still counts as a guest here.
     */
    public boolean isGuess(String account) {
        return !isRoomAdmin(account) && !isRoomOwner(account);
    }


    public GiftBottomDialogBean getGiftBottomDialogBean() {
        return giftBottomDialogBean;
    }

    public CoreBrotherAttachment getBrotherAttachment() {
        return brotherAttachment;
    }

    public void setBrotherAttachment(CoreBrotherAttachment brotherAttachment) {
        this.brotherAttachment = brotherAttachment;
    }

    public void setGiftBottomDialogBean(GiftBottomDialogBean giftBottomDialogBean) {
        this.giftBottomDialogBean = giftBottomDialogBean;
    }

    public InviteMicBean getInviteMicBean() {
        return inviteMicBean;
    }

    public void setInviteMicBean(InviteMicBean inviteMicBean) {
        this.inviteMicBean = inviteMicBean;
    }

    public String getTeamBattleRedMicIndex() {
        return teamBattleRedMicIndex;
    }

    public void setTeamBattleRedMicIndex(String teamBattleRedMicIndex) {
        this.teamBattleRedMicIndex = teamBattleRedMicIndex;
    }

    public String getTeamBattleBlueMicIndex() {
        return teamBattleBlueMicIndex;
    }

    public void setTeamBattleBlueMicIndex(String teamBattleBlueMicIndex) {
        this.teamBattleBlueMicIndex = teamBattleBlueMicIndex;
    }

    public long getTeamBattleFoldId() {
        return teamBattleFoldId;
    }

    public void setTeamBattleFoldId(long teamBattleFoldId) {
        this.teamBattleFoldId = teamBattleFoldId;
    }

    public boolean isOpenTeamBattle() {
        return isOpenTeamBattle;
    }

    public void setOpenTeamBattle(boolean openTeamBattle) {
        isOpenTeamBattle = openTeamBattle;
    }

    /**
     * 该位置是否是红队位置
     *
     * @param micPosition
     * @return
     */
    public boolean isRedTeam4MicPos(int micPosition) {
        // teamBattleRedMicIndex is a comma-separated list of positions, and each piece is compared
        // as an exact string. For example, "0,2,4" with position 2 matches "2" and gives true, but
        // "0, 2" would not match because the piece is " 2". Returns false when team battle is off
        // or the list is empty.
        if (!isOpenTeamBattle || TextUtils.isEmpty(teamBattleRedMicIndex)) {
            return false;
        }
        String[] redMics = teamBattleRedMicIndex.split(",");
        for (String redMic : redMics) {
            if (redMic.equals(micPosition + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 该位置是否是蓝队位置
     *
     * @param micPosition
     * @return
     */
    public boolean isBlueTeam4MicPos(int micPosition) {
        // Works the same way as isRedTeam4MicPos but on the blue list.
        if (!isOpenTeamBattle || TextUtils.isEmpty(teamBattleBlueMicIndex)) {
            return false;
        }
        String[] blueMics = teamBattleBlueMicIndex.split(",");
        for (String blueMic : blueMics) {
            if (blueMic.equals(micPosition + ""))
                return true;
        }
        return false;
    }

    public CoreTreasureBox3Attachment getTreasureBox3Attachment() {
        return treasureBox3Attachment;
    }

    public void setTreasureBox3Attachment(CoreTreasureBox3Attachment treasureBox3Attachment) {
        this.treasureBox3Attachment = treasureBox3Attachment;
    }

    public boolean isTransferringMic() {
        return isTransferringMic;
    }

    public void setTransferringMic(boolean transferringMic) {
        isTransferringMic = transferringMic;
    }

    public CoreMySelfAttachment.UserLevelInfo getUserLevelInfo() {
        return userLevelInfo;
    }

    public void setUserLevelInfo(CoreMySelfAttachment.UserLevelInfo userLevelInfo) {
        this.userLevelInfo = userLevelInfo;
    }

    public boolean isOpenCalculate() {
        return isOpenCalculate;
    }

    public void setOpenCalculate(boolean openCalculate) {
        isOpenCalculate = openCalculate;
    }

    public boolean isOpenGamePk() {
        return isOpenGamePk;
    }

    public void setOpenGamePk(boolean openGamePk) {
        isOpenGamePk = openGamePk;
    }

    public boolean isBirthdayAnimRunning() {
        return isBirthdayAnimRunning;
    }

    public void setBirthdayAnimRunning(boolean birthdayAnimRunning) {
        isBirthdayAnimRunning = birthdayAnimRunning;
    }

    public long getLuckyGiftAlsoGainExp() {
        return luckyGiftAlsoGainExp;
    }

    public void setLuckyGiftAlsoGainExp(long luckyGiftAlsoGainExp) {
        this.luckyGiftAlsoGainExp = luckyGiftAlsoGainExp;
    }

    public long getContributors() {
        return contributors;
    }

    public void setContributors(long contributors) {
        this.contributors = contributors;
    }

    public void setExpAddition(double expAddition) {
        this.expAddition = expAddition;
    }

    public double getExpAddition() {
        return expAddition;
    }

    public CoreCpAttachment getCpAttachment() {
        return cpAttachment;
    }

    public void setCpAttachment(CoreCpAttachment cpAttachment) {
        this.cpAttachment = cpAttachment;
    }

    public CoreBirthdayInviteAttachment getBirthdayInviteAttachment() {
        return birthdayInviteAttachment;
    }

    public void setBirthdayInviteAttachment(CoreBirthdayInviteAttachment inviteAttachment) {
        birthdayInviteAttachment = inviteAttachment;
    }

    /**
     * The map is replaced only when the array has items; an empty array keeps the previous map.
     * Each element becomes a profile keyed by its mic count. Profiles with a count of zero or less
     * are dropped, and a later duplicate count overwrites an earlier one.
     */
    public void setMicAudioLevelInfo(JSONArray array) {
        if (EmptyUtils.isNotEmpty(array)) {
            micAudioLevelMap = new HashMap<>();
            CoreProfileInfo profileInfo;
            for (int i = 0; i < array.length(); i++) {
                profileInfo = new CoreProfileInfo(array.optJSONObject(i));
                if (profileInfo.getMicCount() > 0) {
                    micAudioLevelMap.put(profileInfo.getMicCount(), profileInfo);
                }
            }
        }
    }

    /**
     * Returns 1 when no map has been set or the position has no entry.
     */
    public int getAudioLevel(int micPosition) {
        if (micAudioLevelMap != null && micAudioLevelMap.get(micPosition) != null) {
            return micAudioLevelMap.get(micPosition).getAudioLevel();
        } else {
            return 1;
        }
    }

    /**
     * Replaces the map outright; passing null makes getAudioLevel return 1 for every position.
     */
    public void setMicAudioLevelInfo(Map<Integer, CoreProfileInfo> map) {
        micAudioLevelMap = map;
    }


    /**
     * 找到第一个坑位
     *
     * @return
     */
    public int findFreePosition() {
        synchronized (mMicQueueMemberMap) {
            final int micCount = microCount;
            if (mMicQueueMemberMap != null && micCount > 0 && micCount <= mMicQueueMemberMap.size()) {
                for (int i = 0; i < micCount; i++) {
                    CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                    if (info != null && info.mChatRoomMember == null) {
                        //添加可上麦位置
                        final CoreRoomMicInfo roomMicInfo = info.mRoomMicInfo;
                        if (roomMicInfo == null || !roomMicInfo.isMicLock()) {
                            return i;
                        }
                    }
                }
                return -1;
            } else {
                return -1;
            }
        }
    }

    /**
     * 找到第一个坑位
     *
     * @return
     */
    public int findFreePositionIncludeMicLock() {
        synchronized (mMicQueueMemberMap) {
            final int micCount = microCount;
            if (mMicQueueMemberMap != null && micCount > 0 && micCount <= mMicQueueMemberMap.size()) {
                for (int i = 0; i < micCount; i++) {
                    CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                    if (info != null && info.mChatRoomMember == null) {
                        return i;
                    }
                }
                return -1;
            } else {
                return -1;
            }
        }
    }

    /**
     * 当前是否全屏模式
     *
     * @return
     */
    public boolean isStartPlayFull() {
        return isStartPlayFull;
    }

    public void setStartPlayFull(boolean startPlayFull) {
        isStartPlayFull = startPlayFull;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * This method and the game getters and setters that follow pass straight through to the lazily
     * created game cache manager.
     */
    public int getCurrentUserStatus() {
        return getGameCacheManager().getCurrentUserStatus();
    }

    public String getFootballHelpUrl() {
        return getGameCacheManager().getFootballHelpUrl();
    }

    public boolean isGameSoundClose() {
        return getGameCacheManager().isGameSoundClose();
    }

    public void setGameSoundClose(boolean gameSoundClose) {
        getGameCacheManager().setGameSoundClose(gameSoundClose);
    }

    public boolean isExpand() {
        return getGameCacheManager().isExpand();
    }

    public void setCurrentUserStatus(int currentUserStatus) {
        getGameCacheManager().setCurrentUserStatus(currentUserStatus);
    }


    public WebView getWebView() {
        return getGameCacheManager().getWebView();
    }

    public void setWebView(WebView webView) {
        getGameCacheManager().setWebView(webView);
    }

    /**
     * 最小化游戏
     */
    public void onGameMinimize(WebView webView, boolean isOpen, int currentUserStatus, boolean isOpenGameSound, String footballHelpUrl) {
        getGameCacheManager().minimize(webView, isOpen, currentUserStatus, isOpenGameSound, footballHelpUrl);
    }

    /**
     * Clears only the game cache and the entered flag; the room info and the mic map stay until
     * clearRoomData runs.
     */
    public void userExitRoom() {
        getGameCacheManager().userExitRoom();
        isUserEnterRoom = false;
    }

    /**
     * 清除房间缓存数据
     */
    public void clearRoomData() {
        IMNetEaseManager.get().setImRoomConnection(false);
        clearMembers();
        if (null != mCurrentRoomInfo) {
            mCurrentRoomInfo = null;
        }
        mIsNeedOpenMic = true;
        isMinimize = false;
        timestamp = 0;
        // Held so that the locked scans elsewhere never run in the middle of this clear.
        synchronized (mMicQueueMemberMap) {
            mMicQueueMemberMap.clear();
        }
        mMicHeadwearUrls.clear();
        IMNetEaseManager.get().exitRoomClear();
        getGameCacheManager().userExitRoom();
        onlineNum = 0;
        // With microCount at 0, both findFreePosition methods return -1 until setMicroCount is
        // called again.
        microCount = 0;
        clearLocalMuteUid();
        isOpenCalculate = false;
        isOpenGamePk = false;
        isBirthdayAnimRunning = false;
        isOpenTeamBattle = false;
        setTreasureBox3Attachment(null);
        setTeamBattleFoldId(0);
        setTeamBattleDragMarginTop(-1);
        setTeamBattleRedMicIndex("");
        setTeamBattleBlueMicIndex("");
        setInviteMicBean(null);
        setGiftBottomDialogBean(null);
        setCpAttachment(null);
        setBrotherAttachment(null);
        setBirthdayInviteAttachment(null);
        mMicViewArray.clear();
        mMicCenterPointArray.clear();
        isUserEnterRoom = false;
        setGameMenuBean(null);
    }

    public void setCoreRoomInfo(CoreRoomInfo roomInfo) {
        this.mCurrentRoomInfo = roomInfo;
    }

    /**
     * Never returns null. When no room is set it stores a new CoreRoomInfo built with the argument
     * 3, using double-checked locking on this. After that, isRoomOwner compares against the
     * placeholder's uid instead of returning false.
     */
    public CoreRoomInfo getRoomInfo() {
        if (mCurrentRoomInfo == null) {
            synchronized (this) {
                if (mCurrentRoomInfo == null) {
                    mCurrentRoomInfo = new CoreRoomInfo(3);
                }
            }
        }
        return mCurrentRoomInfo;
    }

    /**
     * Returns an empty string when no room is set.
     */
    public String getRoomNick() {
        String title = "";
        if (mCurrentRoomInfo != null) {
            title = mCurrentRoomInfo.getTitle();
        }
        return title;
    }

    /**
     * Same fallback as getRoomNick: an empty string when no room is set.
     */
    public String getRoomOwnerUid() {
        String ownerUid = "";
        if (mCurrentRoomInfo != null) {
            ownerUid = String.valueOf(mCurrentRoomInfo.getUid());
        }
        return ownerUid;
    }

    /**
     * 清空房间内的人物
     */
    public void clearMembers() {
        if (mOwnerMember != null) {
            mOwnerMember = null;
        }

        if (mRoomCreateMember != null) {
            mRoomCreateMember = null;
        }
        mRoomManagerList.clear();
        mMemberComeMsgQueue.clear();
    }

    /**
     * 添加进入消息
     */
    public void addMemberComeInfo(CoreRoomMemberComeInfo comeInfo) {
        if (!isMinimize) {
            mMemberComeMsgQueue.offer(comeInfo);
        }
    }

    /**
     * 获取所有坑位用户
     */
    public List<CoreIMChatRoomMember> getAllMembersOnMic() {
        synchronized (mMicQueueMemberMap) {
            List<CoreIMChatRoomMember> membersOnMic = new ArrayList<>();
            int size = mMicQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                if (info != null && info.mChatRoomMember != null) {
                    membersOnMic.add(info.mChatRoomMember);
                }
            }
            return membersOnMic;
        }
    }


    /**
     * 是否在麦位上
     *
     * @param uid
     * @return
     */
    public boolean isOnMic(long uid) {
        return isOnMic(String.valueOf(uid));
    }

    /**
     * Matches either the account or the member's erban_no turned into a string, so "123456" also
     * matches a member whose erban_no is 123456 even when the account differs.
     */
    public boolean isOnMic(String account) {
        synchronized (mMicQueueMemberMap) {
            int size = mMicQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                if (info != null
                        && info.mChatRoomMember != null &&
                        (Objects.equals(info.mChatRoomMember.getAccount(), account) ||
                                Objects.equals(info.mChatRoomMember.getErban_no() + "", account))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 根据用户的 uid 得到所在麦位
     *
     * @param uid 用户uid
     * @return 麦位，不在麦上时为 Integer.MIN_VALUE
     */
    public int getMicPosition(long uid) {
        synchronized (mMicQueueMemberMap) {
            int size = mMicQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                if (info != null && info.mChatRoomMember != null &&
                        Objects.equals(info.mChatRoomMember.getAccount(), String.valueOf(uid))) {
                    return i;
                }
            }
            return Integer.MIN_VALUE;
        }
    }

    /**
     * 根据用户的 uid 得到所在麦位
     *
     * @param uid
     * @return position 麦位
     */
    public int getMicPosition(String uid) {
        // Long.parseLong throws NumberFormatException for null or non-numeric input.
        return getMicPosition(Long.parseLong(uid));
    }

    /**
     * Positions are added in ascending order.
     */
    public List<Integer> getLiveMicsPositions() {
        synchronized (mMicQueueMemberMap) {
            List<Integer> liveMicPositions = new ArrayList<>();
            int size = mMicQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                if (info != null && info.mChatRoomMember != null) {
                    liveMicPositions.add(i);
                }
            }
            return liveMicPositions;
        }
    }

    /**
     * 输入对应的streamID 对比找到 当前坐标的位置
     *
     * @param streamID
     * @return
     */
    public int getMicPositionByStreamID(String streamID) {
        if (StringUtils2.isEmpty(streamID)) {
            return Integer.MIN_VALUE;
        }
        synchronized (mMicQueueMemberMap) {
            int size = mMicQueueMemberMap.size();
            for (int index = 0; index < size; index++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(index);
                if (info != null && info.mChatRoomMember != null && streamID.contains(info.mChatRoomMember.getAccount())) {
                    return index;
                }
            }
            CoreRoomInfo roomInfo = mCurrentRoomInfo;
            if (roomInfo != null && streamID.contains(roomInfo.getUid() + "")) {
                return -1;
            }
            return Integer.MIN_VALUE;
        }
    }

    /**
     * 获取单个成员
     *
     * @param micPosition
     * @return
     */
    public CoreRoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        // Positions at or above the map size give null; other positions missing from the map also
        // give null, because the map returns null for an absent key.
        if (micPosition >= mMicQueueMemberMap.size()) {
            return null;
        }
        return mMicQueueMemberMap.get(micPosition);
    }

    /**
     * 获取对应的麦位用户信息
     *
     * @param account
     * @return
     */
    public CoreRoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        // Empty or null accounts give null before the lock is taken.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        synchronized (mMicQueueMemberMap) {
            int size = mMicQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                if (info != null && info.mChatRoomMember != null) {
                    if (Objects.equals(info.mChatRoomMember.getAccount(), account)) {
                        return info;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 获取自己的对应麦位用户信息
     *
     * @return
     */
    public CoreRoomQueueInfo getRoomQueueMemberInfoMyself() {
        return getRoomQueueMemberInfoByAccount(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
    }

    public CoreIMChatRoomMember getmOwnerMember() {
        return mOwnerMember;
    }

    public void setmOwnerMember(CoreIMChatRoomMember ownerMember) {
        this.mOwnerMember = ownerMember;
    }


    /**
     * 房主
     */
    public CoreIMChatRoomMember mRoomCreateMember;

    /**
     * Returns null rather than an empty list when nothing is queued. Otherwise it copies the items
     * in FIFO order and then clears the queue.
     */
    public List<CoreRoomMemberComeInfo> getAndRemoveAllMemberComeInfo() {
        if (mMemberComeMsgQueue == null || mMemberComeMsgQueue.isEmpty()) {
            return null;
        }
        Iterator iter = mMemberComeMsgQueue.iterator();
        List<CoreRoomMemberComeInfo> comeInfoList = new ArrayList<>();
        CoreRoomMemberComeInfo comeInfo;
        while (iter.hasNext()) {
            comeInfo = (CoreRoomMemberComeInfo) iter.next();
            System.out.println(comeInfo);
            comeInfoList.add(comeInfo);
        }
        mMemberComeMsgQueue.clear();
        return comeInfoList;
    }


    /**
     * Removes and returns the oldest notice, or null when the queue is empty.
     */
    public CoreRoomMemberComeInfo getAndRemoveFirstMemberComeInfo() {
        return mMemberComeMsgQueue.poll();
    }

    public int getMemberComeSize() {
        if (mMemberComeMsgQueue == null) {
            return 0;
        }
        return mMemberComeMsgQueue.size();
    }


    /**
     * Empties every position but leaves microCount unchanged.
     */
    public void clearMicQueueMemberMap() {
        if (mMicQueueMemberMap != null) {
            mMicQueueMemberMap.clear();
        }
    }

    public long getJumpLuckyBagId() {
        return mJumpLuckyBagId;
    }

    public void setJumpLuckyBagId(long jumpLuckyBagId) {
        mJumpLuckyBagId = jumpLuckyBagId;
    }

    public int getMicroCount() {
        return microCount;
    }

    public void setMicroCount(int microCount) {
        this.microCount = microCount;
    }

    /**
     * True only for a birthday room whose mic count is exactly BOSS_MIC_COUNT.
     */
    public boolean isBirthdayRoom4Boss() {
        return isBirthdayRoom() && microCount == BOSS_MIC_COUNT;
    }

    public boolean isBirthdayRoom() {
        return getRoomInfo().getRoomType() == CoreRoomInfo.ROOMTYPE_BIRTHDAY;
    }

    public boolean isChatRoom() {
        return getRoomInfo().getRoomType() == CoreRoomInfo.ROOMTYPE_CHAT;
    }

    /**
     * Compares the room info's uid, the same value isRoomOwner uses, against the argument; true
     * when no room is set.
     */
    public boolean isChangeOtherRoom(long roomId) {
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != roomId;
    }

    /**
     * Both ids must be non-zero, so roomId 0 always gives false, even when the current room id is
     * also 0.
     */
    public boolean isSameRoom(long roomId) {
        return roomId != 0 && getRoomInfo().getRoomId() != 0 && getRoomInfo().getRoomId() == roomId;
    }

    public boolean isSameRoomType(int roomType) {
        return getRoomInfo().getRoomType() == roomType;
    }


    /**
     * 当前房间类型是否在允许列表中
     *
     * @return
     */
    public boolean checkRoomTypeLegitimate() {
        return roomTypeLegitimate.contains(getRoomInfo().getRoomType());
    }

    public void setOnlineMemberBeanList(List<OnlineMemberBean> beanList) {
        onlineMemberBeanList = beanList;
    }

    public List<OnlineMemberBean> getOnlineMemberBeanList() {
        return onlineMemberBeanList;
    }

    /**
     * 是否是超级管理员
     *
     * @return
     */
    public boolean isSuperAdmin() {
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo == null)
            return false;
        return userInfo.isSuperAdmin();
    }


    /**
     * 是否是普通聊天字
     *
     * @return
     */
    public boolean isNormalChat() {
        return getCurrentGameRoom() == 0;
    }

    /**
     * 管理 房管移除
     */
    public void removeManagerMember(String account) {
        if (!ListUtils.isEmpty(mRoomManagerList) && !TextUtils.isEmpty(account)) {
            int index = -1;
            for (int i = 0; i < mRoomManagerList.size(); i++) {
                if (Objects.equals(mRoomManagerList.get(i).getAccount(), account)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                mRoomManagerList.remove(index);
            }
            //如果是自己，改变类型
            if (get().isOwner(account)) {
                if (mOwnerMember != null) {
                    mOwnerMember.setMemberType(MemberType.NORMAL);
                }
            }
        }


    }

    private int containsIndex(String account) {
        for (int i = 0; i < mRoomManagerList.size(); i++) {
            if (Objects.equals(mRoomManagerList.get(i).getAccount(), String.valueOf(account))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 添加或更新房管
     */
    public void addOrUpdateAdminMember(CoreIMChatRoomMember member) {
        if (member == null) {
            return;
        }
        int index = containsIndex(member.getAccount());
        if (index == -1) {
            mRoomManagerList.add(member);
            return;
        }
        mRoomManagerList.set(index, member);
    }

    /**
     * 判断是普通管理员还是房管身份
     *
     * @param account
     * @return
     */
    public boolean isRoomAdmin(String account) {
        if (ListUtils.isEmpty(mRoomManagerList)) {
            return false;
        }
        for (CoreIMChatRoomMember item : mRoomManagerList) {
            if (Objects.equals(item.getAccount(), account)) {
                return true;
            }
        }
        return false;
    }

    public int getRoomManagerNum() {
        if (mRoomManagerList == null) {
            return 0;
        } else {
            return mRoomManagerList.size();
        }
    }


    /**
     * 根据用户的类型来判断是不是房主
     *
     * @param account
     * @return 0 普通用户 1 房管 2 超级房管 3 代理(运营) 4 房主
     */
    public int getRoomManagerType(String account) {
        if (isRoomOwner(account)) {
            return 4;
        }

        if (isRoomAgencyOwner(account)) {
            return 3;
        }

        if (isRoomAdminPlus(account)) {
            return 2;
        }

        if (isRoomAdmin(account)) {
            return 1;
        }

        return 0;
    }

    /**
     * True if the current user is in the admin list, is a global super admin, owns the room or is
     * an agency owner.
     */
    public boolean isAdmin() {
        return isRoomAdmin(String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()))
                || isSuperAdmin()
                || isRoomAgencyOwnerOrOwner();
    }


    /**
     * 特殊管理员，超管
     *
     * @param account
     * @return
     */
    public boolean isRoomAdminPlus(String account) {
        // Needs an admin entry for the account with the plus flag set; a plain admin gives false.
        if (ListUtils.isEmpty(mRoomManagerList)) {
            return false;
        }
        for (CoreIMChatRoomMember item : mRoomManagerList) {
            if (Objects.equals(item.getAccount(), account)) {
                if (item.isIs_room_manager_plus()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否超管
     *
     * @return
     */
    public boolean isRoomAdminPlus() {
        return isRoomAdminPlus(String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
    }


    /**
     * 判断是否是代理
     *
     * @param account
     * @return
     */
    public boolean isRoomAgencyOwner(String account) {
        // Needs an entry whose uid, as a string, equals the account and whose agency flag is set.
        if (ListUtils.isEmpty(mRoomAgencyOwnerList)) {
            return false;
        }
        for (RoomMemberBean item : mRoomAgencyOwnerList) {
            if (Objects.equals(item.getUid() + "", account)) {
                if (item.isRoomAgencyOwner()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Sets the score to zero on each seated member object in place; empty seats are skipped.
     */
    public void clearMicScore() {
        synchronized (mMicQueueMemberMap) {
            int size = mMicQueueMemberMap.size();
            for (int i = 0; i < size; i++) {
                CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                if (info != null && info.mChatRoomMember != null) {
                    info.mChatRoomMember.setScore(0);
                }
            }
        }
    }


    public int getCurrentGameRoom() {
        return mCurrentGameRoom;
    }

    public void setCurrentGameRoom(int mCurrentGameRoom) {
        this.mCurrentGameRoom = mCurrentGameRoom;
    }

    /**
     * 判断是否是活动类型游戏
     *
     * @return
     */
    public boolean isActiveGame() {
        return AvRoomDataManager.get().getCurrentGameRoom() == 1;
    }

    /**
     * Clears the transient attachments and the game menu, but keeps the room info, the mic map and
     * the role lists.
     */
    public void clearOnMinimize() {
        setCpAttachment(null);
        setBrotherAttachment(null);
        setBirthdayInviteAttachment(null);
        setInviteMicBean(null);
        setTreasureBox3Attachment(null);
        setGiftBottomDialogBean(null);
        setGameMenuBean(null);
    }

    public GameMenuBean getGameMenuBean() {
        return mGameMenuBean;
    }

    public void setGameMenuBean(GameMenuBean bean) {
        mGameMenuBean = bean;
    }

    /**
     * Produces "account_position" pairs joined by commas, for example "1001_0,1002_3". It returns
     * an empty string unless the room's mic count is positive and the map has at least that many
     * entries.
     */
    public String getMicInfo() {
        StringBuilder micBuilder = new StringBuilder("");
        synchronized (mMicQueueMemberMap) {
            if (mCurrentRoomInfo != null && mCurrentRoomInfo.getMicCount() > 0 && mMicQueueMemberMap != null && mCurrentRoomInfo.getMicCount() <= mMicQueueMemberMap.size()) {
                for (int i = 0; i < mCurrentRoomInfo.getMicCount(); i++) {
                    CoreRoomQueueInfo info = mMicQueueMemberMap.get(i);
                    if (info != null && info.mChatRoomMember != null) {
                        if (micBuilder.length() > 0) {
                            micBuilder.append(",");

                        }
                        micBuilder.append(info.mChatRoomMember.getAccount()).append("_").append(i);
                    }
                }
            }
        }
        return micBuilder.toString();
    }

    public boolean isMinimize() {
        return isMinimize;
    }

    public void setMinimize(boolean minimize) {
        isMinimize = minimize;
    }

    public int getTeamBattleDragMarginTop() {
        return teamBattleDragMarginTop;
    }

    public void setTeamBattleDragMarginTop(int teamBattleDragMarginTop) {
        this.teamBattleDragMarginTop = teamBattleDragMarginTop;
    }

    /**
     * Runs only when the IM room is connected and the RTC channel is joined. It loops over the
     * room's mic count and locally mutes each seated member who is blocked or in the local mute
     * set. Only true is passed, so nobody is unmuted here.
     */
    public void meteBlockUser() {
        if (!IMNetEaseManager.get().isImRoomConnection() || !RtcEngineManager.get().isJoinChannel()) {
            return;
        }
        Map<Integer, CoreRoomQueueInfo> map = get().mMicQueueMemberMap;
        if (map != null) {
            int queueSize = map.size();
            CoreRoomInfo roomInfo = get().getRoomInfo();
            if (roomInfo != null) {
                queueSize = roomInfo.getMicCount();
            }
            CoreRoomQueueInfo queueInfo;
            CoreIMChatRoomMember member;
            for (int index = 0; index < queueSize; index++) {
                queueInfo = map.get(index);
                if (queueInfo != null) {
                    member = queueInfo.mChatRoomMember;
                    if (member != null) {
                        final long uid = member.getAccountL();
                        if (BlockUserAndRoomManager.getInstance().isBlockUid(uid) || AvRoomDataManager.get().isLocalMuteUid(uid)) {
                            CoreUtils.muteLocalUid(uid, true);
                        }
                    }
                }
            }
        }
    }

    public void clearLocalMuteUid() {
        if (null != mLocalMuteSet) {
            mLocalMuteSet.clear();
        }
    }

    /**
     * Creates the set on first use; adding a uid that is already there has no effect.
     */
    public void addLocalMuteUid(long uid) {
        if (null == mLocalMuteSet) {
            mLocalMuteSet = new HashSet<>();
        }
        mLocalMuteSet.add(uid);
    }

    public boolean isLocalMuteUid(long uid) {
        return mLocalMuteSet != null && mLocalMuteSet.contains(uid);
    }

    public void removeLocalMuteUid(long uid) {
        if (null != mLocalMuteSet) {
            mLocalMuteSet.remove(uid);
        }
    }

    /**
     * 释放房间数据
     */
    public void release() {
        clearRoomData();
        releaseRtc();
        mCurrentGameRoom = -1;
        RoomMusicManager.getInstance().clear();
        IMNetEaseManager.get().release();
    }

    public void releaseRtc() {
        // Calls destroy and then release on the RTC engine manager.
        RtcEngineManager.get().destroy();
        RtcEngineManager.get().release();
    }

    /**
     * Only re-applies meteBlockUser.
     */
    public void resetAllMuteRemoteAudioStreamState() {
        meteBlockUser();
    }

    /**
     * Same as resetAllMuteRemoteAudioStreamState: it re-runs meteBlockUser.
     */
    public void resetLocalMuteUid() {
        meteBlockUser();
    }

    public boolean isLockRoom() {
        // Reads getRoomInfo, so after clearRoomData this tests the placeholder's lock value.
        return getRoomInfo().getLockRoom() == 1;
    }
}
