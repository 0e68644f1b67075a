/*
 * Carries one room notification as a mutable value object: an int event code taken from the BASE_
 * constants, plus whatever payload fields the producer fills for that code. Every setter stores
 * its argument and returns the same instance, so an event can be built in one chained expression
 * such as new RoomEvent().setEvent(BASE_KICK_DOWN_MIC).setMicPosition(3). Nothing in the class
 * links a code to the fields it uses, and nothing is validated. A reader should switch on
 * getEvent() and read only the fields the producer set for that code; every other field keeps its
 * declared default.
 */
package com.xiaofeng.xchat_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomSpeakInfo;
import com.xiaofeng.xchat_core.bean.CoreSendRedEnvelopeBean;
import com.xiaofeng.xchat_core.bean.OnlineMemberBean;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayInviteAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBlockHistoryAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomClearPublicAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleRankAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBoxAttachment;
import com.xiaofeng.xchat_core.room.bean.CoreBlockBean;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;

import java.util.List;

/**
 * Setters change the instance in place, so if one instance is shared between two notifications,
 * the second one overwrites the payload of the first.
 */
public class RoomEvent {

    /**
     * This is the default of the event field, so an event whose setEvent was never called reports
     * 0, which matches none of the other codes.
     */
    public static final int BASE_NONE = 0;
    /**
     * Codes are plain ints and are not contiguous: there is nothing at 24–30, 42–47, 49–51 or 53,
     * and there are jumps to 100, 101, 234 and 8888. They are also declared out of numeric order.
     * Compare them by name, don't index arrays by them, and give any new code a value not already
     * used in this list.
     */
    public static final int BASE_JOIN_CHANNEL_SUCCESS = 1;
    public static final int BASE_KICK_OUT_ROOM = 2;
    public static final int BASE_RECEIVE_MSG = 3;
    public static final int BASE_KICK_DOWN_MIC = 4;  //踢人下麦
    public static final int BASE_INVITE_UP_MIC = 5;  //邀请用户上麦
    public static final int BASE_DOWN_MIC = 6;   //下麦
    public static final int BASE_MIC_QUEUE_STATE_CHANGE = 7;    //队列锁定解锁
    public static final int BASE_ADD_BLACK_LIST = 8;    //加入黑名单
    public static final int BASE_UP_MIC = 9;
    public static final int BASE_ROOM_INFO_UPDATE = 10; //房间信息更新
    public static final int BASE_ROOM_MANAGER_ADD = 11; //添加到管理员
    public static final int BASE_ROOM_MANAGER_REMOVE = 12;  //从管理员中移除
    public static final int BASE_SPEAK_STATE_CHANGE = 13; //开麦或禁麦 或上麦禁麦
    public static final int BASE_FOLLOW = 14; //关注
    public static final int BASE_UNFOLLOW = 15; //取消关注
    public static final int BASE_RECHARGE = 16;  //充值
    public static final int BASE_AUCTION_START = 17;//竞拍开始
    public static final int BASE_AUCTION_FINISH = 18;//竞拍结束
    public static final int BASE_AUCTION_UPDATE = 19;//竞拍刷新
    public static final int BASE_ROOM_EXIT_SUCCESS = 20;//离开房间
    public static final int BASE_AUCTION_UPDATE_FAIL = 21;//竞拍刷新失败
    public static final int BASE_PLAY_OR_PUBLISH_NETWORK_ERROR = 23;// 拉流或者推流连接失败
    /**
     * Declared after 23 even though its value is lower; the order of declaration has no meaning,
     * only the value does.
     */
    public static final int BASE_ROOM_EXIT_BEFORE = 22;// 退出房间之前
    public static final int BASE_ZEGO_RESTART_CONNECTION_EVENT = 31;// 重新连接回调
    public static final int BASE_ZEGO_AUDIO_DEVICE_ERROR = 32;
    /**
     * Lies far outside the range of the other codes, but it is an ordinary int and is compared the
     * same way as the rest.
     */
    public static final int BASE_RTC_ENGINE_CODE_RATE = 8888; //实时码率
    public static final int BASE_RTC_ENGINE_NETWORK_BAD = 38;   //糟糕网络
    public static final int BASE_RTC_ENGINE_NETWORK_CLOSE = 39; //网络断开
    public static final int BASE_RTC_AUDIO_PROFILE_CHANGED = 80; // 远端音频信息更新
    public static final int BASE_RTC_AUDIO_POSITION_CHANGE = 83; // 音频位置更换回调
    public static final int BASE_MIC_IN_LIST_UPDATE = 33; // 上麦用户列表更新
    public static final int BASE_ROOM_MEMBER_IN = 34;// 房间成员进入
    public static final int BASE_ROOM_MEMBER_EXIT = 35;// 房间成员退出
    public static final int BASE_DOWN_CROWDED_MIC = 37;// 退出充满麦位的房间后，下麦
    public static final int BASE_METHOD_ON_AUDIO_MIXING_FINISHED = 40;// 混音播放结束
    public static final int BASE_ROOM_RECONNECT = 41;// 断网前是连麦时，断网重连后调到最前listview最下边，不走加入房间逻辑
    public static final int BASE_ROOM_CLICK_INFO = 61;//房间列表点击缩略图后的进出
    public static final int BASE_ROOM_GIFT_BANNER = 63;//房间横幅通知
    public static final int BASE_ROOM_BLOCK_LIST = 64;//房间黑名单回调
    public static final int BASE_REMOVE_KICK_OUT_ROOM = 65; //房间踢出房间解除通知
    public static final int BASE_REMOVE_BAN_VOICE = 66; //房间禁言解除通知
    public static final int BASE_MUTE_CHAT = 67; //房间成员禁言
    public static final int BASE_ROOM_MANAGER_HANDLE = 68; //房管踢出房间
    public static final int BASE_ROOM_MANAGER_HANDLE_ON_MIC = 69; //房间下麦
    public static final int BASE_ROOM_MANAGER_LIST = 70; //房间添加管理员
    public static final int BASE_ROOM_INVITE_CP = 71; //查看cp系统推送消息
    public static final int BASE_ROOM_CALCULATE_INFO = 72; //房间流水
    public static final int BASE_ROOM_MEMBER_UPDATE = 73; //成员更新
    public static final int BASE_ROOM_ACTIVE_GAME_UPDATE = 74; //幸运大转盘接口更新
    public static final int BASE_ROOM_GIFT_LEVEL_CHANGE = 75;//房间等级升级动画
    public static final int BASE_ROOM_SEND_LUCKY_BAG = 76;//发送红包
    public static final int BASE_ROOM_LUCKY_BAG_SUPER_ANIM = 77;//发送超级红包播放动画
    public static final int BASE_ROOM_MUSIC_ONE_LOOP_COMPLETED = 78;//音乐循环一次的回调
    public static final int BASE_RTC_ENGINE_NETWORK_OPEN = 79;//网络打开
    public static final int BASE_SOCKET_IM_RECONNECT_LOGIN_SUCCESS = 48;// 重新登录成功
    public static final int BASE_TOP_ONLINE_MEMBER = 57;// 更新房间在线用户
    public static final int BASE_ROOM_GAME_TIP = 58;// 游戏房间摇色子及开宝箱
    public static final int BASE_ROOM_SYSTEM = 59;// 系统通知：开房、解散房、修改背景、修改惊喜值、固定麦位，若有其他类型消息可以继续增加说明类型即可
    public static final int BASE_ROOM_UPDATE_USER_INFO = 60; // 房间列表用户信息通知
    public static final int BASE_BAN_VOICE = 62;
    public static final int BASE_ROOM_MIC_USERINFO_UPDATE = 52;// 麦上人员信息更新
    public static final int BASE_VIDEO_CHAT_MEMBER_EXIT = 54;// 视频聊天成员退出
    public static final int BASE_ROOM_INFO_MIC_COUNT = 56;// 房间麦位有效人数更新
    public static final int BASE_ROOM_CHAT_RECONNECTION = 36; // 房间聊天室连接成功
    public static final int BASE_ROOM_TEAM_BATTLE_INFO = 81;                        //团队战
    public static final int BASE_ROOM_TEAM_BATTLE_RANK = 82;                        //团队战排名
    public static final int BASE_ROOM_TREASURE_BOX = 84;                        //开宝箱
    public static final int BASE_ROOM_TREASURE_BOX3 = 85;                        //血
    public static final int BASE_ROOM_POPUP_WINDOW = 86;//房间人数满了，半透玻璃，房间管理有消息互动
    public static final int BASE_ROOM_BLOCK_HISTORY = 87;//历史黑名单
    public static final int BASE_ROOM_FOOTBALL_INFO = 88;//足球游戏
    public static final int BASE_ROOM_AGENCY_OWNER_HANDLER = 89;//房间游戏中的房间操作，包括踢人、管理、房主、候选房主通知、取消禁麦
    public static final int BASE_ROOM_INVITE_BROTHER = 90;//结拜系统
    public static final int BASE_ROOM_INVITE_BIRTHDAY = 91;//生日卡片
    public static final int BASE_ROOM_BIRTHDAY_CHANGE = 92;// 生日属性修改
    public static final int BASE_ROOM_MIC_VIEW_UPDATE = 100;// 麦位视图更新
    public static final int BASE_ROOM_TYPE_SEND_RED_ENVELOPE = 101;// 发送红包消息
    public static final int BASE_ROOM_CLEAR_PUBLIC = 55;// 清理房间占屏
    public static final int BASE_ROOM_RED_PACK_UPDATE = 234;// 红包个数更新

