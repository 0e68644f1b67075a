package oj;

import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.UserRtcInfo;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBannerTreasureBoxAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayInviteAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomClearPublicAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_core.im.custom.bean.TreasureBoxBean;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

import java.util.List;

import listener.CustomAttachmentListener;
import mic.MicroView;
import view.ChatMessageView;
import view.PraiseBalanceView;

/**
 * The voice room screen as its presenter (AvRoomPresenter) drives it: entering and leaving the
 * room, the room's events and messages, the mic seats and the games. It is also the view of each
 * part presenter of the room, so it takes their callbacks too. Each callback does nothing unless
 * the screen overrides it.
 */
public interface AvRoomView extends GameMenuView, ChatRoomView, MicroView, ChatMessageView,
        CustomAttachmentListener, PraiseBalanceView, LuckyBagView, BaiShunGameView {

    // ---------------------------------------------------------------- entering and leaving

    /** The room's info was loaded; token: the voice engine token sent with it. */
    default void onGetRoomInfo(CoreRoomInfo roomInfo, String token) {
    }

    default void onGetRoomInfoFailed(String message) {
    }

    /** The room info shown was refreshed from the server. */
    default void onRoomInfoLoaded() {
    }

    default void onEnterRoomSuccess() {
    }

    default void onEnterRoomError(int code, String message) {
    }

    /** The room is closed or can't be entered now. */
    default void onRoomUnavailable() {
    }

    default void onRoomDismissed() {
    }

    default void onAlreadyInRoom() {
    }

    /** The user left for another room. */
    default void onRoomSwitched() {
    }

    default void onRoomExited(CoreRoomInfo roomInfo) {
    }

    /** The password asked for on entering was not given. */
    default void onPasswordCancelled() {
    }

    /** As onPasswordCancelled, while changing from another room. */
    default void onPasswordCancelledOnRoomChange() {
    }

    /** Close the room screen. */
    default void exit() {
    }

    default void onKickedOutBlocked() {
    }

    default void onRoomReconnected() {
    }

    // ---------------------------------------------------------------- room state

    /** Any room event, before it is handled. */
    default void onRoomEvent(RoomEvent roomEvent) {
    }

    /** A room event for the screen's parts to handle. */
    default void dispatchRoomEvent(RoomEvent roomEvent) {
    }

    default void onRoomInfoUpdated(CoreRoomInfo roomInfo) {
    }

    default void refreshRoomView() {
    }

    default void refreshRoomHeader() {
    }

    default void refreshRoomBottom() {
    }

    default void refreshRoomState() {
    }

    default void refreshManagerViews() {
    }

    default void updateOnlineNum(int onlineNum) {
    }

    /** The user's membership of the room changed. */
    default void onMemberStateChanged(int memberState) {
    }

    default void onMemberUpdated(CoreIMChatRoomMember member) {
    }

    default void onMysteryMemberUpdated(CoreIMChatRoomMember member) {
    }

    /** The room's roll-call (dice) result came. */
    default void onRoomRoll() {
    }

    default void onRelationshipUpdated() {
    }

    default void onPraiseUpdated() {
    }

    default void onMusicDuration(long totalDuration) {
    }

    default void onUserRtcInfo(UserRtcInfo rtcInfo) {
    }

    default void showPopupWindow(String content) {
    }

    // ---------------------------------------------------------------- mic seats

    default void resetMicViews() {
    }

    default void refreshMicQueue() {
    }

    default void refreshMicUsers() {
    }

    default void refreshMicPosition(int micPosition) {
    }

    default void onMicPositionChanged(int oldMicPosition, int micPosition) {
    }

    default void onInviteUpMic(int micPosition, String inviterNick) {
    }

    default void onDownMic(int micPosition, String account) {
    }

    /** The user's own seat changed. */
    default void onSelfMicChanged() {
    }

    /** The accounts that spoke last, for the seats' voice waves. */
    default void onMicAudioListUpdated(String[] lastMicUserIds) {
    }

    /** A court (seat) action on the target. */
    default void onCourtStateChanged(int action, Object target) {
    }

    default void onMicGiftCalculated(int micPosition, CoreCalculateMsgAttachment attachment) {
    }

    default void onTeamBattleMessage(int micPosition, CoreTeamBattleMsgAttachment attachment) {
    }

    // ---------------------------------------------------------------- messages

    default void showChatRoomMessages(List<CoreChatRoomMessage> messages) {
    }

    default void onChatRoomMessagesReceived(List<CoreChatRoomMessage> messages) {
    }

    default void addChatMessage(CoreChatRoomMessage message) {
    }

    default void onClearPublicMessages(CoreRoomClearPublicAttachment.ClearPublicBean clearPublicBean) {
    }

    /** A report on a message of the room. */
    default void onMessageReport(CoreIMCustomAttachment attachment) {
    }

    default void onBannerTreasureBox(CoreBannerTreasureBoxAttachment attachment) {
    }

    default void onTreasureBox(TreasureBoxBean treasureBox) {
    }

    default void onTreasureBox3(CoreTreasureBox3Attachment attachment) {
    }

    default void onCpAttachment(CoreCpAttachment attachment) {
    }

    default void onBrotherBroadcast(CoreBrotherAttachment attachment) {
    }

    default void onBirthdayInvite(CoreBirthdayInviteAttachment attachment) {
    }

    default void onBirthdayChanged(CoreBirthdayChangeAttachment attachment) {
    }

    default void onGiftLevelChanged(int giftId, int giftLevel) {
    }

    default void onLuckyBagReceived(long blessingBagId, long serverTime) {
    }

    // ---------------------------------------------------------------- games

    default void showGameMenu(boolean isPlaying, GameMenuBean gameMenu, boolean isFromRoom, boolean isOpenDialog, CoreRoomInfo roomInfo) {
    }

    default void showActiveGame(boolean isPlaying, GameMenuBean gameMenu, CoreRoomInfo roomInfo) {
    }

    default void onFootballGameResult(long gameCreateUid, int gameId, String content) {
    }

    /** Open the ranking of an act: 1 the charm race, 2 the game PK. */
    default void showActs(int type) {
    }
}
