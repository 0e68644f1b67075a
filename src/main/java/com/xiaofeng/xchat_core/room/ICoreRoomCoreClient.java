/*
 * Defines the listener contract for room events. Each String constant names a callback method, and
 * the core passes that name to notifyClientsBase together with the arguments meant for it, so a
 * constant's value mirrors a method name such as onCoreGetUserRoom. The arguments a caller sends
 * need to fit the parameter list of the method named. Several constants, such as those for mic and
 * birthday animations, the room gift entry switch and festival refreshes, are not used by
 * CoreRoomCoreImpl.
 */
package com.xiaofeng.xchat_core.room;

import com.xiaofeng.xchat_core.bean.FestivalEntry;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMySelfAttachment;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface ICoreRoomCoreClient extends ICoreClient {

    String CORE_METHOD_ON_GET_USER_ROOM ="onCoreGetUserRoom";
    String CORE_METHOD_ON_GET_USER_ROOM_FAIL ="onCoreGetUserRoomFail";
    String CORE_METHOD_ON_GET_MY_ROOM_INFO ="onCoreGetMyRoomInfo";
    String CORE_METHOD_ON_GET_MY_ROOM_INFO_FAIL ="onCoreGetMyRoomInfoFail";
    String CORE_METHOD_ON_CHANGE_ROOM ="onCoreChangedRoom";
    String CORE_METHOD_ON_MY_SELF_INFO ="onCoreRoomMySelfInfo";
    String CORE_METHOD_ON_MIC_FUNNY_ANIM_PLAY ="onCoreMicFunnyAnimPlay";
    String CORE_METHOD_ON_GET_ROOM_NOTICE_MESSAGE ="onCoreGetRoomNoticeMessage";
    String CORE_METHOD_ON_MIC_FUNNY_ANIM_END ="onCoreMicFunnyAnimEnd";
    String CORE_METHOD_ON_ROOM_GIFT_ENTRY_SWITCHT_CHANGE ="onCoreRoomGiftEntrySwitchChange";
    String CORE_METHOD_ON_ROOM_END_BIRTHDAY_ANIM ="onCoreRoomEndBirthdayAnim";
    String CORE_METHOD_ON_ROOM_START_BIRTHDAY_ANIM ="onCoreRoomStartBirthdayAnim";
    String CORE_METHOD_ON_UPDATE_CONTRIBUTORS_NOTICE_MESSAGE ="onCoreUpdateContributors";
    String CORE_METHOD_ON_MIC_COUNT_CHANGE ="onCoreMicCountChange";
    //房间搜索
    String CORE_METHOD_ON_SEARCH_ROOM ="onCoreSearchRoom";
    String CORE_METHOD_ON_SEARCH_ROOM_FAIL ="onCoreSearchRoomFail";
    String CORE_METHOD_ON_REFRESH_FESTIVAL_ONLY ="onCoreRefreshFestivalOnly";
    String CORE_METHOD_ON_REFRESH_FESTIVAL_3_WIDGET ="onCoreRefresh3Widgets";
    //已经开室
    String CORE_METHOD_ON_ALREADY_OPENED_ROOM ="onCoreAlreadyOpenedRoom";
    //开室成功
    String CORE_METHOD_ON_OPEN_ROOM ="onCoreOpenRoom";
    //开室失败
    String CORE_METHOD_ON_OPEN_ROOM_FAIL ="onCoreOpenRoomFail";
    /**
     * Receives response.getData() from a successful getUserRoom reply, passed without a null
     * check.
     */
    void onCoreGetUserRoom(CoreRoomInfo roomInfo);

    /**
     * Receives either the exception message from a failed getUserRoom request or the server
     * message from an unsuccessful reply.
     */
    void onCoreGetUserRoomFail(String message);

    /**
     * @param roomInfo      房间信息
     * @param selectRoomType 进入Party房间类型
     * @param entry 进入渠道
     * @param pageOrigin 页面渠道
     */
    void onCoreGetMyRoomInfo(CoreRoomInfo roomInfo, int selectRoomType,int entry,int pageOrigin);

    void onCoreGetMyRoomInfoFail(String message);

    /**
     * Called only when roomSearch ran with notify true and the reply was successful.
     */
    void onCoreSearchRoom(List<CoreHomeRoom> roomList);

    void onCoreSearchRoomFail(String message);

    //重新开室成功
    void onCoreOpenRoom(CoreRoomInfo roomInfo);

    /**
     * Receives the exception message from a failed request, the server message for any code other
     * than 1500, or a fixed network-exception text when the reply was null.
     */
    void onCoreOpenRoomFail(String message);

    //已经开室了
    void onCoreAlreadyOpenedRoom();

    /**
     * @param festivalEntries   入口节日
     * @param box    宝箱
     * @param players 球员
     */
    void onCoreRefreshFestival(List<FestivalEntry> festivalEntries, CoreMySelfAttachment.TreasureBoxDetailBean box, List<CoreMySelfAttachment.FootballPlayerInfo> players);

    /**
     * 获取房间通知消息
     */
    void onCoreGetRoomNoticeMessage(CoreIMCustomAttachment attachment);

}