    /**
     * Integer.MIN_VALUE means "no position set". It lets a reader tell an unset field from any
     * real position, including 0 or a negative one, and it stays until setMicPosition is called.
     */
    private int micPosition = Integer.MIN_VALUE;
    /**
     * Starts at -2 rather than Integer.MIN_VALUE, so this field's unset marker differs from
     * micPosition's. Check against -2 to decide whether a former position was supplied.
     */
    private int oldMicPosition = -2;
    /**
     * setLastMicUserIds stores the array by reference, so later changes the caller makes to that
     * array show through getLastMicUserIds.
     */
    private String[] lastMicUserIds;
    private CoreRoomInfo roomInfo;
    private String account;
    /**
     * The manager list travels as raw JSON text. Nothing here parses it, so each reader must
     * decode it itself.
     */
    private String roomManagerListJsonStr;
    /**
     * Separate from reason_no although both are ints. Setting one leaves the other at its default
     * of 0.
     */
    private int code;
    private String popupWindowContent;
    private boolean isShowToast;
    private List<OnlineMemberBean> mOnlineList;
    /**
     * Typed as Object, so a reader must cast it and must know from the event code which type the
     * producer stored here.
     */
    private Object mTarget;
    private CoreIMChatRoomMember chatRoomMember;
    private CoreRoomClearPublicAttachment.ClearPublicBean clearPublicBean;
    /**
     * Reads as BASE_NONE (0) until setEvent is called.
     */
    private int event = BASE_NONE;
    private int listType;

