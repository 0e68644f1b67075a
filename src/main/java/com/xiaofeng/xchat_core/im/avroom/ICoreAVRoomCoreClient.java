/*
 * Lists the callbacks that room listeners implement. Several callbacks are paired with a String
 * constant whose value equals the method's name.
 */
package com.xiaofeng.xchat_core.im.avroom;

import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreAVRoomCoreClient extends ICoreClient {
    String CORE_METHOD_AT_USER = "onAtUser";
    void onAtUser(String nick, long uid);
    String CORE_METHOD_USER_COME = "onCoreUserCome";
    void onCoreUserCome(CoreChatRoomMessage userComeMessage);
    String CORE_METHOD_DEAL_USER_COME_MSG = "dealCoreUserComeMsg";
    void dealCoreUserComeMsg();
    /**
     * micCoreInListDismiss and onCoreMicInListChange have no matching name constant.
     */
    void micCoreInListDismiss();
    void onCoreMicInListChange();
    String CORE_METHOD_MIC_IN_LIST_MOVE_TO_TOP = "micCoreInlistMoveToTop";
    void micCoreInlistMoveToTop(int index, String roomUid, String micInListUid);
    /**
     * PLAY_CAR's value names no method declared in this interface.
     */
    String PLAY_CAR = "playCar";
    String CORE_METHOD_ON_RESPOND_KICK_OUT_ROOM = "onCoreKickOutRoomNoticeMessage";
    void onCoreKickOutRoomNoticeMessage(String message);
}