    /**
     * Stays -1 until setPosState runs, so 0 can be read as a real state.
     */
    private int posState = -1;

    private CoreChatRoomMessage mChatRoomMessage;

    private long removeRoomId;
    private long removeUid;
    /**
     * 当前麦位
     */
    private int currentMicPosition = Integer.MIN_VALUE;
    /**
     * Starts at 0.0f, and unlike currentMicPosition it has no unset marker, so an event without a
     * level cannot be told apart from one whose level is actually 0.
     */
    private float currentMicStreamLevel = 0.0f;

    /**
     * 主动退出时的原因
     */
    private int reason_no;
    /**
     * Pairs with reason_no to describe an exit the user started. Both keep their defaults, null
     * and 0, when only the kick-out reason is set.
     */
    private String reason_msg;

    /**
     * 被动退出时的原因
     */
    private ChatRoomKickOutEvent reason;
    /**
     * Stored by reference; readers see the very list the caller passed in.
     */
    private List<CoreRoomSpeakInfo> micPositionList;

    private List<CoreBlockBean> mRoomBlockList;

    private String inviteMicSvrNick;
    private int mAction;
    /**
     * Defaults to false, so an event that never calls setSuccess(true) reads as a failure.
     */
    private boolean success;

    private CoreCalculateMsgAttachment calculateMsgAttachment;
    private CoreTeamBattleMsgAttachment teamBattleMsgAttachment;
    private CoreTeamBattleRankAttachment teamBattleRankAttachment;
    private CoreTreasureBoxAttachment treasureBoxAttachment;
    private CoreTreasureBox3Attachment treasureBox3Attachment;
    private CoreBlockHistoryAttachment blockHistoryAttachment;
    private CoreBrotherAttachment brotherAttachment;
    private CoreCpAttachment cpAttachment;

    /**
     * Returns the stored reference itself, so a reader that changes the list changes it for every
     * other holder of this event.
     */
    public List<OnlineMemberBean> getOnlineList() {
        return mOnlineList;
    }

    /**
     * Null is accepted and stored as given; there is no copy and no check.
     */
    public RoomEvent setOnlineList(List<OnlineMemberBean> onlineList) {
        mOnlineList = onlineList;
        return this;
    }

    public CoreIMChatRoomMember getChatRoomMember() {
        return chatRoomMember;
    }

    public RoomEvent setChatRoomMember(CoreIMChatRoomMember chatRoomMember) {
        this.chatRoomMember = chatRoomMember;
        return this;
    }

    public CoreRoomClearPublicAttachment.ClearPublicBean getClearPublicBean() {
        return clearPublicBean;
    }

    public RoomEvent setClearPublicBean(CoreRoomClearPublicAttachment.ClearPublicBean bean) {
        clearPublicBean = bean;
        return this;
    }

    public int getListType() {
        return listType;
    }

    public RoomEvent setListType(int listType) {
        this.listType = listType;
        return this;
    }

    /**
     * Writes the public roomQueueInfo field. There is no matching getter, so readers access the
     * field directly.
     */
    public RoomEvent setRoomQueueInfo(CoreRoomQueueInfo roomQueueInfo) {
        this.roomQueueInfo = roomQueueInfo;
        return this;
    }

    /**
     * Public and mutable, and declared below its setter. Assigning it directly has the same effect
     * as setRoomQueueInfo, which does nothing beyond that assignment.
     */
    public CoreRoomQueueInfo roomQueueInfo;

    public int getMicPosition() {
        return micPosition;
    }

    public int getOldMicPosition() {
        return oldMicPosition;
    }

    public String[] getLastMicUserIds() {
        return lastMicUserIds;
    }

    /**
     * Named after the boolean field. It pairs with setShowToast, whose name drops the "is" prefix.
     */
    public boolean isShowToast() {
        return isShowToast;
    }

    public RoomEvent setShowToast(boolean showToast) {
        isShowToast = showToast;
        return this;
    }

    public RoomEvent setLastMicUserIds(String[] lastMicUserIds) {
        this.lastMicUserIds = lastMicUserIds;
        return this;
    }

    public RoomEvent setOldMicPosition(int oldMicPosition) {
        this.oldMicPosition = oldMicPosition;
        return this;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    /**
     * Returns null unless setAccount was called.
     */
    public String getAccount() {
        return account;
    }

    /**
     * Returns null when setReason_msg was never called.
     */
    public String getReason_msg() {
        return reason_msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Declared among the methods, but like the other attachment fields it stays null until its
     * setter runs.
     */
    private CoreBirthdayInviteAttachment birthdayInviteAttachment;
    private CoreBirthdayChangeAttachment birthdayChangeAttachment;


    public RoomEvent setRoomInfo(CoreRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }

    public int getPosState() {
        return posState;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public CoreRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public int getEvent() {
        return event;
    }

    /**
     * The argument should be one of the BASE_ constants, but any int is accepted without a check.
     * If called twice, only the last value is kept.
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public int getCurrentMicPosition() {
        return currentMicPosition;
    }

    public float getCurrentMicStreamLevel() {
        return currentMicStreamLevel;
    }

    public RoomEvent setCurrentMicStreamLevel(float level) {
        this.currentMicStreamLevel = level;
        return this;
    }

    /**
     * Accepts any int. Passing Integer.MIN_VALUE makes the field look unset again.
     */
    public RoomEvent setCurrentMicPosition(int currentMicPosition) {
        this.currentMicPosition = currentMicPosition;
        return this;
    }

    public CoreChatRoomMessage getChatRoomMessage() {
        return mChatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(CoreChatRoomMessage chatRoomMessage) {
        mChatRoomMessage = chatRoomMessage;
        return this;
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    /**
     * Holds the IM SDK's kick-out event for an exit the user did not start. It is independent of
     * reason_no and reason_msg, which describe an exit the user started.
     */
    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    public int getReason_no() {
        return reason_no;
    }

    public RoomEvent setReason_no(int reason_no) {
        this.reason_no = reason_no;
        return this;
    }

    public RoomEvent setReason_msg(String reason_msg) {
        this.reason_msg = reason_msg;
        return this;
    }

    /**
     * Returns 0 when never set. Since 0 is also the default, a real id of 0 cannot be told apart
     * from an unset one; removeUid behaves the same way.
     */
    public long getRemoveRoomId() {
        return removeRoomId;
    }

    public long getRemoveUid() {
        return removeUid;
    }

    public RoomEvent setRemoveRoomId(long removeRoomId) {
        this.removeRoomId = removeRoomId;
        return this;
    }

    public RoomEvent setRemoveUid(long removeUid) {
        this.removeUid = removeUid;
        return this;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RoomEvent setRoomManagerListJsonStr(String roomManagerListJsonStr) {
        this.roomManagerListJsonStr = roomManagerListJsonStr;
        return this;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public RoomEvent setRoomBlockList(List<CoreBlockBean> blockBeans) {
        mRoomBlockList = blockBeans;
        return this;
    }

    public List<CoreBlockBean> getRoomBlockList() {
        return mRoomBlockList;
    }

    public String getRoomManagerListJsonStr() {
        return roomManagerListJsonStr;
    }

    public int getAction() {
        return mAction;
    }

    public RoomEvent setAction(int action) {
        mAction = action;
        return this;
    }

    public String getInviteMicSvrNick() {
        return inviteMicSvrNick;
    }

    public RoomEvent setInviteMicSvrNick(String inviteMicSvrNick) {
        this.inviteMicSvrNick = inviteMicSvrNick;
        return this;
    }

    public List<CoreRoomSpeakInfo> getMicPositionList() {
        return micPositionList;
    }

    public RoomEvent setMicPositionList(List<CoreRoomSpeakInfo> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    /**
     * The caller must cast the result, and a wrong guess raises ClassCastException where the cast
     * is made.
     */
    public Object getTarget() {
        return mTarget;
    }

    public RoomEvent setTarget(Object target) {
        mTarget = target;
        return this;
    }

    /**
     * Overwrites code, whose default is 0; reason_no is not touched.
     */
    public RoomEvent setCode(int code) {
        this.code = code;
        return this;
    }

    /**
     * Each attachment setter fills only its own field. Setting several attachments on one event is
     * allowed, and none of the setters clears the others.
     */
    public RoomEvent setCalculateMsgAttachment(CoreCalculateMsgAttachment attachment) {
        this.calculateMsgAttachment = attachment;
        return this;
    }

    public CoreCalculateMsgAttachment getCalculateMsgAttachment() {
        return calculateMsgAttachment;
    }

    public RoomEvent setTeamBattleMsgAttachment(CoreTeamBattleMsgAttachment attachment) {
        this.teamBattleMsgAttachment = attachment;
        return this;
    }

    public CoreTeamBattleMsgAttachment getTeamBattleMsgAttachment() {
        return teamBattleMsgAttachment;
    }

    public RoomEvent setTeamBattleRankAttachment(CoreTeamBattleRankAttachment attachment) {
        this.teamBattleRankAttachment = attachment;
        return this;
    }

    public CoreTeamBattleRankAttachment getTeamBattleRankAttachment() {
        return teamBattleRankAttachment;
    }

    public RoomEvent setTreasureBoxAttachment(CoreTreasureBoxAttachment attachment) {
        this.treasureBoxAttachment = attachment;
        return this;
    }

    public CoreTreasureBoxAttachment getTreasureBoxAttachment() {
        return treasureBoxAttachment;
    }

    public RoomEvent setTreasureBox3Attachment(CoreTreasureBox3Attachment attachment) {
        this.treasureBox3Attachment = attachment;
        return this;
    }

    public CoreTreasureBox3Attachment getTreasureBox3Attachment() {
        return treasureBox3Attachment;
    }

    /**
     * Stores the text as given; the field is null when unset.
     */
    public RoomEvent setPopupWindowContent(String content) {
        this.popupWindowContent = content;
        return this;
    }

    public String getPopupWindowContent() {
        return popupWindowContent;
    }

    public RoomEvent setBlockHistoryAttachment(CoreBlockHistoryAttachment attachment) {
        this.blockHistoryAttachment = attachment;
        return this;
    }

    public CoreBlockHistoryAttachment getBlockHistoryAttachment() {
        return blockHistoryAttachment;
    }
    public RoomEvent setBrotherAttachment(CoreBrotherAttachment brotherAttachment) {
        this.brotherAttachment = brotherAttachment;
        return this;
    }

    public CoreBrotherAttachment getBrotherAttachment() {
        return brotherAttachment;
    }
    public RoomEvent setCpAttachment(CoreCpAttachment cpAttachment) {
        this.cpAttachment = cpAttachment;
        return this;
    }

    public CoreCpAttachment getCpAttachment() {
        return cpAttachment;
    }
    /**
     * Public like roomQueueInfo, but it also has a setter and a getter whose names drop the "Bean"
     * suffix. Assigning the field directly has the same effect as calling setSendRedEnvelope.
     */
    public CoreSendRedEnvelopeBean sendRedEnvelopeBean;
    public RoomEvent setSendRedEnvelope(CoreSendRedEnvelopeBean sendRedEnvelopeBean) {
        this.sendRedEnvelopeBean = sendRedEnvelopeBean;
        return this;
    }
    public CoreSendRedEnvelopeBean getSendRedEnvelope() {
        return sendRedEnvelopeBean;
    }
    /**
     * Shares its parameter name with setBirthdayChangeAttachment, but each method stores into its
     * own field: the invite goes here, the change goes in the field below.
     */
    public RoomEvent setBirthdayInviteAttachment(CoreBirthdayInviteAttachment birthdayAttachment) {
        this.birthdayInviteAttachment = birthdayAttachment;
        return this;
    }

    public CoreBirthdayInviteAttachment getBirthdayInviteAttachment() {
        return birthdayInviteAttachment;
    }

    public RoomEvent setBirthdayChangeAttachment(CoreBirthdayChangeAttachment birthdayAttachment) {
        this.birthdayChangeAttachment = birthdayAttachment;
        return this;
    }

    /**
     * Returns null until setBirthdayChangeAttachment runs; the invite attachment is a separate
     * field and is unaffected.
     */
    public CoreBirthdayChangeAttachment getBirthdayChangeAttachment() {
        return birthdayChangeAttachment;
    }
}
